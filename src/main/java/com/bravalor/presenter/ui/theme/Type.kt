/*
 * Registers four raleway font files by weight as one family for the app's text styles.
 */
package com.bravalor.presenter.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.bravalor.presenter.R

/**
 * Only weights 500, 600, 700 and 800 have their own file.
 */
val raleway = FontFamily(
    Font(R.font.raleway_500, weight = FontWeight.Medium),
    Font(R.font.raleway_600, weight = FontWeight.SemiBold),
    Font(R.font.raleway_700, weight = FontWeight.Bold),
    Font(R.font.raleway_800, weight = FontWeight.ExtraBold)
)
