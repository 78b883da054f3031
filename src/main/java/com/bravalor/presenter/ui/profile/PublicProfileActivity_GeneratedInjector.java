/*
 * Declares the method a component implements to inject fields into PublicProfileActivity.
 */
package com.bravalor.presenter.ui.profile;

public interface PublicProfileActivity_GeneratedInjector {
  void injectPublicProfileActivity(PublicProfileActivity publicProfileActivity);
}
