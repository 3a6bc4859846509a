package app.about2

import android.graphics.ImageFormat
import app.dispatch2.DispatchAction
import app.animation3.GeocacheLogsScreen
import app.animation3.LocusMapHolder
import app.animation3.Nothing2
import app.animation3.PendingItems
import app.animation3.PredicateLambda
import app.animation3.TrackViewState
import app.calendar.FloatProviderAdapter
import app.actions7.ActionRegistry2 as ScreenLauncher
import app.device2.UsbDescriptor
import app.di.AppComponentImpl
import app.di.SensorOwnerHolderK
import app.flow.collect.StateFlowHolder
import dagger.hilt.android.EntryPointAccessors as EntryPointAccess
import app.live.LiveTrackScreen
import app.locus.util3.AppUtils
import app.bottombar.DeviceHelper
import app.bottombar.MapPanelFragment
import app.bottombar.RadarThreatsPanel
import app.mapmode.MapControlMode
import app.math.MathUtils
import app.activity5.Activity2
import app.screen.ScreenHelper
import app.actions5.ActionSource as ScreenSource
import app.sensors.OptionCycle
import app.sensors.SensorHolder
import app.state.AppState
import app.toast.Toaster
import app.trackdata.TrackBundles
import app.tracking.TrackingActions
import app.trackview.TrackScreenEntryPoint
import app.dashboard.items.TrackViewModelFactory
import app.trackview.ZuTrackScreen
import app.ui4.ViewExtensions
import app.ui4.ViewUtils
import app.units2.Density
import androidx.compose.ui.unit.Dp as Dimension
import app.usbstate.UsbDeviceChooser
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.basic.features.presets.PresetsActivity
import com.dradenia.locus.settings.AppSettings
import com.dradenia.locus.settings.PrefsExpert
import weltatra.android.locus.R
import java.util.concurrent.atomic.AtomicReference

/**
 * This is a single no-argument function whose behavior is picked by kind. Kinds 0 to 20 each
 * expect a specific type for arg, and any other kind expects a ZuTrackScreen. An arg of the wrong
 * type fails with ClassCastException.
 */
class SwitchLambdaUnbuiltCases(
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

            0 -> {
                return (arg as Array<*>).size
            }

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
                        AppUtils.findAdapterDevice(b.getActivity(), adapterPackage, it)?.let {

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
                    ViewExtensions.refresh(viewFlipper)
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

                TrackingActions.startLiveTrack((arg as LiveTrackScreen).S0())

                return Unit
            }

            9 -> {
                val localDensity = arg as Density

                return localDensity.dpToPx(125.0f)
            }

            10 -> {
                return (arg as GeocacheLogsScreen).state.target.current()
            }

            12 -> {
                (arg as DispatchAction).invoke()
                // This always returns true once the action has run.
                return true
            }

            13 -> {
                (arg as Nothing2).callback.invoke()

                return Unit
            }

            14 -> {
                val nR: Float = (arg as FloatProviderAdapter).invoke()
                // The padding lies between 24 and 16, depending on the value from the provider.
                val listPadding = Dimension(MathUtils.interpolate(24.0f, 16.0f, nR))

                return listPadding
            }

            15 -> {
                return (arg as TrackViewState).current
            }

            16 -> {
                val isPortrait = ((arg as LocusMapHolder).portraitState as StateFlowHolder).value as Boolean

                return Unit
            }

            17 -> {
                (arg as PendingItems).let { sp ->

                    sp.current?.let {
                        // This runs only when current is set. Items are filtered with
                        // PredicateLambda(16) before the scope owner is notified, so the
                        // notification comes after the change.
                        fk0.v_2.w0(
                            sp.items,
                            PredicateLambda(16)
                        )
                        sp.scope?.let { scope ->
                            scope.owner?.notifyChanged(scope, null)
                        }
                    }
                }
                return Unit
            }

            18 -> {
                (arg as SensorHolder).let { comp ->

                    comp.indexState.let {
                        // The index wraps around. With 3 options it goes 0, 1, 2, 0.
                        // OptionCycle.options must not be empty, or the remainder throws
                        // ArithmeticException.
                        it.value = ((it.value as Number).toInt() + 1) % OptionCycle.options.size
                    }
                }
                return Unit
            }

            19 -> {
                (arg as MapPanelFragment).let { f ->

                    if (
                        ((PrefsExpert.displayPref23.value as PrefBoolean).get() as Boolean)
                        && f.host.f0()
                        && AppState.current().isActive()
                        && AppState.current().rotation.mode == MapControlMode.DISABLED
                        && (AppSettings.hintsPref().read() as Boolean)
                    ) {
                        // The hint also needs a non-null result from ScreenHelper.find(2, false).
                        // If fabCenter is null, nothing is shown.
                        if (ScreenHelper.find(2, false) != null) {
                            f.panelMap
                                .centerButton
                                ?.let {
                                    with(app.ui4.ViewHelper) { it.reportViewPosition(
                                        "VIEW_HINT_MAP_CENTER_AND_ROTATE",
                                        R.string.button_center_rotate_info,
                                        R.string.button_center_rotate_info_full
                                    ) }
                                }
                        }
                    }

                    return Unit
                }
            }

            20 -> {
                (arg as RadarThreatsPanel).let { view ->

                    RadarThreatsPanel.findActiveSensor()?.let { mgPop ->
                        mgPop.sensorRef.sensor?.let { sensor ->

                            // toggles the notification flag of the radar sensor
                            if (sensor.isGarVarNotifyEnabled()) {
                                sensor.setParameter("garVarNotifyEnabled", "0")
                                Toaster.showShort(
                                    Toaster, R.string.sen_radar_notify_disabled
                                )

                            } else {
                                sensor.setParameter("garVarNotifyEnabled", "1")
                                Toaster.showShort(
                                    Toaster, R.string.sen_radar_notify_enabled
                                )
                            }

                            // The flag is read back from the sensor instead of being flipped
                            // locally, so the panel shows the value the sensor actually holds.
                            val edv = sensor.isGarVarNotifyEnabled()
                            view.hasSensor.value = edv

                            // Returning here keeps the screen launch below for the case with no
                            // radar or no sensor.
                            return Unit
                        }
                    }

                    // This is reached only when there is no current radar or it has no sensor.
                    ScreenLauncher.executeActionWithDefaults(
                        10706L,
                        view.activity, null, ScreenSource.SCREEN_MAIN,
                        null, 20
                    )
                    return Unit
                }

            }

            else -> {

                (arg as ZuTrackScreen).let {
                    val sensorOwnerHolderK =
                        (EntryPointAccess.fromApplication(it.getActivity(), TrackScreenEntryPoint::class.java) as AppComponentImpl)
                            .holderProvider.get() as SensorOwnerHolderK

                    // The track is read from the bundle on each call, so every factory gets its
                    // own track.
                    val track = TrackBundles.readTrack(it.requireArguments())

                    // The factory is built from that track and the holder taken from the entry
                    // point.
                    return TrackViewModelFactory(track, sensorOwnerHolderK)
                }
            }
        }
    }
}
