package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.map.layers.OnlineMapLayer;

import weltatra.android.locus.R;

/**
 * The overview section of a {@link DetailScreen}: an area for an image or a map preview, with the
 * icon of the map, a title and an optional summary line.
 */
public final class SummaryBinder {

    /** Context the screen was built with (the host activity). */
    public final Context context;
    /** The whole overview; a map preview fragment is placed into it by its id. */
    public final RelativeLayout container;
    /** Image filling the overview (e.g. the first attachment of an item). */
    public final ImageView imageView;
    /** Click on the map preview; set by the screen owner before the preview is created. */
    public View.OnClickListener mapClickListener;
    /** Map preview fragment placed into {@link #container}, if any. */
    public Fragment mapFragment;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;

    public SummaryBinder(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        this.imageView = container.findViewById(R.id.image_view_detail_overview);
        this.iconView = container.findViewById(R.id.image_view_detail_overview_icon);
        this.titleView = container.findViewById(R.id.text_view_detail_overview_title);
        this.summaryView = container.findViewById(R.id.text_view_detail_overview_summary);
    }

    /** Shows or hides the whole overview (View.VISIBLE, INVISIBLE or GONE). */
    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    /** Shows the icon of map, or no icon for null. */
    public void setMap(OnlineMapLayer map) {
        if (map == null) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(map.getIconDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Text under the title; empty text hides the line. */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Removes the map preview fragment, if one was placed. */
    public void releaseMap() {
        Fragment fragment = mapFragment;
        mapFragment = null;
        if (fragment != null && fragment.isAdded()) {
            fragment.getParentFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
