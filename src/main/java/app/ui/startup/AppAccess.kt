package app.ui.startup

import app.base.BaseApplication

/** The running application itself, as the start screen's view model reads it from AppContextHolder.app. */
internal fun BaseApplication.application(): BaseApplication = this

/** Value stored under the key, typed as the default (PaidStorage.getPref). */
internal fun <T> app.locus.background.PaidStorage.get(defValue: T, key: String): T = getPref(defValue, key)

/** The bytes stored under the key; an empty array when the key holds nothing (PaidStorage.getBytesPref). */
internal fun app.locus.background.PaidStorage.getBytes(key: String): ByteArray = getBytesPref(key)

/** The application's context (the view model resolves the location contracts' activities with it). */
internal val android.app.Application.context: android.content.Context
    get() = applicationContext
