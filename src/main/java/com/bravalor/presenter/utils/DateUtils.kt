package com.bravalor.presenter.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Dates come from the API as ISO instants ("2024-01-05T10:00:00Z") and are shown in the device's
 * time zone. A string that is not one gives null, and the formatters below give it back unchanged.
 */
private fun String.toLocalDateTimeOrNull(): LocalDateTime? =
    runCatching { LocalDateTime.ofInstant(Instant.parse(this), ZoneId.systemDefault()) }.getOrNull()

private fun String.formatWith(pattern: String): String =
    toLocalDateTimeOrNull()?.format(DateTimeFormatter.ofPattern(pattern, Locale.US)) ?: this

/**
 * Whole days between this date and now: "Today", "1 day ago", "5 days ago".
 */
fun LocalDateTime.toDaysAgo(): String {
    val days = ChronoUnit.DAYS.between(this.toLocalDate(), LocalDateTime.now().toLocalDate())
    return when {
        days <= 0 -> "Today"
        days == 1L -> "1 day ago"
        else -> "$days days ago"
    }
}

/**
 * For example "January 5, 2024".
 */
fun LocalDateTime.toFormatCompleteDate(): String =
    format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))

/**
 * For example "01/05/2024".
 */
fun String.toMonthDayYearFormat(): String = formatWith("MM/dd/yyyy")

/**
 * For example "January 5, 2024".
 */
fun String.longFormatDate(): String = formatWith("MMMM d, yyyy")

/**
 * For example "Jan 5, 2024".
 */
fun formatDate(date: String): String = date.formatWith("MMM d, yyyy")

/**
 * "Expired on:" for a date already past, otherwise "Expires on:".
 */
fun String.expiredOrExpiresLabelFromDate(): String {
    val date = toLocalDateTimeOrNull()
    return if (date != null && date.isBefore(LocalDateTime.now())) "Expired on:" else "Expires on:"
}
