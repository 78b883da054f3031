/*
 * Turns a key function of index and item into one of index only.
 */
package com.bravalor.presenter.ui.home.search

class IndexedItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
