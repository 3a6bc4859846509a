package app.altitude;

import app.dispatch4.ComposeSwitchLambda;

import app.persistent3.d_2;

/**
 * Holds the shared light and dark instances, created once when the class loads.
 */
public abstract class ThemeConstants {

    public static final d_2 lightTheme = new d_2(new ComposeSwitchLambda(4, (byte) 0), false, -459582461);

    public static final d_2 darkTheme = new d_2(new ComposeSwitchLambda(5, (byte) 0), false, -750315379);
}
