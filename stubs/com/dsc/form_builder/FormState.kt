// Stand-in for form-builder (com.dsc.form_builder), which no registry here serves: a small working
// form model with the members the app calls. Fields are Compose state, so views reading value or
// errorMessage recompose when they change; validate() runs each field's validators in order and
// shows the first one that fails.
package com.dsc.form_builder

import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class FormState<T : TextFieldState>(val fields: List<T>) {
    /** Validates every field (so each shows its own error); true when all are valid. */
    fun validate(): Boolean = fields.map { it.validate() }.all { it }

    fun reset() = fields.forEach { it.reset() }
}

open class TextFieldState(
    val name: String,
    private val initialValue: String = "",
    private val validators: List<Validators> = emptyList(),
    private val transform: ((String) -> String)? = null,
) {
    /** The shape SignUpViewModel calls: the starting value as value, the transform as trailingTextTransform. */
    constructor(
        name: String,
        value: String,
        trailingTextTransform: ((String) -> String)? = null,
        validators: List<Validators> = emptyList(),
    ) : this(name, value, validators, trailingTextTransform)

    var value: String by mutableStateOf(initialValue)
        private set
    var errorMessage: String by mutableStateOf("")
        private set
    var hasError: Boolean by mutableStateOf(false)
        private set

    /** Takes a new value (transformed, if the field has a transform) and clears a shown error. */
    fun change(update: String) {
        value = transform?.invoke(update) ?: update
        showError(null)
    }

    fun validate(): Boolean {
        val failed = validators.firstOrNull { !it.isValid(value) }
        showError(failed?.message)
        return failed == null
    }

    fun reset() {
        value = initialValue
        showError(null)
    }

    private fun showError(message: String?) {
        errorMessage = message.orEmpty()
        hasError = message != null
    }
}

sealed class Validators(val message: String) {
    abstract fun isValid(value: String): Boolean

    class Required(message: String = "This field is required") : Validators(message) {
        override fun isValid(value: String) = value.isNotBlank()
    }

    class Email(message: String = "Invalid email address") : Validators(message) {
        override fun isValid(value: String) = Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }
}
