/*
 * Declares the hook Hilt calls to inject fields into SubscriptionNavActivity.
 */
package com.bravalor.presenter.ui.subscriptions.screens;

public interface SubscriptionNavActivity_GeneratedInjector {
  void injectSubscriptionNavActivity(SubscriptionNavActivity subscriptionNavActivity);
}
