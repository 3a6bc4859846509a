/*
 * Shows a full-screen GL surface whose renderer is built from the current map state and asked for
 * GL version V20. The surface is created in onCreate and is paused and resumed with the activity,
 * so its rendering follows the activity lifecycle.
 */
package com.dradenia.locus.openGl;

import android.os.Bundle;

import app.activity2.BaseActivity;
import app.ui4.AnalyticsParams;
import app.drarino.settings.GlRenderer;
import opengl.GlVersion;
import app.locus.util2.LocusUtils;

public final class OpenGlTestActivity extends BaseActivity {

    public SurfaceViewEx surfaceView;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("OpenGL test", "OpenGlTestActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.surfaceView = new SurfaceViewEx(this);
        GlRenderer renderer = new GlRenderer(this, LocusUtils.getMapState());
        this.surfaceView.setRenderer(renderer, GlVersion.V20);
        setContentView(this.surfaceView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Requires onCreate to have run, since surfaceView is only assigned there.
        this.surfaceView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.surfaceView.onResume();
    }
}
