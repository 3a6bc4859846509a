package app.tasks3

import android.graphics.drawable.Drawable

/**
 * The special action of a store item (config.ConfigLoader.getSpecialAction, shown by the store
 * item detail): the button's [text], its optional [icon] (drawn at the start of the button) and the
 * [action] a click runs (app.actions.ActionClickListener case 27).
 */
class TaskActionStoreSetup(
    val text: CharSequence,
    val icon: Drawable?,
    val action: () -> Unit
)
