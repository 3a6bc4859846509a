/*
 * Supplies the fixed notification ID 101 by overriding the helper's notification ID getter.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2;

import app.feedback.NotificationHelper;

public final class LiveTrackingNotificationType extends NotificationHelper {
    // notification display ID
    @Override
    public final int getNotificationId() {
        return 101;
    }
}
