/*
 * Declares the single method that fills a HomeActivity's injected fields.
 */
package com.bravalor.presenter;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
