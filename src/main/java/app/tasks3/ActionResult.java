package app.tasks3;

/**
 * What the caller of a store item's action should do with its own screen once the action has run
 * (the value passed to StoreItemAction's onDone callback, also by GridResultHandler and
 * PointSelectListener): go back to the map, or just finish the current screen. The order is the
 * one store.ui2.AttachmentAction's switch on the ordinal implies (0 finishes, 1 returns to the map).
 */
public enum ActionResult {
    /** The action opened another screen (or none is needed): the caller finishes its screen. */
    FINISH_CURRENT,

    /** The action showed something on the map: the caller returns to the map screen. */
    RETURN_TO_MAP
}
