/*
 * Describes a fixed fps request of 60 to 60 as a rule filter. Its static FPS_RANGE_BOUNDS of 30 to
 * 30 is set in the static block, and createRule returns the FPS_RANGE phrase.
 */
package camera.feature;

import android.util.Range;

import app.filter2.RuleFilter;

import strings.HashUtils;

/** Feature used to set the range of fps. */
public final class FpsRangeFeature extends RuleFilter {

  public static final Range FPS_RANGE_BOUNDS;

  public final int minFps = 60;
  public final int maxFps = 60;

  public final SpeechPhrase featureType = SpeechPhrase.FPS_RANGE;

  @Override
  public final SpeechPhrase createRule() {
    return featureType;
  }

  @Override
  public final String toString() {
    return HashUtils.appendAndFinish(new StringBuilder("FpsRangeFeature(minFps=").append(minFps).append(", maxFps="), maxFps, ')');
  }

  static {
    FPS_RANGE_BOUNDS = new Range(30, 30);
  }
}
