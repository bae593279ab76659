// Stand-in for React Native's NativeViewHierarchyManager: each view's react tag is its id.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;

public class NativeViewHierarchyManager {
  private final Activity mActivity;

  NativeViewHierarchyManager(Activity activity) {
    mActivity = activity;
  }

  public View resolveView(int tag) {
    View view = mActivity.findViewById(tag);
    if (view == null) {
      // React Native throws IllegalViewOperationException instead.
      throw new IllegalArgumentException("No view has the react tag " + tag);
    }
    return view;
  }
}
