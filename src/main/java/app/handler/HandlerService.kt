package app.handler

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Combines MainCoroutineDispatcher with the Delay contract; subclasses supply the implementation.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class HandlerService : MainCoroutineDispatcher(), Delay
