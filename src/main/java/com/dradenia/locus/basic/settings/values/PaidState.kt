package com.dradenia.locus.basic.settings.values

import app.settings.AppSettings

/**
 * The premium state of the app, for preferences whose effect is a premium feature (their stored
 * flag counts only while [isPaid]).
 */
internal fun paidState(): AppSettings = AppSettings.instance

/**
 * True while the premium features are unlocked (the premium item is owned).
 */
internal val AppSettings.isPaid: Boolean
    get() = isUnlocked
