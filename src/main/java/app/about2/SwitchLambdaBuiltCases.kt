package app.about2

// The kinds of SwitchLambda that sites of the program build, with their lines as the first commit
// wrote them in SwitchLambda.kt where their names stand:
// - 1: ElmeVioComposable, the close action of the info manager;
// - 3: PresetsActivity, run 500 ms after the preset list shows;
// - 4: Activity2, the lazy list of its curve points;
// - 8: MapDownloadActionHandler, the "continue" button of the unfinished-download hint;
// - 2: usbtools.AppHelpers, the USB vendor/product pair of the adapter device type that the
//   UsbDeviceChooser was opened for;
// - 19: DashboardActionLambda, the centre/rotate hint 2 s after a tap on the map-centre button.
// SwitchLambda.kt keeps all the kinds in class SwitchLambdaUnbuiltCases, which stays out of the
// build.

import app.activity5.Activity2
import app.bottombar.MapPanelFragment
import app.device2.UsbDescriptor
import app.locus.util3.findAdapterDevice
import app.map.camera.RotationMode
import app.ui4.ViewHelper
import app.usbstate.UsbDeviceChooser
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert
import weltatra.android.locus.R
import app.map.util.LocusUtils
import app.mapmanager.MapManagerViewBasicFragment
import app.mapmanager.resumeUnfinishedDownloads
import com.dradenia.locus.basic.features.presets.PresetsActivity

/**
 * This is a single no-argument function whose behavior is picked by kind. Each kind expects a
 * specific type for arg. An arg of the wrong type fails with ClassCastException.
 */
class SwitchLambda(
    val arg: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * This constructor swaps the argument order and ignores extra.
     */
    constructor(kind: Int, arg: Any?, extra: Any?) : this(arg, kind)

    /**
     * Kinds that only have side effects return Unit. The others return the value they compute,
     * which may be null.
     */
    override fun invoke(): Any? {
        when (kind) {

            1 -> {
                (arg as InfoManagerFragment).dismiss()
                return Unit
            }

            2 -> {
                val b = arg as UsbDeviceChooser

                var asd: UsbDescriptor? = null

                // Both keys must be present in X, and the adapter must be found. Otherwise the
                // list stays empty.
                b.arguments?.getString("adapterPackage")?.let { adapterPackage ->
                    b.arguments?.getString("adapterDeviceTypeId")?.let {
                        findAdapterDevice(b.requireContext(), adapterPackage, it)?.let {

                            // A result that is not a UsbDescriptor leaves asd null, which gives an
                            // empty list.
                            asd = it.second as? UsbDescriptor
                        }
                    }
                }


                // The result holds at most one vendor/product pair.
                val result = asd?.let {
                    listOf(Pair(it.vendorId, it.productId))
                } ?: emptyList()


                return result
            }

            3 -> {
                with(arg as PresetsActivity) {
                    // Set once the list page shows, so that only later page switches slide (as
                    // the activity does after its other first pages).
                    LocusUtils.setSlideAnimation(viewFlipper)
                    return Unit
                }
            }

            4 -> {
                (arg as Activity2).let {
                    // A new list is filled on each call. It may come back empty.
                    val list = ArrayList<app.activity5.CurvePoint>()
                    (arg as Activity2?)?.fillPoints(list)
                    return list
                }
            }

            8 -> {
                // The hint's "continue": resume the unfinished offline-map download, as the
                // hint of MapManagerViewBasicFragment.loadMaps does.
                LocusUtils.resumeUnfinishedDownloads((arg as MapManagerViewBasicFragment).requireActivity())
                return Unit
            }

            19 -> {
                (arg as MapPanelFragment).let { f ->
                    // The tap started centring (the site schedules this only while centring was
                    // off). Two seconds later the hint tells that a further tap turns on rotation:
                    // only with hints on, the screen active, centring now on, rotation still off
                    // and the centre button set to control rotation too.
                    val map = f.panelMap.mapContent
                    if (
                        ((PrefsExpert.displayPref23.value as PrefBoolean).get() as Boolean)
                        && f.activity.isActive()
                        && map != null && map.locationState.isActive()
                        && map.cameraState.rotateMode == RotationMode.DISABLED
                        && f.panelMap.centerRotateEnabled
                    ) {
                        // If the centre button is missing, nothing is shown.
                        f.panelMap
                            .centerButton
                            ?.let {
                                with(ViewHelper) { it.reportViewPosition(
                                    "VIEW_HINT_MAP_CENTER_AND_ROTATE",
                                    R.string.button_center_rotate_info,
                                    R.string.button_center_rotate_info_full
                                ) }
                            }
                    }

                    return Unit
                }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
