package app.event

/**
 * A value a view model hands its screen: the current step, a sending flag, a result.
 */
class Event<out T>(val content: T)
