/*
 * Sort directions, each pairing a lowercase direction key with a display label.
 */
package com.bravalor.presenter.utils

enum class OrderBy(
    val type: String,
    val label: String
) {
    ASC("asc", "Ascending"),
    DESC("desc", "Descending")
}
