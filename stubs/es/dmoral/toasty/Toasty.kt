// Stand-in for Toasty (es.dmoral.toasty), which no registry here serves: the styled toasts the app
// asks for are plain android.widget.Toast toasts with the same text and duration.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    const val LENGTH_SHORT = Toast.LENGTH_SHORT

    @JvmStatic @JvmOverloads
    fun info(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT, withIcon: Boolean = true): Toast =
        toast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun error(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT, withIcon: Boolean = true): Toast =
        toast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun warning(context: Context, message: CharSequence, duration: Int = LENGTH_SHORT, withIcon: Boolean = true): Toast =
        toast(context, message, duration)

    private fun toast(context: Context, message: CharSequence, duration: Int) = Toast.makeText(context, message, duration)
}
