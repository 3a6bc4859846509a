/*
 * Sets up the track popup's menu button for the track editor. The button is hidden while the view
 * model's screen state holds an action. Otherwise its icon depends on the editor mode, and it gets
 * a click listener bound to the activity.
 */
package app.elmevio;

import android.view.View;
import android.widget.ImageButton;

import app.graphics.IconBuilder;
import app.map.popup.TrackPopupItem;
import app.purchase2.ActionClickListener;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class EditButtonBinder extends TrackPopupItem {

    public final ElmeVioActivity activity;

    public EditButtonBinder(Track track, ElmeVioActivity activity) {
        super(track);
        this.activity = activity;
    }

    @Override
    public final void setupMenuButton(ImageButton ib) {
        // The current flow value must be a ScreenState, or the cast throws. A non-null action
        // means an editor action is already running, so the button is removed from the layout.
        if (((ScreenState) activity.getViewModel().screenState.flow.getValue()).action != null) {
            ib.setVisibility(View.GONE);
            return;
        }

        if (activity.getViewModel().getMode() == EditMode.ANALYZER) {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer icon = R.drawable.ic_path_add_point_start;
            builder.iconRes = icon != null ? icon : R.drawable.var_empty;
            builder.apply(ib);
        } else {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer icon = R.drawable.ic_edit;
            builder.iconRes = icon != null ? icon : R.drawable.var_empty;
            builder.apply(ib);
        }

        // The button is shown again explicitly because an earlier call on the same button may have
        // left it GONE.
        ib.setOnClickListener(new ActionClickListener(activity, 1));
        ib.setVisibility(View.VISIBLE);
    }
}
