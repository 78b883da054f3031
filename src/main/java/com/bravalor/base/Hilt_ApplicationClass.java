/*
 * Builds the singleton dependency component for the application and uses it to fill
 * ApplicationClass's @Inject fields. The supplier passes the application as the context module, so
 * bindings that need an application Context resolve to this instance. componentManager and
 * generatedComponent hand the same manager and component to anything that looks them up from the
 * application.
 */
package com.bravalor.base;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated base of ApplicationClass: builds the singleton component and injects the application
 * before its onCreate runs.
 */
public abstract class Hilt_ApplicationClass extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerApplicationClass_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ApplicationClass.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super first finds its fields
    // already set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns every later call into a no-op.
    if (!injected) {
      injected = true;
      ((ApplicationClass_GeneratedInjector) generatedComponent()).injectApplicationClass(UnsafeCasts.<ApplicationClass>unsafeCast(this));
    }
  }
}
