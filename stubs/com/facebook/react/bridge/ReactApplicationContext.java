// Stand-in for React Native's ReactApplicationContext: holds the native modules and the current
// activity. No JavaScript runs.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();
  private Activity mCurrentActivity;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    return moduleClass.cast(mNativeModules.get(moduleClass));
  }

  public void addNativeModule(NativeModule module) {
    mNativeModules.put(module.getClass(), module);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  /**
   * Only stores the activity, unlike React Native, which also notifies lifecycle event listeners.
   */
  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }
}
