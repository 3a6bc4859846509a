/*
 * Holds prebuilt menu entries; SETTINGS is created once when the class loads, with id "SETTINGS",
 * the ic_settings drawable, and fixed quick-search and action objects.
 */
package app.location.ui;

import app.dispatch4.ComposeSwitchLambda;
import app.flow2.SuspendTask;
import app.ui6.ResourceImage;
import weltatra.android.locus.R;

public abstract class MenuConstants {

    public static final LinkMenuItem SETTINGS = new LinkMenuItem(
            "SETTINGS",
            new ResourceImage(R.drawable.ic_settings, 6, null),
            new SuspendTask(2, 5, null),
            new ComposeSwitchLambda(28, (byte) 0)
    );
}
