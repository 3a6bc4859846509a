/*
 * NotificationHelper for guidance-point alerts that supports text-to-speech and is skipped
 * whenever the fragment's radio group is missing or set to its second choice.
 */
package com.dradenia.locus.settings.values.soundVibrateNotify;

import app.activity2.RadioChoiceGroup;
import app.feedback.NotificationHelper;

public final class GuidancePointSoundOption extends NotificationHelper {

    public final PrefNotifyGuidancePoint.GuidancePointFragment guidancePoint;

    public GuidancePointSoundOption(PrefNotifyGuidancePoint.GuidancePointFragment guidancePoint) {
        this.guidancePoint = guidancePoint;
    }

    @Override
    public final boolean isTtsSupported() {
        return true;
    }

    @Override
    public final boolean shouldSkip() {
        RadioChoiceGroup group = guidancePoint.radioGroup;
        // A null group also counts as skip, so nothing plays without a radio group.
        return group == null
                || group.getSelectedIndex() == 1;
    }
}
