package br.org.renlera;

import com.facebook.react.ReactActivity;

/**
 * Activity hosting the React Native root component; all screens come from the JavaScript bundle.
 */
public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "Fipe";
  }
}
