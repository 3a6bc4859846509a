package app.folder

import app.actions7.ThemedComposable

/** Look of the selected-content actions (SelectedContentActions). */
object SelectedActionsDefaults {

    /**
     * Colour of another app's icon in the list: the one that the action menus give app drawables
     * (app.actions7.ActionItem.buildIcon).
     */
    @JvmField
    val appIconStyle: ThemedComposable = ThemedComposable.LOCAL_SHAPE
}
