/*
 * Hands the React host exactly one native module, a ViewSnapshot built with the React context
 * passed in, so the module can reach that context's current activity.
 */
package br.org.renlera;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers the ViewSnapshot native module with React Native.
 */
public class ViewSnapshotPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new ViewSnapshot(reactContext));
  }
}
