/*
 * Robolectric tests that launch the app from its launcher intent, place a red view under a numeric
 * react tag, then call the module's save and share methods. After each call, idle() runs the
 * queued main-looper work; the toasts, the JPEG in external storage and the started chooser intent
 * are checked only after that.
 */
package br.org.renlera;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FipeAppTest {
  MainActivity activity;

  @Before
  public void setUp() throws Exception {
    activity = launch();
  }

  /** Grants the storage permissions, as the user would, and starts the launcher's activity. */
  static MainActivity launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Both permissions are granted before the activity exists; permissionRefused later denies only
    // the write permission to reach the error path.
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    // The activity class comes from the launcher intent rather than being named, and the cast
    // fails unless that class is MainActivity.
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return (MainActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent()
        .getClassName()).asSubclass(Activity.class), launcher).setup().get();
  }

  static ViewSnapshot module(Activity activity) {
    // Looks the module up by its class in the React context held by the application's host.
    return ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext().getNativeModule(ViewSnapshot.class);
  }

  static ViewGroup rootView(Activity activity) {
    return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** Renders a red view of the given size under the react tag, as the "Fipe" component would. */
  static void render(Activity activity, int tag, int width, int height) {
    View view = new View(activity);
    // Setting the id to the tag lets findViewById resolve the tag to this view.
    view.setId(tag);
    view.setBackgroundColor(Color.RED);
    rootView(activity).addView(view, width, height);
    // Runs the main-looper work left by adding the view before the test goes on.
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static File savedFile() {
    // Accepts names such as Fipe_12345678901234.jpg, with exactly fourteen digits; [0] throws when
    // no such file exists, so a missing save fails the test.
    return Environment.getExternalStorageDirectory()
        .listFiles((dir, name) -> name.matches("Fipe_\\d{14}\\.jpg"))[0];
  }

  @Test
  public void start() {
    assertTrue(activity.getApplication() instanceof MainApplication);
    assertEquals("Fipe", rootView(activity).getTag());
    assertEquals("ViewSnapshot", module(activity).getName());
  }

  @Test
  public void save() {
    render(activity, 7, 40, 30);
    module(activity).saveSnapshot(7);
    // Runs whatever the call queued on the main looper before the toast and file are checked.
    idle();
    assertEquals("Imagem salva com sucesso!", ShadowToast.getTextOfLatestToast());
    Bitmap image = BitmapFactory.decodeFile(savedFile().getPath());
    assertEquals(40, image.getWidth());
    assertEquals(30, image.getHeight());
    // (20, 15) is the centre of the 40 by 30 image; the loose bounds let JPEG compression shift
    // pure red a little.
    int pixel = image.getPixel(20, 15);
    assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
  }

  @Test
  public void share() {
    render(activity, 7, 40, 30);
    module(activity).shareSnapshot(7);
    idle();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Compartilhar", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // Only the scheme is checked: the stream must be a content URI, not a file path.
    assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
  }

  /** Saving, then sharing, the tag each end in one error toast and start no chooser. */
  void assertErrorOnce(int tag) {
    String error = "Desculpe, ocorreu um erro ao tentar salvar a imagem.";
    module(activity).saveSnapshot(tag);
    idle();
    // A count of exactly one shows the failed save was reported once, not twice.
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(error, ShadowToast.getTextOfLatestToast());
    module(activity).shareSnapshot(tag);
    idle();
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals(error, ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void permissionRefused() {
    // The view is still rendered after the denial, so the write permission is the only cause of
    // failure.
    shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
    render(activity, 7, 40, 30);
    assertErrorOnce(7);
  }

  @Test
  public void viewNotLaidOut() {
    // A view exists under tag 7 but measures 0 by 0, and this must give the same error as a
    // missing view.
    render(activity, 7, 0, 0);
    assertErrorOnce(7);
  }

  @Test
  public void tagWithNoView() {
    assertErrorOnce(99);
  }
}
