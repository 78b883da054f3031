/*
 * Builds a row key by passing the index and the item at that index to the supplied key function;
 * an index outside the list throws.
 */
package com.bravalor.presenter.ui.home.views

class ItemKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
