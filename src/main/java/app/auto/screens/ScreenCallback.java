/*
 * Function1 adapter for a BaseMapScreen that ignores its argument and returns Unit. Action 0
 * invalidates the screen and serves as the refresh throttle's callback. Any other action pops the
 * screen and serves as the back-press callback.
 */
package app.auto.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenCallback implements Function1 {
    public final int action;
    public final BaseMapScreen screen;

    public ScreenCallback(BaseMapScreen baseMapScreen, int i) {
        this.action = i;
        this.screen = baseMapScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        BaseMapScreen baseMapScreen = this.screen;
        switch (this.action) {
            case 0:
                baseMapScreen.invalidate();
                return unit;
            default:
                baseMapScreen.popScreen();
                return unit;
        }
    }
}
