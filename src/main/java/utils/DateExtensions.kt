package utils

import app.util.DateUtils2
import java.util.Date

/** Reads a UTC time such as "2024-05-01T10:00:00Z"; null when the text isn't one. */
fun String?.parseUtcDate(): Date? = DateUtils2.parseUtcDate(this)
