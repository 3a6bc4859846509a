/*
 * Configures the crash-upload row of the debug screen's crash reporter section. The constructor
 * stores a kind code, two objects and a flag. invoke, called with that row's ListItemParams,
 * writes the row's texts, visibility and click payload. Only kind 0 is handled. It treats first as
 * a callback and second as the activity, and wraps both in a TaskAction2 of kind 0.
 */
package app.content;


import app.remote.SettingsActionHandler;



import kotlin.Unit;


import kotlinx.coroutines.CoroutineScope;


import kotlin.jvm.functions.Function1;

import app.listing.ListBuilder;




import app.callbacks.FragmentCallback;

import app.ui6.AnnotatedText;

import app.dialog.BaseDrawerActivity;

import app.list.ListItemParams;

import weltatra.android.locus.R;

import java.util.ArrayList;

public final class ConfigBlock implements Function1 {
    public final int type;
    public final Object first;
    public final Object second;
    /**
     * For kind 0, true when upload can be offered; it picks the description text and the row's
     * visibility.
     */
    public final boolean flag;

    public ConfigBlock(Object obj, Object obj2, boolean z, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
    }


    /**
     * Holds the same fields as the other constructor in a different parameter order;
     * DebugToolsScreen uses this form, passing the Play Services check as the flag.
     */
    public ConfigBlock(boolean z, Object obj, Object obj2, int i) {
        this.type = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.second;
        boolean z = this.flag;
        Object obj3 = this.first;
        switch (type) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj3;
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) obj2;
                ListItemParams listItemParams = (ListItemParams) obj;
                // Throws NullPointerException for a null argument before any field is written.
                listItemParams.getClass();
                listItemParams.subtitle = new AnnotatedText(R.string.crash_report_btn_upload, new AnnotatedText[0], 0L, 252);
                listItemParams.description = new AnnotatedText(z
                        ? "Sends logs + memory snapshot directly. Generates a reference ID to share via help desk."
                        : "Unavailable on this device \u2014 Google Play Services not installed", null, 0L, 0L,
                        null, 254);
                // With a false flag the row is hidden, although its description is still set to
                // the unavailable text.
                listItemParams.visible = z;
                // A click runs TaskAction2 kind 0: the callback first, then the manual crash
                // report dialog on this activity.
                listItemParams.payload = new TaskAction2(function0, baseDrawerActivity, 0);
                return unit;
            // The other types are built nowhere in the program (ConfigBlockLibraryCopies).
            default:
                throw new IllegalArgumentException("ConfigBlock type " + type);
        }
    }
}
