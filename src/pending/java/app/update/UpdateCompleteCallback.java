/*
 * Each object passed to a is cast to a Play Core InstallState and forwarded unchanged to the
 * emitter's c method; an object of another type makes the cast throw.
 */
package app.update;

import com.google.android.play.core.install.InstallState;

import ff0.a_2;
import app.waiter.v_2;

public final class UpdateCompleteCallback implements a_2 {
    public final v_2 emitter;

    public UpdateCompleteCallback(v_2 emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public final void a(Object state) {
        InstallState installState = (InstallState) state;
        this.emitter.c(installState);
    }
}
