/*
 * Handles clicks on a LinearLayout: action 0 opens the geocaching.com home page, and any other
 * action shows an info dialog with the powered-by-API description.
 */
package app.geocaching3;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import java.util.Objects;

import weltatra.android.locus.R;

public final class OpenLinkClickListener implements View.OnClickListener {
    public final int action;
    public final LinearLayout container;

    public OpenLinkClickListener(LinearLayout container, int action) {

        this.action = action;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                IntentHelper intentHelper = BrowserRegistry.helper;
                // The context comes from the container at click time, not from the clicked view.
                Context context = container.getContext();
                context.getClass();

                IntentHelper.viewUri(context, "https://www.geocaching.com");
                return;
            }
            default: {
                Context context = container.getContext();
                // Throws NullPointerException if the container returns no context.
                context = Objects.requireNonNull(context);
                // The dialog is built with the INFO type and a null third argument, then shown
                // through the static DialogBuilder.show.
                DialogBuilder builder = new DialogBuilder(context, DialogType.INFO, null);
                builder.setMessage(R.string.gc_powered_by_api_desc);
                DialogBuilder.show(builder);
                return;
            }
        }

    }
}
