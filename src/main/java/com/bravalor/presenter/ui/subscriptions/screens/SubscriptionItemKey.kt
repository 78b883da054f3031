/*
 * Turns an (index, item) key function into an index-only one using items[index].
 */
package com.bravalor.presenter.ui.subscriptions.screens

class SubscriptionItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
