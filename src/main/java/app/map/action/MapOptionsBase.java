package app.map.action;

import android.view.View;
import android.view.ViewGroup;

import app.ui4.ViewHolderCallback;
import com.dradenia.locus.settings.Prefs;

public class MapOptionsBase implements ViewHolderCallback {
    /**
     * This is a MapContent or a View depending on the constructor. setActive and refresh cast it
     * to MapContent and throw for View owners.
     */
    public final Object owner;
    public boolean allowed;
    public boolean active;

    public MapOptionsBase(MapContent replyReceiver) {
        owner = replyReceiver;
    }

    public MapOptionsBase(View view, boolean state, boolean start_cam) {
        owner = view;
        allowed = state;
        active = start_cam;
    }

    public GestureMode getRotationMode() {
        return GestureMode.BY_PREFERENCE;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True while the map follows the location (centering is {@link #active}), so the camera
     * location is the location shown.
     */
    public boolean isEnabled() {
        return isActive();
    }

    public boolean isAutoCenter() {
        return false;
    }

    public boolean isAutoZoom() {
        return false;
    }

    @Override
    public void bindGroup(ViewGroup viewgroup) {}

    @Override
    public void bindView(View view) {
        // The owner view follows active only while allowed. Any other view always follows active.
        if(!(view == owner) || allowed)
            view.setEnabled(active);
    }

    public boolean isSmoothRotation() {
        return Prefs.mapColorMode.isNightModeActive();
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    /**
     * Allows or forbids holding the map centred (the center button's long press toggles it), then
     * refreshes the map's view state so its controls show the change.
     */
    public void setAllowedState(boolean allowed) {
        setAllowed(allowed);
        refresh();
    }

    /**
     * Drops centering and its permission without moving the camera (the map preview resets the
     * location state of its map copy this way, so the copy keeps the camera it was given).
     */
    public void reset() {
        allowed = false;
        active = false;
    }

    public void setActive(boolean active) {
        this.active = active;
        ((MapContent)owner).resetCamera();
    }

    public void refresh() {
        ((MapContent)owner).updateViewState();
    }
}
