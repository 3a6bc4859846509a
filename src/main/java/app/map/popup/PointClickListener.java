package app.map.popup;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;

import locus.api.objects.geoData.Point;

/**
 * Class for handling clicks on point popup item (the map label of a point).
 */
public final class PointClickListener implements View.OnClickListener {
    /**
     * 0: the main row of the label, opens the point in its full screen ("activity"); 1: the arrow
     * button of the label, opens the point with the default (basic) presentation.
     */
    public final int action;
    public final PointPopupItem owner;

    /**
     * Main constructor.
     *
     * @param owner
     *          parent object
     * @param action
     *          performed action
     */
    public PointClickListener(PointPopupItem owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        BaseDrawerActivity activity = findActivity(v.getContext());
        // Labels live on the map screen of an activity; without one there is nothing to open.
        if (activity == null || !(owner.geoData instanceof Point)) {
            return;
        }
        Point point = (Point) owner.geoData;
        switch (action) {
            case 0:
                LocusUtils.getDataStore().openPoint(activity, point, -1, "activity");
                break;
            default:
                LocusUtils.getDataStore().openPoint(activity, point);
                break;
        }
    }

    private static BaseDrawerActivity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof BaseDrawerActivity) {
                return (BaseDrawerActivity) current;
            }
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }
}
