/*
 * Replaces the dialog's test backup notification: if the ticket yields an id, that notification is
 * deleted first, then new data from BackupServiceWorker is added.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import com.dradenia.locus.features.backup.BackupServiceWorker
import o.setItemImageShape

internal suspend fun saveAutomatically(ticket: setItemImageShape<Int>, dialog: DevNotificationsDialog) {
    // remove previous (if any)
    ticket.IconCompatParcelizer()?.let { idNotif ->
        dialog.deleteNotificationUseCases.read(idNotif)
    }

    // add new one
    dialog.addNotificationUseCases.write(BackupServiceWorker.AudioAttributesCompatParcelizer.write())
}
