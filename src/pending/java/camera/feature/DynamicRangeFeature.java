/*
 * Checks whether a camera setup can use one fixed dynamic range, DynamicRange.e. isSupported
 * requires the capabilities to list that range, and every rule of the selector must either impose
 * no set or include it. createRule returns the DYNAMIC_RANGE phrase, and toString names the range.
 */
package camera.feature;

import app.camera7.SettingsItemLambda;
import app.coroutines.layout.CameraDeviceInfo;
import app.filter2.RuleFilter;
import app.util10.CameraRule;
import app.util10.DynamicRange;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import logging.CameraLogger;

/** Feature used to select the dynamic range. */
public final class DynamicRangeFeature extends RuleFilter {

  public static final int DEFAULT_DYNAMIC_RANGE = 0;

  public final SpeechPhrase featureType = SpeechPhrase.DYNAMIC_RANGE;

  /** The dynamic range to select */
  public final DynamicRange dynamicRange = DynamicRange.e;

  @Override
  public final SpeechPhrase createRule() {
    return featureType;
  }

  @Override
  public final boolean isSupported(
    CameraDeviceInfo cameraSelector, SettingsItemLambda cameraCapabilities) {
    // The toString calls and debug logging here and inside the loop do not affect the result.
    Set availableConstraints = cameraCapabilities.getSupportedDynamicRanges();
    availableConstraints.toString();
    toString();
    CameraLogger.debug("DynamicRangeFeature");

    DynamicRange dynamicRange = this.dynamicRange;
    if (availableConstraints.contains(dynamicRange)) {
      Iterator rules = ((List) cameraSelector.rules).iterator();

      Set requiredConstraints;
      // An empty rule list returns true at once, and the loop stops at the first rule whose set
      // excludes the range. Example: rules requiring [null, {X}] end on the second rule and return
      // false.
      do {
        if (!rules.hasNext()) {
          return true;
        }

        CameraRule rule = (CameraRule) rules.next();
        requiredConstraints = rule.getRequiredDynamicRanges(cameraCapabilities);
        Objects.toString(requiredConstraints);
        toString();
        rule.toString();
        CameraLogger.debug("DynamicRangeFeature");
        // A rule without constraints accepts any dynamic range.
      } while (requiredConstraints == null || requiredConstraints.contains(dynamicRange));
    }

    return false;
  }

  @Override
  public final String toString() {
    return "DynamicRangeFeature(dynamicRange=" + dynamicRange + ")";
  }
}
