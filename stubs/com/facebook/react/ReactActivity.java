// Stand-in for React Native's ReactActivity: shows an empty root view for the main component and
// becomes the React context's current activity. No JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class ReactActivity extends Activity {

  protected abstract String getMainComponentName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().onHostResume(this);
    // A plain FrameLayout; React Native uses a ReactRootView.
    FrameLayout rootView = new FrameLayout(this);
    rootView.setTag(getMainComponentName());
    setContentView(rootView);
  }
}
