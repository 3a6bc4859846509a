package settings

import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Kinds of hardware control of the app (buttons of the device, keyboards, gamepads and
 * external controllers). [id] is the value stored in the hardware control preference
 * (KEY_S_HARDWARE_CONTROL; "0" stands for disabled); the key bindings of the app follow the
 * selected kind (KeyBindings.refreshKeys()).
 */
enum class HardwareControlType(val id: String, val title: AnnotatedText) {

    /** Buttons of the device or of any controller, each mapped to an action by the user. */
    CUSTOM("1", AnnotatedText(R.string.pref_use_hardware_buttons)),

    /** Keyboard with fixed keys for the basic map actions. */
    KEYBOARD_SIMPLE("2", AnnotatedText("Keyboard (simple)")),

    /** Keyboard with the map actions on its numeric keypad. */
    KEYBOARD_NUMPAD("3", AnnotatedText("Keyboard (numpad)")),

    /** Keyboard with fixed keys for the map actions and more. */
    KEYBOARD_EXTENDED("4", AnnotatedText("Keyboard (extended)")),

    /** Gamepad. */
    GAMEPAD("5", AnnotatedText("Gamepad")),

    /** Carpe Iter controller (driven through its app, eu.printed_circuit.cidriver). */
    CARPE_ITEM("6", AnnotatedText("Carpe Iter")),

    /** WunderLINQ controller (driven through its app, com.blackboxembedded.WunderLINQ). */
    WUNDERLINQ("7", AnnotatedText("WunderLINQ")),
}
