package com.bravalor.presenter.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Color palette for the application.
 * Includes base colors, accent colors, semantic colors, and gradients.
 */

// Core Purple Palette
val Purple80 = Color(0xFFD0BCFF)       // Light Purple
val PurpleGrey80 = Color(0xFFCCC2DC)    // Muted Purple-Grey
val Pink80 = Color(0xFFEFB8C8)          // Light Pink
val PinkPurple = Color(0xFFA74AD3)      // Pink-purple

// Deep Purple Accents
val Purple40 = Color(0xFF6650a4)        // Medium Purple
val PurpleGrey40 = Color(0xFF625b71)    // Deep Purple-Grey
val Pink40 = Color(0xFF7D5260)          // Deep Pink

// Primary Colors
val magenta = Color(0xFFD04ABD)         // Magenta
/**
 * Magenta2's value is also written as a literal in Gradient's first stop, and Magenta's in
 * BackgroundGradient, so edits here do not reach them.
 */
val magenta2 = Color(0xFFB3269F)        // Deeper magenta
/**
 * Slightly lighter than Background (0x09 against 0x0B per channel), so the two are not
 * interchangeable.
 */
val black = Color(0xFF090909)           // Near Black
val white = Color(0xFFFFFFFF)           // Pure White

// Background Colors
val background = Color(0xFF0B0B0B)      // Near black - app background
/**
 * Gradients below repeat 0x0B0B0B as literals rather than referencing this value, so changing it
 * leaves them unchanged.
 */
val darkGray = Color(0xFF1C1C1C)        // Dark Gray
/**
 * Alpha 0x33 is 51/255, about 20% white over what lies beneath, not an opaque gray as the name
 * suggests.
 */
val darkGray50 = Color(0x33FFFFFF)      // 20% White - Subtle overlays

// Semantic Colors
val info = Color(0xFF337AB7)            // Information blue
val mediumGray = Color(0xFF343434)      // Medium gray
/**
 * Same value as the first stop of SilverGradient, which repeats it as a literal.
 */
val lightGray = Color(0xFF9A9A9A)       // Light gray
val textWhite = Color(0xFFF9F9F9)       // Off-white
val success = Color(0xFF1EB66D)         // Success green
val success2 = Color(0xFF06B460)        // Brighter success green
val error = Color(0xFFC73718)           // Error red-orange
val error2 = Color(0xFFF03838)          // Error red
val alert = Color(0xFFFF8F3E)           // Alert orange
val information = Color(0xFF4A40C0)     // Information indigo

// Social Colors
val facebookBlue = Color(0xFF3B5998)    // Facebook branding
val twitterBlue = Color(0xFF03A9F4)     // Twitter branding

// Special Elements
val iconButtonBackground = Color(0x99121212)  // Translucent dark gray for icon buttons
val Purple = Color(0xFF7569FF)          // Lavender purple

// Container Colors
val darkGray10 = Color(0xFF121212)      // Very dark gray

// Gradient Definitions
/**
 * Main background gradient from Background through a dark plum to Magenta
 */
val backgroundGradient = Brush.linearGradient(
    colors = listOf(Color(0xFFD04ABD), Color(0xFF4C1945), Color(0xFF0B0B0B)).reversed(),
    start = Offset(Float.POSITIVE_INFINITY, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

/**
 * Vertical gradient from transparent to the background color
 */
val gradientTransparentToBlack = Brush.linearGradient(
    colors = listOf(Color(0x000B0B0B), Color(0xFF0B0B0B)),
    start = Offset(0f, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

/**
 * Primary gradient
 * Flows from Magenta2 through a bright pink to a deep purple
 */
val gradient = Brush.linearGradient(
    colors = listOf(Color(0xFFB3269F), Color(0xFFFA2EDD), Color(0xFFA72594)),
    start = Offset(Float.POSITIVE_INFINITY, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

/**
 * Silver gradient
 * Creates a metallic silver appearance
 */
val silverGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF9A9A9A), // Silver
        Color(0xFFE0D8D8), // Light Silver
        Color(0xFF8C8C8C)  // Darker Silver
    )
)

/**
 * Gold gradient
 * Creates a gold appearance
 */
val goldGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFFD3AA3F), // Gold
        Color(0xFFFFDD88), // Bright Gold
        Color(0xFFC89D30)  // Deep Gold
    )
)

// Button Colors
/**
 * Light gray button background color
 */
val buttonGray = Color(0xFFF0F0F0)      // Light gray

// Colours written from their callers
val metal = Color(0xFF434343)           // Metal gray - filter button
val gray4 = Color(0xFFD1D1D6)           // Light gray - secondary text buttons
