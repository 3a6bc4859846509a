/*
 * Pairs a camera's characteristics with its stream configuration map and exposes a Quirks value
 * through getSession. The constructor only builds a LazyValue around a SwitchLambda that receives
 * this holder and kind 7. getSession asks that LazyValue for its value and casts it to Quirks.
 */
package app.camera10;

import app.about2.SwitchLambda;

import androidx.camera.core.impl.Quirks;

import androidx.camera.camera2.internal.compat.StreamConfigurationMapCompat;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

import app.values.LazyValue;

public final class SessionHolder {
    public final CameraCharacteristicsCompat repository;
    public final StreamConfigurationMapCompat settings;
    public final LazyValue session;

    public SessionHolder(CameraCharacteristicsCompat repository, StreamConfigurationMapCompat settings) {
        this.repository = repository;
        this.settings = settings;
        // The lazy value's result is cast to Quirks in getSession; any other type throws
        // ClassCastException there.
        this.session = new LazyValue(new SwitchLambda(this, 7));
    }

    public final Quirks getSession() {
        return (Quirks)this.session.getValue();
    }
}
