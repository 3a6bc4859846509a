package app.map.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.actions.ActionClickListener;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;

import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.gui.labels.MapViewLabels;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;

import weltatra.android.locus.R;

/**
 * Label shown on the map above a tapped item (MapViewLabels holds the current one). The base
 * class shows a plain item (a MapItemAction: its name, a tap runs its action); PointPopupItem
 * and TrackPopupItem show points and tracks.
 *
 * MapViewLabels sets {@link #location}, {@link #mapScreen} and {@link #view} when it adds the
 * label, listens to the view's layouts and, on every draw of the map, calls
 * {@link #setEnabled(boolean)} so the label follows the map.
 */
public class PopupItem implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Item the label belongs to.
     */
    public GeoData geoData;
    /**
     * Position on the map the label points to.
     */
    public Location location;
    /**
     * Map screen the label is shown on.
     */
    public MapScreenView mapScreen;
    /**
     * Root view of the label, created by {@link #createView(Context)}.
     */
    public View view;

    public PopupItem(GeoData data) {
        this.geoData = data;
    }

    /**
     * @return item the label belongs to
     */
    public GeoData getItem() {
        return geoData;
    }

    /**
     * @return map screen the label is shown on, null before the label is added
     */
    public MapScreenView getMapView() {
        return mapScreen;
    }

    /**
     * Creates the view of a plain item: its name, a tap runs the item's action.
     */
    public View createView(Context ctx) {
        View v = View.inflate(ctx, R.layout.map_popup_item_point, null);
        TextView title = v.findViewById(R.id.text_view_title);
        setText(title, geoData != null ? geoData.getName() : null);
        // nothing but the name and the action belong to a plain item
        hideView(v.findViewById(R.id.image_button_big_icon));
        hideView(v.findViewById(R.id.image_button_menu));
        hideView(v.findViewById(R.id.text_view_param_01));
        hideView(v.findViewById(R.id.text_view_param_02));
        View mainView = v.findViewById(R.id.linear_layout_main_view);
        (mainView != null ? mainView : v).setOnClickListener(new ActionClickListener(this, 23));
        return v;
    }

    /**
     * Resolves the position the label points to, or null when the item is no longer shown and the
     * label has to go. The base item stays where it was tapped.
     *
     * @param updateData true to load the item's data again
     * @param updateViews true to refresh the values shown in the view
     */
    public Location resolveLocation(boolean updateData, boolean updateViews) {
        return location;
    }

    /**
     * Called with a new location of the device while the label has a view. The base item shows
     * nothing that depends on it.
     */
    public void onLocationUpdate(Location location) {
    }

    /**
     * New location of the device (MapViewLabels forwards each LocationState).
     */
    public void updateLocation(Location location) {
        if (view != null) {
            onLocationUpdate(location);
        }
    }

    /**
     * Checks the item and moves the label to its current place on the map. Called on every draw
     * of the map. A label whose item is no longer shown is removed.
     *
     * @param updateData true to load the item's data again
     */
    public void setEnabled(boolean updateData) {
        if (view == null || mapScreen == null) {
            return;
        }
        Location l = resolveLocation(updateData, true);
        if (l == null) {
            remove();
            return;
        }
        location = l;
        placeView();
    }

    /**
     * Loads the item's data again and refreshes the label.
     *
     * @param updateViews true to refresh the values shown in the view
     */
    public void refresh(boolean updateViews) {
        if (view == null || mapScreen == null) {
            return;
        }
        Location l = resolveLocation(true, updateViews);
        if (l == null) {
            remove();
            return;
        }
        location = l;
        placeView();
    }

    /**
     * Prepares the label to be shown again for the same item (tapped again): the item's data are
     * resolved again, the view is shown.
     *
     * @param updateViews true to refresh the values shown in the view as well
     */
    public void reset(boolean updateViews) {
        if (view == null) {
            return;
        }
        resolveLocation(true, updateViews);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Places the label at {@link #location} and lays the map screen out again.
     */
    public void redraw() {
        placeView();
        if (mapScreen != null) {
            mapScreen.requestLayout();
        }
    }

    /**
     * The view got its size: place it.
     */
    @Override
    public void onGlobalLayout() {
        placeView();
    }

    /**
     * Puts the view above {@link #location}, centred on it horizontally and kept inside the map
     * screen.
     */
    public void placeView() {
        if (view == null || mapScreen == null || location == null) {
            return;
        }
        MapContent content = mapScreen.getMapContent();
        if (content == null) {
            return;
        }
        CameraProjector projector = content.getCooTransform();
        if (projector == null) {
            return;
        }
        float[] p = projector.locationToPixels(location);
        projector.applyMatrix(p);
        // map image pixels to pixels of the screen (the map image may be larger than the view)
        CameraState state = content.cameraState;
        float x = p[0] - (state.mapWidth - state.viewWidth) / 2f;
        float y = p[1] - (state.mapHeight - state.viewHeight) / 2f;

        int width = view.getWidth();
        int height = view.getHeight();
        float left = x - width / 2f;
        float top = y - height;
        int maxLeft = mapScreen.getWidth() - width;
        int maxTop = mapScreen.getHeight() - height;
        if (maxLeft > 0) {
            left = Math.max(0f, Math.min(left, maxLeft));
        }
        if (maxTop > 0) {
            top = Math.max(0f, Math.min(top, maxTop));
        }
        view.setX(left);
        view.setY(top);
    }

    /**
     * Removes this label from the map, if it is still the shown one.
     */
    private void remove() {
        MapViewLabels labels = mapScreen.getMapLabels();
        if (labels != null && labels.getLabel() == this) {
            labels.removeLabel(true, true);
        }
    }

    private static void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text of a view; an empty text hides the view.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets an icon at the start of a text view.
     */
    public static void setIcon(TextView view, int iconRes) {
        if (view == null) {
            return;
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "PopupItem[" + geoData + ", " + location + "]";
    }
}
