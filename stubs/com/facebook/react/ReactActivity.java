// Stand-in for React Native's ReactActivity; React Native's bridge cannot run on the JVM.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {

  protected abstract String getMainComponentName();
}
