package com.dradenia.locus.basic.features.elbeDor.notifications

import android.text.SpannableStringBuilder
import app.screen.TrainingListItemBuilder
import locus.api.objects.Storable

/**
 * Base abstract class for audio coach notifications.
 */
abstract class EventNotifyBase : Storable() {

    /**
     * List of notifications that should be triggered on this event.
     */
    val notifications = mutableListOf<TrainingListItemBuilder>()

    /**
     * Add new notification.
     */
    fun addNotification(notification: TrainingListItemBuilder) {
        // Adding a notification whose event ID is already in the list does nothing, so the first
        // instance added for an ID is the one kept.
        if (isDuplicate(notification)) {
            return
        } else {
            notifications.add(notification)
        }
    }

    /**
     * Formatted text of the value.
     */
    abstract fun buildText(): SpannableStringBuilder

    /**
     * Clear complex value.
     */
    abstract fun clearValue()

    /**
     * Get type of this event.
     */
    abstract fun getType(): Int

    /**
     * Test if list already contains notification with the same event ID.
     */
    fun isDuplicate(notification: TrainingListItemBuilder): Boolean {
        for (item in notifications) {
            // IDs are compared as strings, ignoring case. Each add scans the whole list.
            if (item.trainingEvent.id.toString().equals(notification.trainingEvent.id.toString(), true)) {
                return true
            }
        }
        return false
    }
}
