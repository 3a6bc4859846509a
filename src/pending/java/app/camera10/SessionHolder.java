package app.camera10;

import app.about2.SwitchLambda;

import app.camera7.CameraSession;

import app.camera9.CameraSettings;

import app.config.CameraRepository;

import app.values.LazyValue;

public final class SessionHolder {
    public final CameraRepository repository;
    public final CameraSettings settings;
    public final LazyValue session;

    public SessionHolder(CameraRepository repository, CameraSettings settings) {
        this.repository = repository;
        this.settings = settings;
        // The lazy value's result is cast to CameraSession in getSession; any other type throws
        // ClassCastException there.
        this.session = new LazyValue(new SwitchLambda(this, 7));
    }

    public final CameraSession getSession() {
        return (CameraSession)this.session.getValue();
    }
}
