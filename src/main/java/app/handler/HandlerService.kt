package app.handler

import kotlinx.coroutines.Delay as ServiceFeature
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher as BaseService

/**
 * Combines BaseService with the ServiceFeature contract; subclasses supply the implementation.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class HandlerService : BaseService(), ServiceFeature
