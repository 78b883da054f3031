/*
 * Returns null for any item, so when used as a content type every category shares one type.
 */
package com.bravalor.presenter.ui.home.views

object ItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
