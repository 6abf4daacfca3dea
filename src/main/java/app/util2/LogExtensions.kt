package app.util2

/** Logs the throwable through the app's Logger. */
fun Throwable.logException() = Logger.logException(this)
