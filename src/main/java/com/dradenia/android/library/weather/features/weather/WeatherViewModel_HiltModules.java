/*
 * Holds one nested class whose enabled method always returns true.
 */
package com.dradenia.android.library.weather.features.weather;

public final class WeatherViewModel_HiltModules {
  public static final class KeyModule {
    public static boolean enabled() {
      return true;
    }
  }
}
