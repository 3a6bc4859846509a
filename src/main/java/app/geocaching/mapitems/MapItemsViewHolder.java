package app.geocaching.mapitems;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;

import app.maps.internal.BaseViewHolder;

/**
 * Holds the views of one map-items row. The constructor fills none of these fields; they stay null
 * until MapSourceAdapter.onCreateItemHolder assigns them.
 */
public final class MapItemsViewHolder extends BaseViewHolder {

    /** Whole layout */
    public LinearLayout containerLayout;
    /** Item image */
    public ImageView leftImage;
    /** Item name */
    public TextView topText;
    /** Item description */
    public TextView bottomText;
    /** Icon of the last-modified group */
    public ImageView image01;
    /**
     * Text of the last-modified group.
     */
    public TextView text01;
    /** Icon of the size group */
    public ImageView image02;
    /**
     * Text of the size group.
     */
    public TextView text02;
    /** Menu button */
    public ImageButton menuButton;
    /** Icon to indicate hidden or visible one */
    public ImageButtonCheckable visibilityCheckable;

    /**
     * Constructor.
     *
     * @param v main initial view of this holder
     */
    public MapItemsViewHolder(View v) {
        super(v);
    }
}
