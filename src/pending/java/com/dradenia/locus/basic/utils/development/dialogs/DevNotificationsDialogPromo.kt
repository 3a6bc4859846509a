/*
 * Renders the promo card in the developer notifications dialog; tapping it passes the dialog's
 * host activity to promoClick. invoke forwards to writeEntry, which keeps the click lambda in the
 * composer until the dialog argument changes. The card applies the same skip test on i as the
 * backup cards.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import o.ColumnScope
import o.Composer
import o.Modifier
import o.NotificationCard
import o.NotificationText
import o.clickable
import o.isTraceInProgress

/**
 * Card content of the developer dialog that triggers the promo (RSS) notification.
 */
class `DevNotificationsDialogPromo` internal constructor(
    private val dialog: `DevNotificationsDialog`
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
        // Only (i and 0x11) == 16 together with a skipping composer leaves the card as it is; i =
        // 16 may skip, and i = 17 rebuilds the card.
        if ((i and 0x11) == 16 && location.skipping) {
            location.skipToGroupEnd()
        } else {
            isTraceInProgress()

            val title = NotificationText.Raw("Promo (RSS) notification")
            val body = NotificationText.Raw("Verify notifications on the new blog post")
            val modifier = Modifier

            // reuse the click callback remembered by the composer while the dialog is unchanged
            location.startReplaceGroup(5004770)
            val changed = location.changed(dialog)
            var onClick = location.rememberedValue()
            if (changed || onClick === Composer.Empty) {
                // The lambda captures only dialog, so changed(dialog) is the single input that can
                // force a new one.
                onClick = { registerListener(dialog) }
                location.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            location.endReplaceGroup()

            // There is no title here, so the first text slot is null and the flag argument sets
            // only the fields at bits 3 and 6, for the second and third slots.
            NotificationCard(
                null,
                title,
                body,
                null,
                null,
                0.0f,
                false,
                modifier.clickable(onClick = clickAction),
                location,
                // stability flags of the two texts
                (NotificationText.Raw.stable shl 3) or (NotificationText.Raw.stable shl 6),
                121
            )
            isTraceInProgress()

        }
    }

    companion object {
        fun registerListener(dialog: `DevNotificationsDialog`) = create(dialog)

        private fun create(dialog: `DevNotificationsDialog`) {
            // The activity is looked up when the card is tapped, not when the lambda is built, so
            // it comes from the dialog's state at that moment.
            val activity = dialog.requireActivity()
            dialog.promoClick(activity)
        }
    }
}
