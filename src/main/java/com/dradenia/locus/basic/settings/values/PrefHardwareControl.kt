/*
 * Keeps the hardware-control choice as two values, an on/off flag and a control type id. It loads
 * and saves them in preference storage and shows them as one radio list. loadSettings fills
 * enabled and mode either from the two current keys or, when the boolean key is still absent, by
 * working out a code from an older string key, an older boolean key, installed controller apps or
 * a default. findSelectedItem turns the pair into a HardwareControlType, and getControlMode and
 * defaultSummary build on it. The dialog writes enabled and mode straight into the fields on every
 * tap.
 */
package com.dradenia.locus.basic.settings.values

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.core.utils.BroadcastUtils
import app.context.Texts as Strings
import dialogui.PrefDialog
import app.dispatch6.y_2
import app.keymap.KeyBindings
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import settings.HardwareControlType
import hardwarecontrol.HardwareControlMode
import ui.RadioItem
import app.ui6.AnnotatedText as UiText

/**
 * Preference for hardware control.
 */
class PrefHardwareControl : PrefCustom(
    R.string.pref_use_hardware_buttons,
    R.string.pref_use_hardware_buttons_desc,
    "KEY_DIA_HARDWARE_CONTROL",
    Unit,
    null
) {

    // current value to show
    var enabled: Boolean = false
    /**
     * Id of the chosen HardwareControlType. It is kept and saved even while enabled is false, and
     * it starts as CUSTOM's id, which loadSettings also keeps when the resolved code matches no
     * type.
     */
    var mode: String = HardwareControlType.CUSTOM.id

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun needsDialog(): Boolean = true

    override fun loadSettings(storage: PaidStorage) {
        // The boolean key decides the path: once saveSettings has written it, later loads read
        // only the two current keys and skip every fallback below.
        if (storage.contains("KEY_B_HARDWARE_CONTROL")) {
            // load from current keys - if new keys are present
            enabled = storage.getValue(enabled, "KEY_B_HARDWARE_CONTROL")
            mode = storage.getValue(mode, Strings.getString(R.string.KEY_S_HARDWARE_CONTROL))
        } else {
            // not yet set; need to init default settings
            val modeCode = if (storage.contains(Strings.getString(R.string.KEY_S_HARDWARE_CONTROL))) {
                storage.getValue("", Strings.getString(R.string.KEY_S_HARDWARE_CONTROL))
            } else {
                // possible migration from old settings
                if (PaidStorage.prim.contains("KEY_B_USE_HARDWARE_BUTTONS")) {
                    if (PaidStorage.prim.getValue(false, "KEY_B_USE_HARDWARE_BUTTONS")) {
                        HardwareControlType.CUSTOM.id
                    } else {
                        Strings.getString(R.string.VALUE_HARDWARE_CONTROL_DISABLED)
                    }
                } else {
                    // no pref, load default
                    if (BroadcastUtils.isAppInstalled("eu.printed_circuit.cidriver")) {
                        HardwareControlType.CARPE_ITEM.id
                    } else if (BroadcastUtils.isAppInstalled("com.blackboxembedded.WunderLINQ")) {
                        HardwareControlType.WUNDERLINQ.id
                    } else {
                        Strings.getString(R.string.DEFAULT_HARDWARE_CONTROL)
                    }
                }
            }

            // A code that matches no entry id leaves enabled false and mode at its previous value.
            // Nothing is written back here; the current keys appear only once saveSettings runs.
            val item = HardwareControlType.entries.firstOrNull { it.id == modeCode }
            enabled = item != null
            mode = item?.id ?: mode
        }
    }

    override fun saveSettings(storage: PaidStorage) {
        storage.putPref(enabled, "KEY_B_HARDWARE_CONTROL")
        storage.putPref(mode, Strings.getString(R.string.KEY_S_HARDWARE_CONTROL))
    }

    /**
     * Get currently selected item.
     */
    fun findSelectedItem(): HardwareControlType? {
        // Null comes back both when control is disabled and when mode matches no entry's id, so
        // callers can't tell the two cases apart.
        if (!enabled) {
            return null
        }

        return HardwareControlType.entries.firstOrNull {
            it.id == mode
        }
    }

    /**
     * Mode of the key bindings for the hardware control in force; null while hardware control is
     * disabled or done by a controller's own app (Carpe Iter, WunderLINQ), which binds no keys.
     */
    fun getControlMode(): HardwareControlMode? = when (findSelectedItem()) {
        HardwareControlType.CUSTOM -> HardwareControlMode.CUSTOM
        HardwareControlType.KEYBOARD_SIMPLE -> HardwareControlMode.KEYBOARD_SIMPLE
        HardwareControlType.KEYBOARD_NUMPAD -> HardwareControlMode.KEYBOARD_NUMPAD
        HardwareControlType.KEYBOARD_EXTENDED -> HardwareControlMode.KEYBOARD_EXTENDED
        HardwareControlType.GAMEPAD -> HardwareControlMode.GAMEPAD
        // Used as an expression over the enum plus null, this when must be exhaustive, so adding a
        // HardwareControlType entry won't compile until it gets a branch here.
        HardwareControlType.CARPE_ITEM, HardwareControlType.WUNDERLINQ, null -> null
    }

    override fun defaultSummary(): UiText {
        val item = findSelectedItem()
        return item?.title ?: UiText(R.string.disabled)
    }

    override fun onShow() {
        KeyBindings.refreshKeys()
    }

    @Composable
    override fun drawDialogContent(
        activity: y_2,
        onDismiss: () -> Unit
    ) {
        // These states only drive which radio is checked. Each tap also writes the fields, so the
        // last tap stays in effect however the dialog is closed.
        val enabledState = remember {
            mutableStateOf(enabled)
        }
        val modeState = remember {
            mutableStateOf(mode)
        }

        PrefDialog(
            onDismiss,
            title = UiText(R.string.pref_use_hardware_buttons),
            content = {
                // option to disable hardware control
                RadioItem(UiText(R.string.disabled), !enabledState.value, {
                    // Disabling leaves modeState and mode unchanged, so the last type is still
                    // saved, but no type radio shows as checked until one is tapped again.
                    enabledState.value = false
                    enabled = false
                })

                // available control types
                HardwareControlType.entries.forEach { type ->
                    RadioItem(type.title, enabledState.value && modeState.value == type.id, {
                        enabledState.value = true
                        modeState.value = type.id
                        enabled = true
                        mode = type.id
                    })
                }
            },
            buttons = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        )
    }
}
