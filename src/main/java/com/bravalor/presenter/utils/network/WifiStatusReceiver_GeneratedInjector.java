/*
 * Declares the hook Hilt calls to inject fields into WifiStatusReceiver.
 */
package com.bravalor.presenter.utils.network;

public interface WifiStatusReceiver_GeneratedInjector {
  void injectWifiStatusReceiver(WifiStatusReceiver wifiStatusReceiver);
}
