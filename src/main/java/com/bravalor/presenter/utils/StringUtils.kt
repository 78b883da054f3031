package com.bravalor.presenter.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

fun String.isValidSubstring(start: Int, end: Int): Boolean
{
    // Both bounds may equal length, so start == end == length is a valid empty range.
    return start in 0..this.length && end in 0..this.length && start <= end

}

// Abbreviates large counts with one decimal, e.g. 1500 -> "1.5k", 2300000 -> "2.3M"
fun Int.numberString():String
{
    var finalString: String;

    if(this < 1000){
        finalString = this.toString()
    }else if(this < 999950){
        // String.format uses the default locale, so the separator may be a comma. From 999950 the
        // one-decimal rounding would give "1000.0k", so those counts take the M form.
        var formattedString = String.format("%.1f", this  / 1000.0)
        finalString = "${formattedString}k"
    }else{
        var formattedString = String.format("%.1f", this  / 1000000.0)
        finalString = "${formattedString}M"
    }
    return finalString
}

// Interprets the string as an amount in cents and formats it as US dollars; null if not positive or not a number
fun String.toCurrencyCentUsdFormat():String?
{
    try {
        if(this.toDouble() > 0)
            // Cents to dollars: "1999" -> "$19.99"; "NaN" fails the > 0 check and returns null.
            return  NumberFormat.getCurrencyInstance(Locale("en", "US")).format(this.toDouble()/100)
        else
            return null
    }catch (e:Exception)
    {
        return null
    }
}

fun String.validatePasswordMessage(): String {
    // Only the listed characters are accepted, so any whitespace fails the match.
    val emailRegex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@#\$%^&*()\\.{}_+=!-/\\\\])[A-Za-z\\d@#\$%^&*()\\.{}_+=!-/\\\\]{8,128}\$".toRegex()

    if (!emailRegex.matches(this)) {
        return "Your password must contain at least:\n" +
                "- A minimum length of 8 characters\n" +
                "- A maximum length of 128 characters\n" +
                "- One number\n" +
                "- One lower case letter\n" +
                "- One upper case letter\n" +
                "- No whitespaces\n" +
                "- One of the following special characters: @#\$%^&*().[]{}_+=!-/\\"
    }

    // An empty message means the password passed.
    return ""
}

const val INVALID_EMAIL_ADDRESS = "Please enter a valid email address";

fun String.validateEmailMessage(): String {
    // Requires exactly one @ with no whitespace; a dot in the domain is not required.
    val emailRegex = "^[^@\\s]+@[^@\\s]+\$".toRegex()

    return if (!emailRegex.matches(this)) {
        INVALID_EMAIL_ADDRESS;
    }else {
        ""
    }

}

// Abbreviates large counts with two decimals truncated, e.g. 1999 -> "1.99K"
 fun Int.formatThousands(): String {
    return when {
        this >= 1000000 -> {
            // Truncation keeps two decimals, so 1000 -> "1.00K" and 1999 -> "1.99K".
            val formattedNumber = BigDecimal(this / 1000000.0)
                .setScale(2, RoundingMode.DOWN)
            "${formattedNumber}M"
        }
        this >= 1000 -> {
            val formattedNumber = BigDecimal(this / 1000.0)
                .setScale(2, RoundingMode.DOWN)
            "${formattedNumber}K"
        }
        else -> {
            "$this"
        }
    }
}
