/*
 * Runs the save-then-share flow once and prints what each step produced. It reuses FipeAppTest's
 * helpers to launch the app, render a 320 by 240 view under tag 42 and reach the module. Save
 * prints the latest toast and the saved file's name and size; share prints the chooser title and
 * the send intent's action, type and stream. Nothing is asserted; a missing file or chooser makes
 * the run throw.
 */
package br.org.renlera;

import static br.org.renlera.FipeAppTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start command: the host's and the "Fipe" component's part, printing what came back. */
@RunWith(RobolectricTestRunner.class)
public class FipeExample {

  @Test
  public void run() throws Exception {
    MainActivity activity = FipeAppTest.launch();
    FipeAppTest.render(activity, 42, 320, 240);
    ViewSnapshot module = FipeAppTest.module(activity);
    module.saveSnapshot(42);
    idle();
    File file = FipeAppTest.savedFile();
    System.out.println("save: " + ShadowToast.getTextOfLatestToast() + " " + file.getName() + " "
        + file.length() + " bytes");
    module.shareSnapshot(42);
    idle();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    System.out.println("share: " + chooser.getStringExtra(Intent.EXTRA_TITLE) + " "
        + send.getAction() + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
  }
}
