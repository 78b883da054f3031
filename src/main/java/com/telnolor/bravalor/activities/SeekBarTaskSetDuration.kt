/*
 * Runnable that, when run, sets the activity's seek bar maximum to the player duration.
 */
package com.telnolor.bravalor.activities

class SeekBarTaskSetDuration(private val task: HomeActivity.SeekBarTask) : Runnable {
    override fun run() {
       task.activity.seekBar.max = task.activity.returnPlayerDuration()
    }
}
