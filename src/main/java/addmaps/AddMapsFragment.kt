/*
 * Builds the content of a full-width bottom sheet for adding maps, as a Compose list of section
 * headers and tappable entries grouped into online, offline and web-service sections.
 * createContentView hosts AddMapsContent in a ComposeView. AddMapsContent reads boolean resources,
 * FeatureFlags, a PaidStorage preference and ItemRegistry to decide which entries appear, then
 * renders them in the order they were added. Each tappable entry sends its own numeric id through
 * a freshly built ActionDispatcher, so the id also selects the action, while headers share
 * HEADER_ID and take no clicks. configureDialog and getState hook the sheet into the base class's
 * sizing and analytics.
 */
package addmaps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.SheetDialog
import format.ConfigFactory
import app.context.ResourceUtils
import addmaps.AddMapsMenuItem
import app.locus.background.PaidStorage
import app.locus.util2.FeatureFlags
import app.store.items.ItemRegistry
import app.ui6.AnnotatedText
import app.ui.common.CommonUtils
import app.ui4.AnalyticsParams
import app.action.ActionDispatcher
import com.dradenia.locus.maps.services.Type
import app.bottomsheet.BottomSheetBehaviorWrapper
import weltatra.android.locus.R

class AddMapsFragment : BaseBottomSheetFragment() {

    /**
     * Tells the base sheet to span the full width; the getter always returns true.
     */
    override val isFullWidthSheet: Boolean
        get() = true

    /**
     * Returns a ComposeView bound to the fragment's context; requireContext throws if the fragment
     * is not attached when this runs.
     */
    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AddMapsContent()
            }
        }
    }

    @Composable
    private fun AddMapsContent() {
        // A plain local list, rebuilt from scratch on every recomposition, whose order is the
        // on-screen order; each entry holds a composable lambda that is only invoked later inside
        // the LazyColumn below.
        val menuItems = mutableListOf<AddMapsMenuItem>()

        // Add online maps
        if (ResourceUtils.getBooleanRes(R.bool.param_maps_support_online_maps, true)) {
            // The Online header and item 10 appear only when both the online-maps resource and
            // isSettingFlag12 hold; if either is false, the sheet starts at the Offline header.
            if (FeatureFlags.isSettingFlag12()) {
                val onlineHeader = AnnotatedText(R.string.online)
                // Ids are not read when rendering, since forEach below only calls content, so
                // repeating HEADER_ID across headers causes no clash there.
                menuItems += AddMapsMenuItem(
                    id = HEADER_ID,
                    content = @Composable {
                        TypedListItem(
                            header = onlineHeader,
                            iconRes = R.drawable.dev_ic_os_world_f5o
                        )
                    }
                )
                // Id 10 is both this entry's id and the value the click passes to the dispatcher;
                // keep the two in step when renumbering.
                menuItems += AddMapsMenuItem(
                    id = 10L,
                    content = @Composable {
                        TypedListItem(
                            text = stringResource(R.string.add_online_maps_title),
                            summary = stringResource(R.string.add_online_maps_desc),
                            iconRes = R.drawable.dev_ic_os_world_add_fq1,
                            modifier = Modifier.clickable {
                                // The click wraps the entry's id in ListItemParams and hands it to
                                // a new ActionDispatcher built from this fragment and 23; a
                                // dispatcher is created on each tap, not kept between taps.
                                ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(10L))
                            }
                        )
                    }
                )
            }
        }

        // Add offline maps
        val offlineHeader = AnnotatedText(R.string.offline)
        // The Offline header is added whatever the flags say, and items 21 and 22 below are
        // unconditional too, so the sheet always shows at least these three rows.
        menuItems += AddMapsMenuItem(
            id = HEADER_ID,
            content = @Composable {
                TypedListItem(
                    header = offlineHeader,
                    iconRes = R.drawable.dev_ic_os_world_f5o
                )
            }
        )
        // Item 20 is gated on the same isSettingFlag12 check as the online block, so turning that
        // flag off removes item 20 together with item 10.
        if (FeatureFlags.isSettingFlag12()) {
            menuItems += AddMapsMenuItem(
                id = 20L,
                content = @Composable {
                    TypedListItem(
                        text = stringResource(R.string.add_offline_maps_file),
                        summary = stringResource(R.string.add_offline_maps_file_desc),
                        modifier = Modifier.clickable {
                            ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(20L))
                        }
                    )
                }
            )
        }
        menuItems += AddMapsMenuItem(
            id = 21L,
            content = @Composable {
                TypedListItem(
                    text = stringResource(R.string.add_offline_maps_file_title),
                    summary = stringResource(R.string.add_offline_maps_file_desc),
                    iconRes = R.drawable.dev_ic_os_folder_fao,
                    modifier = Modifier.clickable {
                        ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(21L))
                    }
                )
            }
        )
        menuItems += AddMapsMenuItem(
            id = 22L,
            content = @Composable {
                TypedListItem(
                    text = stringResource(R.string.title_add_online_maps_catalog),
                    summary = stringResource(R.string.title_add_online_maps_catalog_desc),
                    iconRes = R.drawable.dev_ic_os_world_f5o,
                    modifier = Modifier.clickable {
                        ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(22L))
                    }
                )
            }
        )

        // Add WMS/WMTS maps
        if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true) ||
            ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true) ||
            ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)) {

            // The web-service section needs at least one of the WMS, WMTS or WFS resources to be
            // true and then this stored preference. The WSL resource is not part of the outer
            // check, so with only WSL enabled, item 30 never appears.
            if (PaidStorage.prim.getPref(true, "KEY_B_MAP_MANAGER_TAB_WMS_VISIBLE")) {
                // Builds the header text by appending one entry per enabled type in the fixed
                // order WMS, WMTS, WFS; with WMTS disabled, for example, only WMS and WFS are
                // appended. The resources are read again here rather than cached from the outer
                // check.
                val listSupportedInfo = StringBuilder().apply {
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true)) {
                        ConfigFactory.appendItem(this, Type.WMS)
                    }
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true)) {
                        ConfigFactory.appendItem(this, Type.WMTS)
                    }
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)) {
                        ConfigFactory.appendItem(this, Type.WFS)
                    }
                }

                // header lists the supported service types
                val wsHeader = AnnotatedText(listSupportedInfo.toString())
                // The header text comes from the builder rather than from a string resource, so it
                // changes with the enabled service types.
                menuItems += AddMapsMenuItem(
                    id = HEADER_ID,
                    content = @Composable {
                        TypedListItem(
                            header = wsHeader,
                            iconRes = R.drawable.dev_ic_os_world_f5o
                        )
                    }
                )

                // Items 30 to 32 each depend only on their own resource flag, in addition to the
                // outer section checks.
                if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wsl, true)) {
                    menuItems += AddMapsMenuItem(
                        id = 30L,
                        content = @Composable {
                            TypedListItem(
                                text = stringResource(R.string.menu_add_map_wsl_title),
                                summary = stringResource(R.string.menu_add_map_wsl_desc),
                                iconRes = R.drawable.dev_ic_os_world_add_fq1,
                                modifier = Modifier.clickable {
                                    ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(30L))
                                }
                            )
                        }
                    )
                }

                if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true)) {
                    menuItems += AddMapsMenuItem(
                        id = 31L,
                        content = @Composable {
                            TypedListItem(
                                text = stringResource(R.string.menu_add_map_wms_title),
                                summary = stringResource(R.string.menu_add_map_wms_desc),
                                iconRes = R.drawable.dev_ic_os_world_add_fq1,
                                modifier = Modifier.clickable {
                                    ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(31L))
                                }
                            )
                        }
                    )
                }

                if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true)) {
                    menuItems += AddMapsMenuItem(
                        id = 32L,
                        content = @Composable {
                            TypedListItem(
                                text = stringResource(R.string.menu_add_map_wmts_title),
                                summary = stringResource(R.string.menu_add_map_wmts_desc),
                                iconRes = R.drawable.dev_ic_os_world_add_fq1,
                                modifier = Modifier.clickable {
                                    ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(32L))
                                }
                            )
                        }
                    )
                }

                // Item 33 needs both paid-feature support on the basic item and the WFS resource.
                // A build with WFS enabled but without paid support still names WFS in the header
                // yet shows no WFS entry.
                if (ItemRegistry.getBasicItem().isSupportPaidFeatures) {
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)) {
                        menuItems += AddMapsMenuItem(
                            id = 33L,
                            content = @Composable {
                                TypedListItem(
                                    text = stringResource(R.string.menu_add_map_wfs_title),
                                    summary = stringResource(R.string.menu_add_map_wfs_desc),
                                    iconRes = R.drawable.dev_ic_os_world_add_fq1,
                                    modifier = Modifier.clickable {
                                        ActionDispatcher(this@AddMapsFragment, 23).invoke(app.listing.ListItemParams(33L))
                                    }
                                )
                            }
                        )
                    }
                }
            }
        }

        // All entries go into a single LazyColumn item holding a Column, so they are composed
        // together, in list order, rather than one lazy item each.
        androidx.compose.foundation.lazy.LazyColumn(
            content = { item {
                Column {
                    // Only each entry's content lambda is called here; neither the id nor the list
                    // position affects what is drawn.
                    menuItems.forEach { item ->
                        item.content()
                    }
                }
            } }
        )
    }

    /**
     * Supplies the screen label and class name for analytics; the two remaining fields are passed
     * as null.
     */
    public override fun getState(): AnalyticsParams {
        return AnalyticsParams("Add maps", "AddMapsFragment", null, null)
    }

    /**
     * Both arguments are ignored; the only effect is the base-class call showMediumSheet.
     */
    public override fun configureDialog(dialog: SheetDialog, root: BottomSheetBehaviorWrapper) {
        showMediumSheet()
    }

    /**
     * Items 30 to 33 get a click handler here, like entries 10 and 20 to 22.
     */
    companion object {
        // id shared by all section header items
        private const val HEADER_ID = -9223372036854775807L
    }
}
