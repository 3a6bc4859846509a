package app.actions4

import app.ads.createTrackSavedNotification
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.util9.AppHelpers
import vm.AppEntryPoint

/**
 * Builds the notification from t and shows it through the app component's notifier.
 */
suspend fun syncStoreItem(t: Long) {
    (AppHelpers.getSharedService(AppContextHolder.getApp(), AppEntryPoint::class.java) as AppComponentImpl)
        .getNotifier()
        .show(createTrackSavedNotification(t))
}
