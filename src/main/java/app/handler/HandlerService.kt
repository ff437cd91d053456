package app.handler

import app.services.BaseService
import app.services.ServiceFeature

/**
 * Combines BaseService with the ServiceFeature contract; subclasses supply the implementation.
 */
abstract class HandlerService : BaseService(), ServiceFeature
