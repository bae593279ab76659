// Stand-in for React Native's ReactInstanceManager: one context holding the UIManagerModule and
// the modules of every package. No JavaScript runs.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context);
    mReactContext.addNativeModule(new UIManagerModule(mReactContext));
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mReactContext.addNativeModule(module);
      }
    }
  }

  /**
   * Never null here; React Native's is null before startup.
   */
  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }
}
