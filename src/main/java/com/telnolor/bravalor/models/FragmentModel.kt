/*
 * Pairs a fragment index with its title; both stay null until setData runs.
 */
package com.telnolor.bravalor.models

class FragmentModel {
    var fragmentIndex: Int?= null
    var fragmentTitle: String?= null


    fun setData(fragmentIndex: Int, fragmentTitle: String)
    {
        this.fragmentIndex=fragmentIndex
        this.fragmentTitle= fragmentTitle
    }

}
