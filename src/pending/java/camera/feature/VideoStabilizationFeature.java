/*
 * Decides whether a camera can apply one fixed stabilization mode, PREVIEW, and names that mode in
 * toString. createRule returns the VIDEO_STABILIZATION phrase.
 */
package camera.feature;

import app.camera7.SettingsItemLambda;
import app.coroutines.layout.CameraDeviceInfo;
import app.filter2.RuleFilter;
import app.layout.compose.ErrorReporter;

import stabilization.StabilizationMode;

/** Feature used to set the video stabilization mode. */
public final class VideoStabilizationFeature extends RuleFilter {

  public static final StabilizationMode DEFAULT_MODE = StabilizationMode.OFF;

  public final SpeechPhrase featureType = SpeechPhrase.VIDEO_STABILIZATION;

  /** The video stabilization mode. */
  public final StabilizationMode mode = StabilizationMode.PREVIEW;

  @Override
  public final SpeechPhrase createRule() {
    return featureType;
  }

  @Override
  public final boolean isSupported(
    CameraDeviceInfo cameraSelector, SettingsItemLambda cameraCapabilities) {
    // Cases are the ordinals of StabilizationMode.
    switch (mode.ordinal()) {
      // Ordinals 0 and 1 need no capability, while 2 and 3 each use a different capability check.
      // Reordering the StabilizationMode constants therefore changes which check applies.
      case 0:
      case 1:
        return true;
      case 2:
        return cameraCapabilities.isStabilizationSupported();
      case 3:
        return cameraCapabilities.isPreviewStabilizationSupported();
      default:
        // An unexpected ordinal is reported and treated as unsupported.
        ErrorReporter.onUnexpectedValue();
        return false;
    }
  }

  @Override
  public final String toString() {
    return "VideoStabilizationFeature(mode=" + mode.name() + ")";
  }
}
