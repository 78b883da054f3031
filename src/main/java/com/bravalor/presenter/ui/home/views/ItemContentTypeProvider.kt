/*
 * Adapts a per-item content-type function to the index-based lambda lazy lists expect, looking the
 * item up by index.
 */
package com.bravalor.presenter.ui.home.views

internal class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
