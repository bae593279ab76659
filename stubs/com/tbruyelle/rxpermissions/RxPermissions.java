// Stand-in for RxPermissions, which no registry reachable here serves: emits one flag, true only
// when every permission asked for is granted to the context.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
  private final Context mContext;

  private RxPermissions(Context context) {
    mContext = context;
  }

  public static RxPermissions getInstance(Context context) {
    return new RxPermissions(context);
  }

  public Observable<Boolean> request(String... permissions) {
    return Observable.fromCallable(() -> {
      for (String permission : permissions) {
        // Only checks the permissions and never prompts the user, unlike RxPermissions.
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
      return true;
    });
  }
}
