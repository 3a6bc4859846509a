/*
 * Packs twenty-two unrelated actions into one Function0, chosen by an integer kind and applied to
 * a single untyped argument. Each call of invoke casts arg to the type its branch expects. The
 * branch then either performs a side effect and returns Unit, or returns a computed value: an
 * array size, a list of USB vendor and product pairs, a 30 fps target range, camera output sizes,
 * a set of camera quirks, pixel sizes, padding or a track view-model factory. Branches share no
 * state; the instance only holds arg and kind, so the same object takes the same branch on every
 * call.
 */
package app.about2

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import android.util.Range
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import app.dispatch2.DispatchAction
import app.activity5.ActionSourceHolder
import app.animation3.GeocacheLogsScreen
import app.animation3.LocusMapHolder
import app.animation3.Nothing2
import app.animation3.PendingItems
import app.animation3.PredicateLambda
import app.ui8.RouteData
import app.animation3.TrackViewState
import app.calendar.FloatProviderAdapter
import app.camera.CameraInfoHolder
import app.camera.CameraInfoUtils
import app.camera4.CharacteristicsGetter
import app.common.ErrorMessages
import app.common.ScreenLauncher
import app.device.DeviceChecks
import app.device2.UsbDescriptor
import app.di.AppComponentImpl
import app.di.SensorOwnerHolderK
import app.flow.collect.StateFlowHolder
import app.futures.FailedFuture
import app.futures.FutureUtils
import app.hardware.HardwareChecks
import app.inject.EntryPointAccess
import app.live.LiveTrackScreen
import app.locus.util3.AppUtils
import app.logging.CameraLog
import app.bottombar.DeviceHelper
import app.bottombar.MapPanelFragment
import app.bottombar.RadarThreatsPanel
import app.mapmode.MapControlMode
import app.math.MathUtils
import app.activity5.Activity2
import app.quirks.ErrorHolder
import app.quirks.QuirkConfig
import app.quirks.QuirkSet
import app.quirks.QuirkSettingsStore
import app.screen.ScreenHelper
import app.screens.ScreenSource
import app.sensors.OptionCycle
import app.sensors.SensorHolder
import app.state.AppState
import app.toast.ToastHelper
import app.trackdata.TrackBundles
import app.tracking.TrackingActions
import app.trackview.TrackScreenEntryPoint
import app.dashboard.items.TrackViewModelFactory
import app.trackview.ZuTrackScreen
import app.ui4.ViewExtensions
import app.ui4.ViewUtils
import app.units2.Density
import app.units.Dimension
import app.usbstate.UsbDeviceChooser
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.basic.features.presets.PresetsActivity
import com.dradenia.locus.settings.AppSettings
import weltatra.android.locus.R
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * Both fields are fixed at construction, and invoke reads kind on each call to pick a branch. A
 * mismatched kind and arg are not detected when the object is built; they fail with
 * ClassCastException only when invoke casts arg.
 */
class SwitchLambdaUnbuiltCases(
    val arg: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * Takes kind first and forwards arg and kind to the primary constructor; extra is accepted but
     * not stored or read anywhere in the class.
     */
    constructor(kind: Int, arg: Any?, extra: Any?) : this(arg, kind)

    /**
     * Every branch ends in a return, so callers get Any? and must know from kind what to expect:
     * for example an Int for kind 0, a List for kinds 2, 4 and 6, a Range or null for kind 5, a
     * QuirkSet for kind 7 and Boolean true for kind 12.
     */
    override fun invoke(): Any? {
        when (kind) {

            0 -> {
                // Returns the element count of any Array, whatever its element type; an arg that
                // is not an array throws ClassCastException.
                return (arg as Array<*>).size
            }

            1 -> {
                (arg as MapManagerViewModel).T0()
                return Unit
            }

            2 -> {
                val b = arg as UsbDeviceChooser

                // asd stays null unless both stored strings exist and the adapter lookup returns a
                // pair whose second element is a UsbDescriptor.
                var asd: UsbDescriptor? = null

                // Both string reads go through b.X, which may be null; if it or either string is
                // missing, the chain stops and the branch returns an empty list.
                b.X?.getString("adapterPackage")?.let { adapterPackage ->
                    b.X?.getString("adapterDeviceTypeId")?.let {
                        AppUtils.findAdapterDevice(b.I0(), adapterPackage, it)?.let {

                            // A second element of any other type is dropped by the safe cast
                            // rather than causing a failure.
                            asd = it.second as? UsbDescriptor
                        }
                    }
                }


                // Yields a one-element list holding Pair(vendorId, productId), or an empty list;
                // the branch never returns more than one pair.
                val result = asd?.let {
                    listOf(Pair(it.vendorId, it.productId))
                } ?: emptyList()


                return result
            }

            3 -> {
                // The return inside with leaves invoke itself, so kind 3 ends as soon as the view
                // flipper has been refreshed.
                with(arg as PresetsActivity) {
                    ViewExtensions.refresh(viewFlipper)
                    return Unit
                }
            }

            4 -> {
                (arg as Activity2).let {
                    // The list starts empty and is filled by fillPoints on the activity; if
                    // nothing is added, an empty list is returned rather than null.
                    val list = mutableListOf<String>()
                    (arg as Activity2?)?.fillPoints(list)
                    return list
                }
            }

            5 -> {
                (arg as CameraInfoHolder).let { cam ->

                    (cam as CharacteristicsGetter).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { ranges ->
                            var outRange: Range<Int>? = null
                            // Each range is scaled before comparison, and lower and upper are
                            // scaled separately. Only ranges whose scaled upper bound is exactly
                            // 30 are candidates; among those, the one with the smallest lower
                            // bound wins.
                            for (range in ranges) {
                                // values of 1000 and above are given in milli-fps
                                val scaledRange = Range<Int>(
                                    range.lower.takeIf { it < 1000 } ?: (range.lower / 1000),
                                    range.upper.takeIf { it < 1000 } ?: (range.upper / 1000)
                                )
                                // Example: [15000,30000], [30,30] and [7,30] scale to [15,30],
                                // [30,30] and [7,30]; all have upper 30, and [7,30] is kept
                                // because 7 is the smallest lower. The strict < keeps the first of
                                // two ranges with equal lowers. A mixed range such as [15,30000]
                                // scales to [15,30].
                                if (scaledRange.upper == 30
                                    && (outRange == null || scaledRange.lower < outRange.lower)
                                ) {
                                    outRange = scaledRange
                                }
                            }
                            // Null here means that no range reached exactly 30 after scaling.
                            return outRange
                        }
                }

                // Reached when the characteristic is absent or the array is empty, so the caller
                // gets null in the same way as when no range matches.
                return null
            }

            6 -> {

                // Reads the sizes for ImageFormat.PRIVATE through the quirk's a field. A null
                // lookup becomes an empty list, so this branch never returns null.
                val sizes = (arg as CamcorderProfileResolutionQuirk).a
                    .b(ImageFormat.PRIVATE)?.asList() ?: emptyList()

                if (CameraLog.isDebugEnabled("CXCP")) {
                    sizes.toString()
                }
                return sizes
            }

            7 -> {
                // arg supplies both the camera metadata and the stream configuration map used
                // further down.
                val cameraQuirks = arg as ActionSourceHolder
                val deviceQuirks = try {
                    // The store's state is read once from its AtomicReference. An ErrorHolder
                    // state goes through FailedFuture and any other value through an immediate
                    // future; a successful get yields the QuirkConfig used for every shouldEnable
                    // call below.
                    val state = (QuirkSettingsStore.instance.observable.state as AtomicReference<*>).get()
                    (if (state is ErrorHolder) FailedFuture(null, 1) else FutureUtils.immediate(state))
                        .get() as QuirkConfig
                } catch (e: ExecutionException) {
                    // Both checked exceptions from get are rethrown as AssertionError with the
                    // same message, so when the state lookup fails this branch throws instead of
                    // returning.
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                }
                // Quirks are appended in the fixed order of the checks below, so the resulting
                // QuirkSet lists them in that order.
                val quirks = ArrayList<Any>()

                val cameraCharacteristics = cameraQuirks.metadata

                // Without metadata, neither the lens check nor the hardware-level check can run.
                // An empty QuirkSet is returned, and the error is logged only when error logging
                // is enabled.
                if (cameraCharacteristics == null) {
                    if (CameraLog.isErrorEnabled()) {
                        Log.e(
                            "CXCP",
                            "Failed to enable quirks: camera metadata injection failed"
                        )
                    }
                    return QuirkSet(quirks)
                }

                // read on each use, as the metadata lookup may differ per call
                fun lensFacing(): Int? =
                    (cameraCharacteristics as CharacteristicsGetter).get(CameraCharacteristics.LENS_FACING)

                // Matches when either Build.MANUFACTURER or Build.BRAND equals name ignoring case,
                // so a device whose brand and manufacturer strings differ still matches on either
                // one.
                fun isBrand(name: String): Boolean =
                    Build.MANUFACTURER.equals(name, ignoreCase = true) ||
                            Build.BRAND.equals(name, ignoreCase = true)

                // Every quirk follows the same pattern: the device-derived check is passed as the
                // second argument, and the quirk is added only when deviceQuirks.shouldEnable
                // returns true for that class and value. This first quirk is built with the camera
                // metadata.
                if (deviceQuirks.shouldEnable(
                        AeFpsRangeLegacyQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(AeFpsRangeLegacyQuirk(cameraCharacteristics))
                }

                // True only when the brand test passes, the SDK level is below 33 and the camera
                // faces the front.
                val isSamsungFrontVulkan =
                    isBrand("Samsung") &&
                            Build.VERSION.SDK_INT < 33 &&
                            lensFacing() == CameraCharacteristics.LENS_FACING_FRONT

                if (deviceQuirks.shouldEnable(
                        AfRegionFlipHorizontallyQuirk::class.java, isSamsungFrontVulkan
                    )
                ) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }

                CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                // A constant false is passed as the device check here, as for
                // CaptureSessionStuckQuirk and TextureViewIsClosedQuirk, so enabling rests on the
                // loaded config alone.
                if (deviceQuirks.shouldEnable(
                        AspectRatioLegacyApi21Quirk::class.java,
                        false
                    )
                ) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }

                if (deviceQuirks.shouldEnable(
                        CamcorderProfileResolutionQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    // Built with the stream configuration map from arg; kind 6 above takes an
                    // instance of this quirk class as its arg.
                    quirks.add(CamcorderProfileResolutionQuirk(cameraQuirks.streamConfigMap))
                }

                // Model lists are compared with Build.MODEL upper-cased here and lower-cased in
                // other checks. Each list must store its entries in the case its check uses, or
                // the device check silently stays false.
                if (deviceQuirks.shouldEnable(
                        CameraNoResponseWhenEnablingFlashQuirk::class.java,
                        CameraNoResponseWhenEnablingFlashQuirk.a.contains(Build.MODEL.uppercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        CaptureSessionStuckQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(CaptureSessionStuckQuirk())
                }

                // A constant true is passed as the device check here, as for
                // FinalizeSessionOnCloseQuirk below.
                if (deviceQuirks.shouldEnable(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        ConfigureSurfaceToSecondarySessionFailQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }

                if (deviceQuirks.shouldEnable(FinalizeSessionOnCloseQuirk::class.java, true)) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }

                // Unlike the exact contains checks, this one calls qn0.v_2.H0 with the upper-cased
                // model and each list entry, and it also needs a back-facing lens; any stops at
                // the first entry that passes.
                if (deviceQuirks.shouldEnable(
                        FlashTooSlowQuirk::class.java, FlashTooSlowQuirk.a.any {
                            qn0.v_2.H0(
                                Build.MODEL.uppercase(
                                    Locale.ROOT
                                ), it, false
                            )
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(FlashTooSlowQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        ImageCaptureFailWithAutoFlashQuirk::class.java,
                        ImageCaptureFailWithAutoFlashQuirk.a.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }

                // True either for a model in list b with a front lens, or for a model in list a
                // whatever the lens; the parentheses keep the lens test tied to list b only.
                if (deviceQuirks.shouldEnable(
                        ImageCaptureFlashNotFireQuirk::class.java,
                        (ImageCaptureFlashNotFireQuirk.b.contains(
                            Build.MODEL.lowercase(
                                Locale.ROOT
                            )
                        ) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT) ||
                                ImageCaptureFlashNotFireQuirk.a.contains(Build.MODEL.lowercase(
                                    Locale.ROOT
                                ))
                    )
                ) {
                    quirks.add(ImageCaptureFlashNotFireQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        ImageCaptureWashedOutImageQuirk::class.java,
                        ImageCaptureWashedOutImageQuirk.a.contains(Build.MODEL.uppercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        ImageCaptureWithFlashUnderexposureQuirk::class.java,
                        ImageCaptureWithFlashUnderexposureQuirk.a.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }

                // Compared against Build.DEVICE rather than Build.MODEL, lower-cased, with no lens
                // condition.
                if (deviceQuirks.shouldEnable(
                        JpegHalCorruptImageQuirk::class.java,
                        JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase(Locale.ROOT))
                    )
                ) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        JpegCaptureDownsizingQuirk::class.java,
                        JpegCaptureDownsizingQuirk.b.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(JpegCaptureDownsizingQuirk.a)
                }

                if (deviceQuirks.shouldEnable(
                        PreviewOrientationIncorrectQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }

                if (deviceQuirks.shouldEnable(
                        TextureViewIsClosedQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(TextureViewIsClosedQuirk())
                }

                // Requires an exact match between the upper-cased model and one list entry, plus a
                // front lens.
                if (deviceQuirks.shouldEnable(
                        TorchFlashRequiredFor3aUpdateQuirk::class.java, TorchFlashRequiredFor3aUpdateQuirk.a.any {
                            Build.MODEL.uppercase(
                                Locale.ROOT
                            ) == it
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk())
                }

                // Each term pairs a brand test with a model compared ignoring case, so the casing
                // of the literals does not affect matching; any single pair is enough.
                val yuvPixelShift =
                    (isBrand("Motorola") && "MotoG3".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-G532F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-J700F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-A920F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-J415F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Xiaomi") && "Mi A1".equals(Build.MODEL, ignoreCase = true))

                if (deviceQuirks.shouldEnable(YuvImageOnePixelShiftQuirk::class.java, yuvPixelShift)) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }

                // As with yuvPixelShift, one matching brand and model pair suffices; lower-case
                // literals still match upper-case models because equals ignores case.
                val previewStretch =
                    (isBrand("Huawei") && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j320f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j700f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j111f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Oppo") && "A37F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j510fn".equals(Build.MODEL, ignoreCase = true))

                if (deviceQuirks.shouldEnable(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretch)) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }

                // The device check here is the brand test alone, regardless of model or lens.
                if (deviceQuirks.shouldEnable(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, isBrand("Huawei"))) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }

                // Combines the brand test with a legacy hardware level read from the metadata.
                if (deviceQuirks.shouldEnable(
                        QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java,
                        isBrand("Samsung") && CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }

                // True if any term holds: one of four DeviceChecks models; one model tied to SDK
                // 29 exactly; a brand with one model; a brand with either of two Build.DEVICE
                // names; a brand with a qn0.v_2.H0 test on the model; or
                // HardwareChecks.isCaptureAffectedDevice. Evaluation stops at the first true term.
                val captureFailsWithVideo =
                    DeviceChecks.isFirstAffectedModel() ||
                            DeviceChecks.isSecondAffectedModel() ||
                            DeviceChecks.isThirdAffectedModel() ||
                            DeviceChecks.isFourthAffectedModel() ||
                            ("pixel 4 xl".equals(Build.MODEL, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                            (isBrand("Motorola") && "moto e13".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") &&
                                    ("gta8".equals(Build.DEVICE, ignoreCase = true) ||
                                            "gta8wifi".equals(Build.DEVICE, ignoreCase = true))) ||
                            (isBrand("Samsung") && qn0.v_2.H0(Build.MODEL, "SM-A536", false)) ||
                            HardwareChecks.isCaptureAffectedDevice()

                if (deviceQuirks.shouldEnable(
                        ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java,
                        captureFailsWithVideo
                    )
                ) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }

                // Needs an exact model match ignoring case plus a front lens.
                if (deviceQuirks.shouldEnable(
                        TemporalNoiseQuirk::class.java,
                        "Pixel 8".equals(Build.MODEL, ignoreCase = true) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TemporalNoiseQuirk())
                }

                // HardwareChecks.isCaptureAffectedDevice feeds this check as well as
                // captureFailsWithVideo, so a device it flags passes true for both quirks.
                if (deviceQuirks.shouldEnable(
                        ImageCaptureFailedForVideoSnapshotQuirk::class.java,
                        ImageCaptureFailedForVideoSnapshotQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT)) ||
                                HardwareChecks.isCaptureAffectedDevice() ||
                                (isBrand("Huawei") && "FIG-LX1".equals(Build.MODEL, ignoreCase = true))
                    )
                ) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }

                // The device check here comes from DeviceHelper alone, with no metadata or lens
                // condition.
                if (deviceQuirks.shouldEnable(
                        AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java,
                        DeviceHelper.hasAbnormalAnalysisStream()
                    )
                ) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }

                // Like the FlashTooSlowQuirk check, except that the model is lower-cased before
                // each qn0.v_2.H0 call and the list used is this quirk's own.
                if (deviceQuirks.shouldEnable(
                        UltraWideFlashCaptureUnderexposureQuirk::class.java,
                        UltraWideFlashCaptureUnderexposureQuirk.a.any {
                            qn0.v_2.H0(
                                Build.MODEL.lowercase(
                                    Locale.ROOT
                                ), it, false
                            )
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }

                // The set is built from whatever was added above; a device that matches nothing
                // still gets a valid, empty QuirkSet.
                val quirkSet = QuirkSet(quirks)
                "camera2 CameraQuirks = " + QuirkSet.describe(quirkSet)
                CameraLog.logTag("CameraQuirks")
                return quirkSet
            }

            8 -> {

                // Starts live tracking with the value that S0 returns on the screen; kind 8 is run
                // only for its side effect.
                TrackingActions.startLiveTrack((arg as LiveTrackScreen).S0())

                return Unit
            }

            9 -> {
                val localDensity = arg as Density

                // Converts a fixed 125 through the given Density; the result scales with that
                // density, so different screens get different pixel values.
                return localDensity.toPx(125.0f)
            }

            10 -> {
                // Reads the target's current value on every invoke, so repeated calls reflect its
                // latest state instead of a cached one.
                return (arg as GeocacheLogsScreen).state.target.current()
            }

            11 -> {
                (arg as RouteData).let {
                    // The density is read from the state holder on each call and may be null until
                    // something has set it.
                    val density = (it.densityState as StateFlowHolder).value as Density?
                    if (density != null) {
                        // With a density present, returns 400 converted to pixels.
                        return density.toPx(400.0f)
                    }
                    // When no density is set, the branch reports through ErrorMessages.failWith
                    // with the holder and the two message parts, then returns null if that call
                    // returns.
                    ErrorMessages.failWith(
                        it,
                        ") was not set. Did you use DrawerState with the ModalNavigationDrawer or DismissibleNavigationDrawer composables?",
                        "The density on DrawerState ("
                    )
                    return null
                }
            }

            12 -> {
                (arg as DispatchAction).invoke()
                // Returns true once the action has run, whatever the action did.
                return true
            }

            13 -> {
                (arg as Nothing2).callback.invoke()

                // Runs the stored callback and returns Unit.
                return Unit
            }

            14 -> {
                // nR is read fresh on each invoke, so the padding follows the provider's current
                // value. It is passed with 24 and 16 to MathUtils.interpolate, and the result is
                // wrapped in a Dimension.
                val nR: Float = (arg as FloatProviderAdapter).invoke()
                val listPadding = Dimension(MathUtils.interpolate(24.0f, 16.0f, nR))

                return listPadding
            }

            15 -> {
                return (arg as TrackViewState).current
            }

            16 -> {
                // The read casts the held value to Boolean, so a non-Boolean value throws
                // ClassCastException; otherwise the branch only returns Unit.
                val isPortrait = ((arg as LocusMapHolder).portraitState as StateFlowHolder).value as Boolean

                return Unit
            }

            17 -> {
                (arg as PendingItems).let { sp ->

                    sp.current?.let {
                        // Runs only when sp.current is non-null; it calls fk0.v_2.w0 on the item
                        // list together with a new PredicateLambda(16).
                        fk0.v_2.w0(
                            sp.items,
                            PredicateLambda(16)
                        )
                        // The owner is notified with the scope and null after the item call, and
                        // only if both the scope and its owner exist.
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
                        // Advances the index by one and wraps at the option count. Example: with 3
                        // options, 0 becomes 1, 1 becomes 2 and 2 becomes 0. An empty option list
                        // makes the modulo throw ArithmeticException.
                        it.value = ((it.value as Number).toInt() + 1) % OptionCycle.options.size
                    }
                }
                return Unit
            }

            19 -> {
                (arg as MapPanelFragment).let { f ->

                    if (
                        ((AppSettings.mapHintsLazy.value as PrefBoolean).read() as Boolean)
                        && f.host.f0()
                        && AppState.current().isActive()
                        && AppState.current().rotation.mode == MapControlMode.DISABLED
                        && (AppSettings.hintsPref().read() as Boolean)
                    ) {
                        // Reached only when the map-hint preference, the host check, an active app
                        // state, disabled rotation mode and the hints preference all hold; the &&
                        // chain stops at the first false one. A non-null result from
                        // ScreenHelper.find(2, false) is a further requirement.
                        if (ScreenHelper.find(2, false) != null) {
                            f.panelMap
                                .fabCenter
                                ?.let {
                                    // Nothing is shown when the panel has no center button;
                                    // otherwise the hint key and both string resources are passed
                                    // together to ViewUtils.showHint.
                                    ViewUtils.showHint(
                                        it,
                                        "VIEW_HINT_MAP_CENTER_AND_ROTATE",
                                        R.string.button_center_rotate_info,
                                        R.string.button_center_rotate_info_full
                                    )
                                }
                        }
                    }

                    return Unit
                }
            }

            20 -> {
                (arg as RadarThreatsPanel).let { view ->

                    RadarThreatsPanel.currentRadar()?.let { mgPop ->
                        mgPop.sensor?.let { sensor ->

                            // toggles the notification flag of the radar sensor
                            if (sensor.isNotifyEnabled()) {
                                // Writes the flag as the string "0" or "1", the opposite of the
                                // value just read, and shows the matching toast.
                                sensor.setParam("garVarNotifyEnabled", "0")
                                ToastHelper.show(
                                    ToastHelper.instance, R.string.sen_radar_notify_disabled
                                )

                            } else {
                                sensor.setParam("garVarNotifyEnabled", "1")
                                ToastHelper.show(
                                    ToastHelper.instance, R.string.sen_radar_notify_enabled
                                )
                            }

                            // Reads the flag back after writing instead of reusing the toggled
                            // value, so the published state matches what the sensor reports.
                            val edv = sensor.isNotifyEnabled()
                            (view.notifyState as StateFlowHolder).value = edv

                            // Returns early, so the screen below opens only when there is no
                            // current radar or it has no sensor.
                            return Unit
                        }
                    }

                    // Fallback when no radar sensor is available; all arguments are passed
                    // unchanged to ScreenLauncher.open, and the branch then returns Unit.
                    ScreenLauncher.open(
                        10706L,
                        view.host, null, ScreenSource.SCREEN_MAIN,
                        null, 20
                    )
                    return Unit
                }

            }

            else -> {

                (arg as ZuTrackScreen).let {
                    // Any kind outside 0 to 20, including negative values, ends here and casts arg
                    // to ZuTrackScreen. The holder comes from the app component reached through
                    // the screen's context and the TrackScreenEntryPoint class.
                    val sensorOwnerHolderK =
                        (EntryPointAccess.fromContext(it.I0(), TrackScreenEntryPoint::class.java) as AppComponentImpl)
                            .holderProvider.get() as SensorOwnerHolderK

                    // The track is read from what J0 returns and paired with the holder in a new
                    // factory, so each invoke builds a fresh TrackViewModelFactory.
                    val track = TrackBundles.readTrack(it.J0())

                    return TrackViewModelFactory(track, sensorOwnerHolderK)
                }
            }
        }
    }
}
