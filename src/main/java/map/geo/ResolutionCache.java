/*
 * Caches screen pixels per unit of LocationUtils distance around the camera, one value per axis.
 * updateResolution projects the camera location and two slightly shifted copies through the map's
 * CameraProjector and divides the pixel gaps by the ground distances. The getters reuse cached
 * values while they are positive and recompute otherwise; NEGATIVE_INFINITY marks an empty cache.
 */
package map.geo;

import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;

public final class ResolutionCache {
    public final MapContent mapDetail;

    public float resX = Float.NEGATIVE_INFINITY;
    public float resY = Float.NEGATIVE_INFINITY;

    public Location lastLocation;

    public ResolutionCache(MapContent mapDetail) {
        this.mapDetail = mapDetail;
    }

    public final void updateResolution() {
        CameraState currState = mapDetail.cameraState;
        // Recomputes only while resX is empty, so a refresh needs resX reset first.
        if (resX == Float.NEGATIVE_INFINITY) {
            lastLocation = currState.getLocation();

            Location endLocX = currState.getLocation();
            Location endLocY = new Location(endLocX);
            Location startLocX = new Location(endLocX);

            // step north, or south when the step would pass the pole
            double delta = endLocX.Z + 0.01 >= 90.0 ? -0.01 : 0.01;
            endLocY.y(endLocX.Z + delta);
            startLocX.A(endLocX.E0 + delta);
            // Laid out as (E0, Z) pairs: indexes 0-1 hold the camera, 2-3 the Z-shifted copy and
            // 4-5 the E0-shifted copy, and the screen coordinates are read at matching indexes.
            double[] points = new double[]{endLocX.E0, endLocX.Z, endLocY.E0, endLocY.Z, startLocX.E0, startLocX.Z};
            CameraProjector cooTransform = mapDetail.getCooTransform();
            float[] screenCoordinates = cooTransform.projectToPixels(points, null);
            float[] resolution = {
                    (float) Math.abs((screenCoordinates[0] - screenCoordinates[4])
                            / LocationUtils.distanceBetween(endLocX, startLocX)),
                    (float) Math.abs((screenCoordinates[1] - screenCoordinates[3])
                            / LocationUtils.distanceBetween(endLocX, endLocY))};
            // resolution[0] comes from the E0-shifted copy and is stored in resY; resolution[1]
            // comes from the Z-shifted copy and goes to resX.
            resY = resolution[0];
            resX = resolution[1];
        }
    }

    public final float getResolution() {
        // getResX runs first so that its distance check can clear a stale cache before getResY
        // reads it.
        getResX();
        getResY();
        return (resX + resY) / 2;
    }

    public final float getResX() {
        double distance = lastLocation != null ? LocationUtils.distanceBetween(lastLocation, mapDetail.cameraState.getLocation()) : 0.0d;
        // Both values are cleared once the camera is more than 100000 distance units from
        // lastLocation, which changes only when a recompute happens.
        if (distance > 100000) {
            resX = Float.NEGATIVE_INFINITY;
            resY = Float.NEGATIVE_INFINITY;
        }

        if (resX > 0) {
            return resX;
        }

        updateResolution();
        return resX;
    }

    public final float getResY() {
        if (resY > 0) {
            return resY;
        }

        updateResolution();
        return resY;
    }
}
