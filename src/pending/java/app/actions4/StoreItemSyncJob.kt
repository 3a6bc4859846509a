/*
 * Shows a save-track notification built from t, using the notifier obtained through the app's Hilt
 * entry point.
 */
package app.actions4

import app.ads.createSaveTrackNotification
import app.context.AppContextHolder
import app.di.AppComponentImpl
import dagger.hilt.EntryPoints
import vm.AppEntryPoint

suspend fun syncStoreItem(t: Long) {
    (EntryPoints.get(AppContextHolder.app, AppEntryPoint::class.java) as AppComponentImpl)
        .getNotifier()
        .show(createSaveTrackNotification(t))
}
