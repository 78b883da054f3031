/*
 * Does the same as SeekBarTaskReadPosition: when run, it copies the activity's player position
 * into the shared currentPosition box.
 */
package com.telnolor.bravalor.activities

import kotlin.jvm.internal.Ref

class SeekBarTaskReadPositionAgain(
    private val task: HomeActivity.SeekBarTask,
    private val currentPosition: Ref.LongRef
) : Runnable {
    override fun run() {
        currentPosition.element = task.activity.returnPlayerPosition()
    }
}
