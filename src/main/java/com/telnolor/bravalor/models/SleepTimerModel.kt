/*
 * Holds one sleep timer option; setData copies its id, title, view type and selection, and all
 * four stay null until then.
 */
package com.telnolor.bravalor.models

class SleepTimerModel {
    var titleId: String? = null
    var title: String? = null
    var viewType: Int? = null
    var selected: Int? = null

    fun setData(titleId: String, title: String, viewType: Int, selected: Int) {
        this.titleId = titleId
        this.title = title
        this.viewType = viewType
        this.selected = selected
    }
}
