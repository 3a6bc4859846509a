/*
 * Holds the map area for segment selection, decoded once in the constructor from a WKB byte array
 * in the bundle. It also exposes an update state, which requestArea sets to loading before it
 * starts the background work in the view model's scope.
 */
package app.lorlevik.segments;

import android.os.Bundle;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import app.resource.ResourceLoading;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import geometry.GeometryUtils;

public final class SegmentsAreaViewModel extends EventViewModel {

    public final Polygon area;
    public final UiStateHolder updateState = new UiStateHolder();

    public SegmentsAreaViewModel(Bundle bundle) {
        Polygon bounds = null;
        // A bundle without the "area" key is handled like no bundle at all, so area stays null.
        if (!bundle.containsKey("area")) {
            bundle = null;
        }
        if (bundle != null) {
            byte[] bytes = bundle.getByteArray("area");
            Geometry shape = GeometryUtils.INSTANCE.fromWkb(bytes);
            // Any decoded geometry that is not a polygon, such as a point, is dropped and area
            // stays null.
            if (shape instanceof Polygon) {
                bounds = (Polygon) shape;
            }
        }
        this.area = bounds;
    }

    public final void requestArea() {
        ResourceLoading loading = new ResourceLoading(0, null, null, null, 15);
        this.updateState.setState(loading);
        // The coroutine runs in the view model's scope, so it is cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SegmentsCoroutine(this, null, 1));
    }
}
