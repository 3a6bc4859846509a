package app.browse;

/**
 * Level of actions offered on the library screens. BASIC offers every action (visibility,
 * export, delete...); PICKER is the reduced level used while items are picked for a caller.
 * The name is what the folder preferences store.
 */
public enum ActionLevel {
    BASIC,
    PICKER
}
