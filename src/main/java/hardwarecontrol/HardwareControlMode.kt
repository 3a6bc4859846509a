package hardwarecontrol

/**
 * How keys of the device, a keyboard or a gamepad drive the app: the key bindings of each mode
 * (KeyBindings.refreshKeys()). Controllers that talk to the app through their own apps (Carpe
 * Iter, WunderLINQ) have no mode here.
 */
enum class HardwareControlMode {
    /** Keys captured by the user for each action. */
    CUSTOM,

    /** Fixed keys of a keyboard for the basic map actions. */
    KEYBOARD_SIMPLE,

    /** Fixed keys of a keyboard's numeric keypad. */
    KEYBOARD_NUMPAD,

    /** Fixed keys of a keyboard for the map actions and more. */
    KEYBOARD_EXTENDED,

    /** Buttons of a gamepad. */
    GAMEPAD,
}
