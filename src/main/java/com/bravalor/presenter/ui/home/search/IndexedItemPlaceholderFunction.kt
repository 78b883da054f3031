package com.bravalor.presenter.ui.home.search

// Content type for an indexed item: the item is read but no type is given.
class IndexedItemPlaceholderFunction(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Still throws IndexOutOfBoundsException when i is out of range.
        items[i]
        return null
    }
}
