/*
 * Maps a list index to a non-null key by applying the key function to items[index]. An index
 * outside the list throws.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.CategoryModel

class ItemKeyLookup(private val key: (CategoryModel) -> Any, private val items: List<CategoryModel>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
