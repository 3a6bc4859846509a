package app.geocache4

import android.view.View
import app.backup3.BackupActionHandler
import app.dialog.AppDialog
import app.map.layers.OnlineMapLayer
import app.mapmanager.MapSourceAdapter
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.preset.Preset
import app.preset.PresetManager
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity
import com.dradenia.locus.basic.features.presets.PresetsActivity
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import com.dradenia.locus.maps.services.ProviderSimple
import layermenu.LayerMenuCallback
import providermenu.ProviderMenuCallback

/**
 * The kinds of the merged action class that sites of the program build, with their lines as the
 * first commit wrote them in ActionLambda.kt:
 * - 21: the preset name dialog's confirm (PresetsActivity);
 * - 23 and 25: the menu button of an online map's and of a provider's row (MapSourceAdapter);
 * - 6: the theme chooser's list (CustomUserActivity), without its long click (see [invoke]).
 * Kinds 1 (the text context menu, ComposeHelpers) and 24 (the menu button of a map source's row,
 * MapSourceAdapter) are built
 * too, but are not written yet: see [invoke]. ActionLambda.kt keeps all the kinds in class
 * ActionLambdaUnbuiltCases, which stays out of the build: the other kinds are built by no site,
 * and many of the names they use are declared nowhere.
 */
class ActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {

    /**
     * This constructor stores items first and the activity second, which is the order kind 6 reads
     * them in.
     */
    constructor(activity: CustomUserActivity, items: ArrayList<*>, dialogs: Array<AppDialog>) :
            this(6, items, activity, dialogs)

    override fun invoke(arg: Any?): Any? {
        // Each kind casts first, second, third and arg to the types it was built with, so a wrong
        // combination throws ClassCastException.
        return when (kind) {
            21 -> {
                val activity = first as PresetsActivity
                val input = second as InputTextLayoutWithIcon
                val preset = third as Preset?
                val name = input.getText(true)
                // Invalid or missing text changes nothing, but the method still returns true.
                if (name != null) {
                    if (preset == null) {
                        // If the preset cannot be created, the method returns true without
                        // refreshing the list.
                        if (PresetManager.createPreset(name, input.iconName) == null) {
                            return true
                        }
                    } else {
                        val iconName = input.iconName
                        // The snapshot is taken before the name and icon change and is passed to
                        // save with the new values.
                        val previous = preset.getContainer()
                        preset.setName(name, true)
                        preset.profileName = iconName
                        preset.save(previous)
                    }
                    activity.updateContent()
                }
                true
            }

            6 -> {
                // Configures the theme chooser's list: one card row per skin; a click dismisses
                // the dialog, loads the skin and remembers it (BackupActionHandler.onItemClick).
                val activity = second as CustomUserActivity
                val items = first as ArrayList<*>
                @Suppress("UNCHECKED_CAST")
                val dialogs = third as Array<AppDialog>
                val builder = arg as ListBuilder
                ListBuilder.`createConfiguredAdapter$default`(builder, items, 0, false, 0, 30)
                builder.applyCardPadding()
                builder.clickListener = BackupActionHandler(activity, dialogs, items)
                Unit
            }

            23 -> {
                val adapter = first as MapSourceAdapter
                val layer = second as OnlineMapLayer
                val item = third as ListItemParams
                val view = arg as View
                adapter.listener.onSourceAction(view, layer, LayerMenuCallback(adapter, item, false))
                Unit
            }

            25 -> {
                val adapter = first as MapSourceAdapter
                val provider = second as ProviderSimple
                val item = third as ListItemParams
                val view = arg as View
                adapter.listener.onProviderAction(view, provider, ProviderMenuCallback(adapter, item))
                Unit
            }

            // 1: the text context menu's items are Compose's own (ContextMenuItemsBuilder and its
            // label, icon and click lambdas stand nowhere).
            // 6 (above) leaves out the first commit's long click on a skin row,
            // activitylambdas.UserActivityLambda(activity, dialogs, false, 12), which stands nowhere.
            // 24: the map source row's menu callback (sourcemenu.SourceMenuLambda, a PageHolder)
            // stands nowhere.
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
