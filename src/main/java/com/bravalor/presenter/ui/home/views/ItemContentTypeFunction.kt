/*
 * Gives a content type per index, and that type is null for every item, whether the item is null
 * or not.
 */
package com.bravalor.presenter.ui.home.views

class ItemContentTypeFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
