/*
 * Stateless function that ignores its argument and returns null for any item.
 */
package com.bravalor.presenter.ui.home.views

internal object NullKeyProvider : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
