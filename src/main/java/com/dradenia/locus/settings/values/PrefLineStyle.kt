/*
 * Keeps a LineStyle preference as a byte array in the primary PaidStorage and shows it as a
 * clickable Compose item. onInit turns the stored bytes into a LineStyle, falling back to
 * defaultValue when nothing usable is stored, and onPrefsChanged writes the current value back in
 * the same byte form. drawPreference registers a result handler and opens LineStyleSelector under
 * one shared id, so the selector's answer comes back through LineStyleSelector.onResult. Copying
 * this preference is refused.
 */
package com.dradenia.locus.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dispatch3.AbstractPreference
import app.dispatch6.ActivityContext
import app.items.DrawGraphicsItem
import app.items.LineStylePreview
import app.items.PrefTitle
import app.locus.background.PaidStorage
import app.results.RegisterResultHandler
import app.settings.ui2.LineStyleSelector
import app.compose.rememberPrefState
import com.dradenia.kmp.logger.logE
import locus.api.objects.styles.LineStyle
import java.io.IOException
import kotlin.random.Random

/**
 * Handle line style.
 */
open class PrefLineStyle(
    titleRes: Int,
    descriptionRes: Int,
    key: String,
    defaultValue: LineStyle
) : AbstractPreference(
    titleRes,
    descriptionRes,
    key,
    defaultValue,
    null
) {

    init {
        // Attached in the constructor, so every instance, subclasses included, is bound to this
        // storage before any load or save callback runs.
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Indicates, if preference is active or not and its behavior should be changed.
     */
    open val isEnabled: Boolean = true

    /**
     * Building item using Jetpack Compose.
     */
    @Composable
    final override fun drawPreference(context: ActivityContext) {
        val preferenceState = rememberPrefState(this)
        val enabled = isEnabledInCompose()

        // generate random ID for this preference
        val graphicItemId = remember { Random.nextInt(20000) + 25000 }

        // handle result of the line style selection
        RegisterResultHandler(graphicItemId) { resultCode, data ->
            LineStyleSelector.onResult(this, resultCode, data)
        }

        // draw item
        DrawGraphicsItem(
            title = { PrefTitle(this) },
            description = { LineStylePreview(this, preferenceState) },
            enabled = enabled,
            modifier = Modifier
                .clickable(
                    enabled = enabled,
                    onClick = {
                        LineStyleSelector.show(context, this, graphicItemId, preferenceState)
                    }
                )
        )
    }

    /**
     * Create copy of preferences of this object.
     * @return copy of preference of this object
     */
    final override fun createCopy(): AbstractPreference {
        // Any caller of createCopy on this type gets this exception, so copies must not be
        // requested for line-style preferences.
        throw UnsupportedOperationException("Copy of 'LineStyle' preferences not possible")
    }

    override fun onInit(h: PaidStorage, default: Boolean) {
        // Only IOException from reading is caught and turned into null; other exceptions leave
        // this method.
        val ls = try {
            val bytes = h.getPref(
                byteArrayOf(),
                key
            ) as ByteArray
            // An empty array, which is also the default passed to getPref, means no style was
            // saved, so defaultValue is used below.
            if (bytes.isEmpty()) {
                null
            } else {
                LineStyle().apply { read(bytes) }
            }
        } catch (ie: IOException) {
            logE("load($h, $default)", ie)
            null
        }

        // store value
        setValueWithDefaults(ls ?: defaultValue, false, default)
    }

    override fun onPrefsChanged(h: PaidStorage) {
        // The value is serialized with getAsBytes, the counterpart of the read(bytes) call that
        // onInit uses to load it.
        h.putPref(
            (value as LineStyle).getAsBytes(),
            key
        )
    }
}
