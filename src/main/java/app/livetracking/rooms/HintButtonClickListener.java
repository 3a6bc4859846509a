/*
 * Click listener for hint buttons that opens an informational dialog chosen by the type fixed at
 * construction. The dialog is built from the button's own context. Type 0 shows the snail-trail
 * hint and any other value shows the user-timeout hint.
 */
package app.livetracking.rooms;

import android.view.View;
import android.widget.ImageButton;

import app.context.ResourceUtils;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import java.util.Objects;

import weltatra.android.locus.R;

import v1.HashUtils;

public final class HintButtonClickListener implements View.OnClickListener {

    /**
     * Selects the hint: 0 for the snail-trail text, every other value for the user-timeout text.
     */
    public final int type;

    public final ImageButton button;

    public HintButtonClickListener(ImageButton imageButton, int i) {
        type = i;
        button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Objects.requireNonNull makes a button with no context fail at once with
                // NullPointerException instead of inside the dialog builder.
                DialogBuilder dialogBuilder = new DialogBuilder(Objects.requireNonNull(button.getContext()), DialogType.INFO, null);
                // The hint is made of two string resources joined by a newline, so the second part
                // starts on its own line.
                dialogBuilder.message = HashUtils.concat(ResourceUtils.getStringRes(R.string.lt_snail_trail_hint), "\n", ResourceUtils.getStringRes(R.string.lt_snail_trail_hint_p2));
                DialogBuilder.show(dialogBuilder);
                return;
            default:
                DialogBuilder dialogBuilder2 = new DialogBuilder(Objects.requireNonNull(button.getContext()), DialogType.INFO, null);
                dialogBuilder2.setMessage(R.string.lt_user_timout_hint);
                DialogBuilder.show(dialogBuilder2);
                return;
        }
    }
}
