/*
 * Lets the user bind hardware keys to an action by pressing them in a dialog. Keys are held as
 * (key code, prefixed) pairs in one list, which capturedKeys exposes. loadSettings parses a stored
 * "|"-separated string into that list, the dialog adds or removes pairs as keys are pressed or
 * rows are tapped, and saveSettings turns the list into a KeyRuleSet and stores its value. The
 * summary and the dialog show each code by its keyNames label, or as a number when there is no
 * label. onShow runs the GeneralPrefFactory callback.
 */
package com.dradenia.locus.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.settings.GeneralPrefFactory
import app.convert.LooseValueParser
import dialogui.PrefDialog as SettingsDialog
import app.keymap.KeyCodeRule
import keyrules.KeyRuleSet
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import strings.StringUtils
import app.ui6.AnnotatedText
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import java.util.ArrayList

/**
 * Preference for key capture
 */
class PrefKeyCapture(prefTitle: Int,
                     prefKey: String,
                     private val defaultKeys: String,
                     private val callback: GeneralPrefFactory) : PrefCustom(
    prefTitle,
    R.string.pref_hardware_buttons_action_desc,
    prefKey,
    Unit,
    null
) {

    // captured keys (key code, prefixed flag)
    private val keys = ArrayList<Pair<Int, Boolean>>()

    /** The captured keys (key code, prefixed flag) that KeyBindings.bindCapture binds; the same list. */
    @JvmField
    val capturedKeys: List<*> = keys

    init {
        attachPrefs(PaidStorage.prim)
    }

    /**
     * The preference always opens its dialog rather than acting directly.
     */
    override fun needsDialog(): Boolean = true

    override fun loadSettings(storage: PaidStorage) {
        // Cleared first so that a reload replaces the list rather than appending to it; a blank
        // stored value therefore leaves no keys.
        keys.clear()
        val value = storage.getValue(defaultKeys, key)
        if (!value.isBlank()) {
            val rules = ArrayList<KeyCodeRule>()
            val valid = StringUtils.isValid(value)
            val duration = ToastDuration.MEDIUM
            // An invalid stored string gives a warning toast and no keys at all, never a partial
            // list. The toast is shown only when the key itself is valid.
            if (!valid) {
                if (StringUtils.isValid(key)) {
                    ToastBuilder(MessageType.WARNING, duration).apply {
                        text = "Values for '$key' action not valid"
                    }.show(0L)
                }
            } else {
                rules.clear()
                // Parts are separated by "|", and trailing empty parts are dropped. For example,
                // "s12|34|" gives the parts "s12" and "34", read as (12, prefixed) and (34, not
                // prefixed).
                for (part in value.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }) {
                    // keys with "s" prefix are stored as prefixed rules
                    val prefixed = part.startsWith("s")
                    val code = if (prefixed) {
                        LooseValueParser.parseInt(0, part.substring(1))
                    } else {
                        LooseValueParser.parseInt(0, part)
                    }
                    // A part that parses to 0 is reported and skipped, while the other parts still
                    // load.
                    if (code == 0) {
                        ToastBuilder(MessageType.WARNING, duration).apply {
                            text = "Key value '$part' for '$key' action not valid"
                        }.show(0L)
                    } else {
                        rules.add(KeyCodeRule(code, prefixed))
                    }
                }
            }
            // Rules are copied into keys in stored order, and duplicates in the stored string are
            // kept.
            for (rule in ArrayList(rules)) {
                keys.add(Pair(rule.keyCode, rule.prefixed))
            }
        }
    }

    override fun saveSettings(storage: PaidStorage) {
        val prefKey = key
        // Prefixed pairs are added directly to the rule set, and skipped when it already holds the
        // same code as prefixed; unprefixed pairs go through addKey. For example, keys [(12,
        // true), (12, true), (34, false)] add one prefixed rule for 12 and pass 34 to addKey.
        val ruleSet = KeyRuleSet(prefKey)
        for ((code, prefixed) in keys) {
            if (prefixed) {
                if (ruleSet.contains(code, true)) {
                    continue
                }
                ruleSet.rules.add(KeyCodeRule(code, true))
                continue
            }
            ruleSet.addKey(code)
        }
        // The whole rule set replaces whatever was stored under this preference's key.
        storage.putPref(ruleSet.toPrefValue(), prefKey)
    }

    override fun defaultSummary(): AnnotatedText {
        if (keys.isEmpty()) {
            return AnnotatedText("")
        }
        // Each code shows its keyNames label when it has one and its plain number otherwise,
        // joined by ", ".
        return AnnotatedText(keys.joinToString(", ") { keyNames[it.first] ?: it.first.toString() })
    }

    override fun onShow() {
        callback.invoke()
    }

    @Composable
    override fun drawDialogContent(screen: BaseDrawerActivity,
                         onClickAction: () -> Unit) {
        // The snapshot list is filled from keys once, when first composed, and it drives
        // recomposition. Every later add or remove is applied to both lists so they stay in step.
        val list = remember {
            SnapshotStateList<Pair<Int, Boolean>>().apply {
                addAll(keys.toList())
            }
        }
        val focusRequester = remember { FocusRequester() }
        val title = AnnotatedText(titleRes)

        SettingsDialog(
            onDismiss = onClickAction,
            title = title,
            content = {
                LaunchedEffect(focusRequester) {
                    // Focus is requested when the dialog content first composes, so key presses
                    // reach the onKeyEvent handler below without a tap first.
                    focusRequester.requestFocus()
                }
                Column {
                    list.forEach { item ->
                        BasicText(
                            text = keyNames[item.first] ?: item.first.toString(),
                            modifier = Modifier.clickable {
                                // remove captured key
                                list.remove(item)
                                // Tapping a row removes that exact pair, so a prefixed and an
                                // unprefixed entry for the same code are removed separately.
                                keys.remove(item)
                            }
                        )
                    }
                }
            },
            buttons = {
                BasicText(
                    text = stringResource(android.R.string.ok),
                    modifier = Modifier.clickable(onClick = onClickAction)
                )
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .focusable(true, null)
                .onKeyEvent { event ->
                    // capture pressed key
                    if (event.type == KeyEventType.KeyDown) {
                        // Captured keys are always unprefixed. A pair already in the list is
                        // ignored, but a loaded prefixed pair for the same code does not block it,
                        // because the flag is part of Pair equality.
                        val item = Pair(event.nativeKeyEvent.keyCode, false)
                        if (!list.contains(item)) {
                            list.add(item)
                            keys.add(item)
                        }
                        // A key-down event is consumed whether or not its key was added; every
                        // other event type is passed on.
                        true
                    } else {
                        false
                    }
                }
        )
    }

    /**
     * keyNames gives labels for some key codes; any code missing from it is shown as its number.
     */
    companion object {

        // readable names of special keys
        @JvmField
        val keyNames: Map<Int, String> = mapOf(
            70 to "=",
            69 to "-",
            81 to "+",
            68 to "`",
            71 to "[",
            72 to "]",
            73 to "\\",
            74 to ";",
            75 to "'",
            55 to ",",
            56 to ".",
            76 to "/",
            17 to "*",
            18 to "#",
            77 to "@",
            157 to "Numpad +",
            156 to "Numpad -",
            155 to "Numpad *",
            154 to "Numpad /",
            158 to "Numpad .",
            159 to "Numpad ,",
            161 to "Numpad =",
            24 to "Vol +",
            25 to "Vol -",
            19 to "D-pad \u2191",
            20 to "D-pad \u2193",
            21 to "D-pad \u2190",
            22 to "D-pad \u2192",
            23 to "D-pad OK"
        )
    }
}
