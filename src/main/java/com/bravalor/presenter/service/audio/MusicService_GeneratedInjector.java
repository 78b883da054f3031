/*
 * Declares the entry point, installed in the Hilt service component, through which a MusicService
 * receives its injected fields.
 */
package com.bravalor.presenter.service.audio;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
