/*
 * Renders one clickable card in the developer notifications dialog that posts the
 * backup-in-progress notification when tapped. The composer calls invoke, which forwards to
 * writeEntry. writeEntry keeps a click lambda in the composer, and that lambda calls
 * registerListener. registerListener starts a coroutine on the dialog's lifecycleScope, which runs
 * inProgressTask and writes the returned Int into the shared shape state.
 */
package com.dradenia.locus.basic.utils.development.dialogs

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
 * Card content of the developer dialog that triggers the "backup in progress" notification.
 */
class `DevNotificationsDialogInProgress` internal constructor(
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
        // The card is skipped only when bit 4 of i is set, bit 0 is clear and the composer reports
        // skipping. For example, i = 16 can skip, while i = 17 or i = 0 always rebuilds the card.
        if ((i and 0x11) == 16 && location.skipping) {
            location.skipToGroupEnd()
        } else {
            isTraceInProgress()

            val title = NotificationText.Raw("BackupServiceWorker.createNotificationInProgress")
            val subtitle = NotificationText.Raw("Backup worker")
            val body = NotificationText.Raw("Backup in progress")
            val modifier = Modifier

            // reuse the click callback remembered by the composer while the dialog is unchanged
            location.startReplaceGroup(-1633490746)
            val changed = location.changed(dialog)
            var onClick = location.rememberedValue()
            // A new lambda is built only when dialog differs from the last one seen or the slot
            // still holds Composer.Empty. Otherwise the stored lambda goes back to clickable
            // unchanged.
            if (changed || onClick === Composer.Empty) {
                onClick = {
                    registerListener(dialog, shape)
                }
                location.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            location.endReplaceGroup()

            // The three texts fill the first three slots, so the flag argument sets one field per
            // text, at bits 0, 3 and 6.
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
            // inProgressTask is a suspend function, so the plain click handler cannot call it
            // directly and launches it instead. The click returns at once, and shape changes only
            // when the task finishes.
            dialog.lifecycleScope.launch {
                dialog.inProgressTask(shape)
            }
        }
    }
}
