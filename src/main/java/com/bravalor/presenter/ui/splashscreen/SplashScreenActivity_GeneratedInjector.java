/*
 * Declares the hook for injecting dependencies into a SplashScreenActivity.
 */
package com.bravalor.presenter.ui.splashscreen;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
