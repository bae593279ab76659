/*
 * Gives the app one React Native host, kept for the application's lifetime, whose getPackages
 * returns a single ViewSnapshotPackage, so that package is the only source of native modules the
 * host receives.
 */
package br.org.renlera;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * Application owning the React Native host, which lists the app's packages.
 */
public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Collections.<ReactPackage>singletonList(new ViewSnapshotPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
