/*
 * Adapts a per-category function to the index-based form a lazy list asks for by reading
 * items[index].
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.CategoryModel

class ItemContentTypeLookup(private val contentType: (CategoryModel) -> Any?, private val items: List<CategoryModel>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
