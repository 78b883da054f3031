/*
 * Supplies lazy-list content types: it reads items[index], then always returns null.
 */
package com.bravalor.presenter.ui.profile.screens

class ItemContentTypeLookup(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
