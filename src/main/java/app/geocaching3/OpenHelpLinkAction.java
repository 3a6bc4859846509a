/*
 * A dialog callback that opens a geocaching.com page through IntentHelper.viewUri: mode 0 opens
 * the icons page and any other mode opens a help article.
 */
package app.geocaching3;

import android.content.Context;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.AppDialog;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class OpenHelpLinkAction implements Function1 {
    public final int mode;
    public final Context context;

    public OpenHelpLinkAction(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    @Override
    public Object invoke(Object dialog) {
        int mode = this.mode;
        Unit2 unit = Unit2.INSTANCE;

        Context context = this.context;
        ((AppDialog) dialog).getClass();
        switch (mode) {
            case 0:

                IntentHelper.viewUri(context, "https://www.geocaching.com/about/icons.aspx");
                return unit;

            default:

                IntentHelper.viewUri(context, "https://www.geocaching.com/help/index.php?pg=kb.chapter&id=97&pgid=815");
                return unit;
        }
    }
}
