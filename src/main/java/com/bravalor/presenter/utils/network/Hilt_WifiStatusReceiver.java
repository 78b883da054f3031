/*
 * Injects WifiStatusReceiver's dependencies on the first broadcast. The subclass calls
 * super.onReceive first, so injection finishes before its own body runs.
 */
package com.bravalor.presenter.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of WifiStatusReceiver: injects the receiver through the singleton component the
 * first time it receives a broadcast.
 */
public abstract class Hilt_WifiStatusReceiver extends BroadcastReceiver {
  /**
   * volatile makes a true written by one thread visible to the unlocked check in another.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // The flag is checked again under the lock, so two broadcasts arriving together inject only
    // once.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((WifiStatusReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectWifiStatusReceiver(UnsafeCasts.<WifiStatusReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
