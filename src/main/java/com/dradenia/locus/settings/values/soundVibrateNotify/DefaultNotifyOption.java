/*
 * NotificationHelper variant that reports text-to-speech as supported and inherits all else.
 */
package com.dradenia.locus.settings.values.soundVibrateNotify;

import app.feedback.NotificationHelper;

public final class DefaultNotifyOption extends NotificationHelper {

    @Override
    public final boolean isTtsSupported() {
        return true;
    }
}
