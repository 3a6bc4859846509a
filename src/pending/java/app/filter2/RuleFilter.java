/*
 * Abstract base for camera-feature filters: subclasses supply a Feature, and isApplicable accepts
 * every camera and session unless overridden. Loading the class creates one instance each of four
 * feature types. Each constructor wraps a LambdaDispatch bound to the new object in a LazyValue.
 */
package app.filter2;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.SessionConfig;
import app.filemanager2.LambdaDispatch;
import app.values.LazyValue;

import camera.feature.DynamicRangeFeature;
import camera.feature.Feature;
import camera.feature.FpsRangeFeature;
import camera.feature.ImageFormatFeature;
import camera.feature.VideoStabilizationFeature;

public abstract class RuleFilter {

    static {
        new DynamicRangeFeature();
        new FpsRangeFeature();
        new VideoStabilizationFeature();
        new ImageFormatFeature();
    }

    public RuleFilter() {
        final LambdaDispatch invoke = new LambdaDispatch((RuleFilter)this, 14);
        new LazyValue(invoke);
    }

    public abstract Feature getFeature();

    public boolean isApplicable(final CameraInfoInternal subject, final SessionConfig context) {
        return true;
    }
}
