package app.compose.screens;

import app.screen.SwitchLambda;

public abstract class ComposableCache {
    /**
     * Built once at class load from SwitchLambda variant 23, and shared by every user.
     */
    public static final q3.d_2 composable = new q3.d_2(new SwitchLambda(23), false, -1465819214);
}
