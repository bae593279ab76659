// Stand-in for React Native's UIManagerModule: runs UI blocks later on the main thread, against the
// current activity's views.
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {

  public UIManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "UIManager";
  }

  public void addUIBlock(UIBlock block) {
    new Handler(Looper.getMainLooper())
        .post(() -> block.execute(new NativeViewHierarchyManager(getCurrentActivity())));
  }
}
