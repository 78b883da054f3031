/*
 * Runnable that, when run, stores the activity's current player position in the shared
 * currentPosition box.
 */
package com.telnolor.bravalor.activities

import kotlin.jvm.internal.Ref

class SeekBarTaskReadPosition(private val task: HomeActivity.SeekBarTask, private val currentPosition: Ref.LongRef) :
        Runnable {
    override fun run() {
        currentPosition.element = task.activity.returnPlayerPosition()
    }
}
