/*
 * Drives two alert streams from coroutines on Dispatchers.Default. While active, a loop emits a
 * conflict alert every 20 seconds. A just-purchase call cancels that loop, emits true, waits 15
 * minutes and then emits false, and activateNotifications(true) is ignored while it runs. The
 * isActive and isJustPurchase flags are shared between callers and these coroutines.
 */
package com.bravalor.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * This object manages alerts for multiple accounts with conflicts.*/
object MultipleAccountsAlertManager {

  private var job: Job? = null
  private var justPurchaseJob: Job? = null

  private val _multipleAccountsAlertFlow = MutableSharedFlow<Unit>()
  val multipleAccountsAlertFlow = _multipleAccountsAlertFlow.asSharedFlow()

  private val _justPurchaseFlow = MutableSharedFlow<Boolean>()
  val justPurchaseFlow = _justPurchaseFlow.asSharedFlow()

  private var isActive = true

  private var isJustPurchase = false

  private fun startNotifications() {
    // already active
    if (job?.isActive == true) {
      return
    }

    job = CoroutineScope(Dispatchers.Default).launch {
      // The flag is read only between waits, so cancelling job is what interrupts a pending
      // 20-second delay.
      while (isActive) {

        _multipleAccountsAlertFlow.emit(Unit)
        delay(20.toDuration(DurationUnit.SECONDS))

      }
    }
  }

  private fun stopNotifications() {
    isActive = false
    isJustPurchase = false
    job?.cancel()
    justPurchaseJob?.cancel()
  }

  fun activateNotifications(flag: Boolean) {
    // Activation is ignored while a just-purchase alert is running
    if (isJustPurchase && flag) {
      return
    }
    isActive = flag
    if (flag) {
      startNotifications()
    } else {
      stopNotifications()
    }
  }

  fun notifyAccountWithConflictsJustPurchase() {
    if (justPurchaseJob?.isActive == true) {
      return
    }
    // The conflict loop is not restarted when the 15-minute window ends; only a later
    // activateNotifications(true) starts it again.
    isActive = false
    isJustPurchase = true
    job?.cancel()
    justPurchaseJob = CoroutineScope(Dispatchers.Default).launch {
      _justPurchaseFlow.emit(true)
      delay(15.toDuration(DurationUnit.MINUTES))
      isJustPurchase = false
      _justPurchaseFlow.emit(false)
    }
  }
}
