/*
 * Renders the card that posts the backup-failed notification from the developer dialog and stores
 * the returned Int into the shape state. Unlike the in-progress card, the skip branch returns
 * early instead of wrapping the rest in an else. The launched coroutine also calls
 * addNotificationUseCases.execute inline rather than through a separate task function. The click
 * lambda is kept in the composer and replaced when the dialog changes.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import com.dradenia.locus.features.backup.BackupServiceWorker
import o.ColumnScope
import o.Composer
import o.Modifier
import o.MutableState
import o.NotificationCard
import o.NotificationText
import o.clickable
import o.isTraceInProgress
import o.launch
import o.lifecycleScope

/**
 * Card content of the developer dialog that triggers the "backup failed" notification.
 */
class `DevNotificationsDialogResultFailed` internal constructor(
    private val dialog: `DevNotificationsDialog`,
    private val shape: MutableState<Int>
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(
            templates: ColumnScope,
            location: Composer,
            i: Int
    ) = writeEntry(templates, location, i)

    fun writeEntry(
        templates: ColumnScope,
        location: Composer,
        i: Int
    ) {
        // When i = 16 and the composer is skipping, the method exits here and the previous card
        // stays as it is. Every other i falls through and rebuilds the texts and the card.
        if((i and 0x11) == 16 && location.skipping) {
            location.skipToGroupEnd()
            return
        }

        isTraceInProgress()

        val title = NotificationText.Raw("BackupServiceWorker.createNotificationResultFail")
        val subtitle = NotificationText.Raw("Backup worker")
        val body = NotificationText.Raw("Backup failed")
        val modifier = Modifier

        // reuse the click callback remembered by the composer while the dialog is unchanged
        location.startReplaceGroup(-1633490746)
        val changed = location.changed(dialog)
        var onClick = location.rememberedValue()
        // The stored lambda is replaced only when changed(dialog) is true or the slot holds
        // Composer.Empty. On later passes with the same dialog, the first lambda is handed to
        // clickable again.
        if (changed || onClick === Composer.Empty) {
            onClick = { registerListener(dialog, shape) }
            location.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickAction = onClick as () -> Unit
        location.endReplaceGroup()

        // Title, subtitle and body fill the first three text slots, so the flag argument sets one
        // field per text, at bits 0, 3 and 6.
        NotificationCard(
            title,
            subtitle,
            body,
            null,
            null,
            0.0f,
            false,
            modifier.clickable(onClick = clickAction),
            location,
            // stability flags of the three texts
            NotificationText.Raw.stable or (NotificationText.Raw.stable shl 3) or (NotificationText.Raw.stable shl 6),
            120
        )
        isTraceInProgress()
    }
    companion object {
        fun registerListener(
            dialog: `DevNotificationsDialog`,
            shape: MutableState<Int>
        ) = create(dialog, shape)

        private fun create(

            dialog: `DevNotificationsDialog`,
            shape: MutableState<Int>
        ) {
            dialog.lifecycleScope.launch {
                // The assignment runs inside the launched coroutine. The click handler therefore
                // returns before shape.value is set, and shape.value changes only after execute
                // hands back its result.
                shape.value = dialog.addNotificationUseCases
                    .execute(
                        BackupServiceWorker
                            .createNotificationResultFail()
                    )
            }
        }
    }
}
