/*
 * Adapts a per-item key function to an index-based lambda; an index outside items throws.
 */
package com.bravalor.presenter.ui.home.views

internal class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
