package com.dradenia.locus.maps.gui.labels;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.animation.TransitionStyle;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.MapScreenView;

import app.ui4.ViewUtils;

import app.context.ResourceUtils;

import app.dispatch2.DispatchAction;
import app.dispatch2.DispatchTask;

import app.events3.LocationState;

import geometry.GeometryUtils;

import app.locus.intents.IntentApiHelper;

import listener.LabelLayoutChangeListener;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.overlay.ItemStore;
import app.overlay.RepaintReason;
import app.overlay.TrackItem;

import app.map.popup.PopupItem;

/**
 * Helper class for map view, related to labels on map that
 * are dynamic floating views.
 */
public class MapViewLabels extends FrameLayout {

    public static final int DEFAULT_MODE = 0;

    public final MapScreenView mapScreen;

    public PopupItem label;

    public MapViewLabels(Context context, MapScreenView mapScreen) {
        super(context);
        // FrameLayout skips onDraw by default; without this the label update task in onDraw would
        // never be posted.
        this.setWillNotDraw(false);
        this.mapScreen = mapScreen;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in edit mode, so the layout preview never registers with the event bus.
        if (!isInEditMode()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // check if view should be shown
        if (label != null
                && mapScreen != null) {
            // Posted on every draw pass while a label exists, with zero delay, so the work runs
            // after the current draw finishes.
            ViewUtils.runOnMainThreadDelayed(0L, new DispatchTask(this, false, 10));
        }
    }

    /**
     * Add new label view to the map.
     *
     * @param item      view item to be added to map
     * @param c         position on map to which will label be points
     */
    public final void addLabel2(PopupItem item, Location c) {
        // Invalid coordinates are logged and ignored; the current label is left as it was.
        if (!GeometryUtils.INSTANCE.isValidCoordinate(c.E0, c.Z)) {
            Logger.logError("addLabel(" + item + ", " + c + "), invalid item or it's location");
            return;
        }

        // remove old data correctly
        ViewUtils.unbindViews(this, false);

        // add new item
        label = item;
        // The old label's views are unbound before the new item replaces the field.
        item.location = c;
        item.mapScreen = mapScreen;
        item.view = item.createView(mapScreen.getContext());
        item.view.setElevation(ResourceUtils.getDimenPixels(R.dimen.elevation_medium));
        item.view.getViewTreeObserver().addOnGlobalLayoutListener(item);
        item.view.addOnLayoutChangeListener(new LabelLayoutChangeListener(item, 1));
        // Starts hidden; showViewWithCallback below brings it in with an alpha animation.
        item.view.setVisibility(View.GONE);
        // The view goes into the map screen's label container, not necessarily into this view.
        item.mapScreen.getMapLabels().addView(item.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        IntentApiHelper.showViewWithCallback(item.view, TransitionStyle.ALPHA);

        item.mapScreen.requestLayout();
        invalidate();
    }

    /**
     * Try to remove current label with animation.
     * @param animate if should be item removal animated
     * @param tryResetDataStyle if we should try to reset GeoData style if it's previous one was that view label
     * @return <code>true</code> if action was finished in this method
     */
    public final boolean removeLabel(boolean animate, boolean tryResetDataStyle) {
        if (label != null) {
            // Captured before the label field is cleared, because the view is removed later on the
            // main thread.
            View v = label.view;

            // try to reset GeoData style
            if (tryResetDataStyle) {
                ItemStore overlays = label.mapScreen.getMapContent().getItemManager();
                GeoData gd = label.geoData;
                gd.r(2, false);
                // fix for track, that can change style
                if (gd instanceof Track) {
                    TrackItem item = overlays.getTrackItemById(((Track) gd).a);
                    if (item != null) {
                        item.setSelected(false, -1, RepaintReason.UNDEFINED);
                    }
                }
            }
            // stop receiving location changes
            EventBus.getDefault().unregister(label);
            // remove reference from memory
            label = null;

            // remove label view asynchronously
            ViewUtils.runOnMainThreadDelayed(0L, new DispatchAction(this, v, animate, 3));
            // True only when the cleared label had a view; the removal itself finishes later.
            return v != null;
        }
        return false;
    }

    /**
     * Compare type and ID of current label with given one.
     * @param gd given GeoData
     * @return <code>true</code> if both type and ID match
     */
    public final boolean matchesLabel(GeoData gd) {
        if (label == null) {
            return false;
        }
        // The runtime classes must be identical, so a subclass of the label's type never matches.
        return ((label.geoData.getClass() == gd.getClass())
                && (label.geoData.a == gd.a));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationState state) {
        // The field is read once, so the null check and the call use the same label.
        final PopupItem lbl = this.label;
        if (lbl != null) {
            lbl.updateLocation(state.location);
        }
    }

    /**
     * Get reference to global map label.
     * @return current reference to global map label
     */
    public PopupItem getLabel() {
        return label;
    }
}
