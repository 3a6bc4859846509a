/*
 * Function0 answering one yes/no check about the captured holder, picked by index: 0 asks
 * ColorUtils whether the holder's event is supported, any other index asks whether flash is
 * available, and the boolean is returned boxed.
 */
package app.platform;

import app.ads.AppHelpers;

import app.config.ColorUtils;
import app.config.ShowMessageEvent;

public final class QuirkCheckFunction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final app.camera.ContentHolder2 source;

    public QuirkCheckFunction(app.camera.ContentHolder2 source, int index) {
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        app.camera.ContentHolder2 source = this.source;
        boolean result;
        switch (index) {
            case 0:
                ColorUtils companion = ShowMessageEvent.Companion;
                ShowMessageEvent event = source.event;
                // Null check on the companion only; the check itself is the static call below.
                companion.getClass();
                result = ColorUtils.isSupported(event);
                break;
            default:
                result = AppHelpers.isFlashAvailable(source);
                break;
        }
        return result;
    }
}
