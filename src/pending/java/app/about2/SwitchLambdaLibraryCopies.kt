package app.about2

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import android.util.Range
import androidx.camera.camera2.internal.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.internal.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.internal.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.internal.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.internal.compat.quirk.YuvImageOnePixelShiftQuirk
import app.camera10.SessionHolder as ActionSourceHolder
import app.ui8.RouteData
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat as CameraInfoHolder
import app.camera.CameraInfoUtils
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat as CharacteristicsGetter
import app.common.ErrorMessages
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk as DeviceChecks
import app.flow.collect.StateFlowHolder
import androidx.camera.camera2.internal.compat.quirk.Device as HardwareChecks
import androidx.camera.core.Logger as CameraLog
import androidx.camera.core.impl.QuirkSettings as QuirkConfig
import androidx.camera.core.impl.Quirks as QuirkSet
import androidx.camera.core.impl.QuirkSettingsHolder as QuirkSettingsStore
import app.units2.Density
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * CameraX (camera-camera2: the camera quirks of a device, the AE target FPS range, the camcorder
 * profile resolutions) and Material3 (DrawerState's density check) internals that the first commit
 * holds as cases 5, 6, 7 and 11 of [SwitchLambda]. Nothing in the program builds those cases (case 7
 * only from app.camera10.SessionHolder, itself a copy of CameraX's camera quirks holder); they stay
 * here, out of the build, with their lines unchanged.
 */
internal class SwitchLambdaLibraryCopies(val arg: Any?, val kind: Int) {
    fun invoke(): Any? {
        when (kind) {

            5 -> {
                (arg as CameraInfoHolder).let { cam ->

                    (cam as CharacteristicsGetter).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { ranges ->
                            var outRange: Range<Int>? = null
                            // Each bound is scaled on its own: values of 1000 and more are divided
                            // by 1000, smaller ones are kept. For example, 15000..30000 becomes
                            // 15..30, and 24..30000 becomes 24..30.
                            for (range in ranges) {
                                // values of 1000 and above are given in milli-fps
                                val scaledRange = Range<Int>(
                                    range.lower.takeIf { it < 1000 } ?: (range.lower / 1000),
                                    range.upper.takeIf { it < 1000 } ?: (range.upper / 1000)
                                )
                                // Only ranges whose scaled upper bound is exactly 30 are kept, and
                                // the one with the lowest lower bound wins. For example, from
                                // 15..30, 30..30 and 7..30 the result is 7..30, while 15..60 is
                                // never picked.
                                if (scaledRange.upper == 30
                                    && (outRange == null || scaledRange.lower < outRange.lower)
                                ) {
                                    outRange = scaledRange
                                }
                            }
                            // This returns from invoke itself, not just from the let. If no range
                            // has an upper bound of 30, the result is null, the same as when the
                            // key is missing or the array is empty.
                            return outRange
                        }
                }

                return null
            }

            6 -> {

                // Without PRIVATE-format sizes the result is an empty list, not null.
                val sizes = (arg as CamcorderProfileResolutionQuirk)
                    .supportedResolutions ?: emptyList()

                if (CameraLog.isDebugEnabled("CXCP")) {
                    sizes.toString()
                }
                return sizes
            }

            7 -> {
                val cameraQuirks = arg as ActionSourceHolder
                val deviceQuirks = try {
                    // The current settings state is read once. The ExecutionException or
                    // InterruptedException that get may throw is rethrown as AssertionError, so a
                    // broken settings state stops quirk setup instead of yielding a partial set.
                    val state = QuirkSettingsStore.instance()
                    (state)
                        .get() as QuirkConfig
                } catch (e: ExecutionException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                }
                val quirks = ArrayList<androidx.camera.core.impl.Quirk>()

                val cameraCharacteristics = cameraQuirks.repository

                // Without camera metadata the result is an empty QuirkSet. Even quirks whose
                // device default below is true are then left out.
                if (cameraCharacteristics == null) {
                    if (CameraLog.isErrorEnabled("CXCP")) {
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

                // A name matches if it equals either the manufacturer or the brand, ignoring case.
                fun isBrand(name: String): Boolean =
                    Build.MANUFACTURER.equals(name, ignoreCase = true) ||
                            Build.BRAND.equals(name, ignoreCase = true)

                // Every check below passes the quirk class and a device-based default to
                // shouldEnable. The QuirkConfig read above decides the final answer. The order of
                // the adds is the order the quirks have in the resulting QuirkSet.
                if (deviceQuirks.shouldEnableQuirk(
                        AeFpsRangeLegacyQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(AeFpsRangeLegacyQuirk(cameraCharacteristics))
                }

                // This matches Samsung by manufacturer or brand, on API levels below 33, for the
                // front lens only.
                val isSamsungFrontVulkan =
                    isBrand("Samsung") &&
                            Build.VERSION.SDK_INT < 33 &&
                            lensFacing() == CameraCharacteristics.LENS_FACING_FRONT

                if (deviceQuirks.shouldEnableQuirk(
                        AfRegionFlipHorizontallyQuirk::class.java, isSamsungFrontVulkan
                    )
                ) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }

                CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                // The device default here is false, so this quirk never comes from a device match.
                if (deviceQuirks.shouldEnableQuirk(
                        AspectRatioLegacyApi21Quirk::class.java,
                        false
                    )
                ) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        CamcorderProfileResolutionQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(CamcorderProfileResolutionQuirk(cameraCharacteristics))
                }

                // The model is uppercased here with Locale.ROOT, so matching does not depend on
                // the user's locale. The entries in CameraNoResponseWhenEnablingFlashQuirk.a must
                // be uppercase to match. The lens facing is only read when the model matches,
                // because && short-circuits.
                if (deviceQuirks.shouldEnableQuirk(
                        CameraNoResponseWhenEnablingFlashQuirk::class.java,
                        CameraNoResponseWhenEnablingFlashQuirk.AFFECTED_MODELS.contains(Build.MODEL.uppercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        CaptureSessionStuckQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(CaptureSessionStuckQuirk())
                }

                // The device default is true for every device.
                if (deviceQuirks.shouldEnableQuirk(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        ConfigureSurfaceToSecondarySessionFailQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }

                // The device default is true for every device.
                if (deviceQuirks.shouldEnableQuirk(FinalizeSessionOnCloseQuirk::class.java, true)) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }

                // Each entry of FlashTooSlowQuirk.a is checked against the uppercased model with
                // startsWith. The back-lens test runs only if some entry matched.
                if (deviceQuirks.shouldEnableQuirk(
                        FlashTooSlowQuirk::class.java, FlashTooSlowQuirk.a.any {
                            (
                                Build.MODEL.uppercase(
                                    Locale.ROOT
                                )).startsWith(it, false
                            )
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(FlashTooSlowQuirk())
                }

                // This list is matched against the lowercased model, unlike the uppercase lists
                // above, so its entries must be lowercase.
                if (deviceQuirks.shouldEnableQuirk(
                        ImageCaptureFailWithAutoFlashQuirk::class.java,
                        ImageCaptureFailWithAutoFlashQuirk.a.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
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

                if (deviceQuirks.shouldEnableQuirk(
                        ImageCaptureWashedOutImageQuirk::class.java,
                        ImageCaptureWashedOutImageQuirk.BUILD_MODELS.contains(Build.MODEL.uppercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        ImageCaptureWithFlashUnderexposureQuirk::class.java,
                        ImageCaptureWithFlashUnderexposureQuirk.BUILD_MODELS.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }

                // This list is matched against Build.DEVICE, not Build.MODEL.
                if (deviceQuirks.shouldEnableQuirk(
                        JpegHalCorruptImageQuirk::class.java,
                        JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase(Locale.ROOT))
                    )
                ) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        JpegCaptureDownsizingQuirk::class.java,
                        JpegCaptureDownsizingQuirk.b.contains(Build.MODEL.lowercase(
                            Locale.ROOT
                        )) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    // This adds the shared instance JpegCaptureDownsizingQuirk.a instead of
                    // creating a new quirk object.
                    quirks.add(JpegCaptureDownsizingQuirk.a)
                }

                if (deviceQuirks.shouldEnableQuirk(
                        PreviewOrientationIncorrectQuirk::class.java,
                        CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        TextureViewIsClosedQuirk::class.java,
                        false
                    )
                ) {
                    quirks.add(TextureViewIsClosedQuirk())
                }

                // This is an exact comparison with the uppercased model, so an entry matches only
                // if it is itself uppercase.
                if (deviceQuirks.shouldEnableQuirk(
                        TorchFlashRequiredFor3aUpdateQuirk::class.java, TorchFlashRequiredFor3aUpdateQuirk.a.any {
                            Build.MODEL.uppercase(
                                Locale.ROOT
                            ) == it
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk(cameraCharacteristics))
                }

                // Models are compared ignoring case, and each one only counts together with its
                // brand.
                val yuvPixelShift =
                    (isBrand("Motorola") && "MotoG3".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-G532F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-J700F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-A920F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "SM-J415F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Xiaomi") && "Mi A1".equals(Build.MODEL, ignoreCase = true))

                if (deviceQuirks.shouldEnableQuirk(YuvImageOnePixelShiftQuirk::class.java, yuvPixelShift)) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }

                val previewStretch =
                    (isBrand("Huawei") && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j320f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j700f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j111f".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Oppo") && "A37F".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") && "sm-j510fn".equals(Build.MODEL, ignoreCase = true))

                if (deviceQuirks.shouldEnableQuirk(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretch)) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }

                // Every Huawei device gets this default, whatever its model.
                if (deviceQuirks.shouldEnableQuirk(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, isBrand("Huawei"))) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }

                // This needs a Samsung brand and a legacy-level camera at the same time.
                if (deviceQuirks.shouldEnableQuirk(
                        QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java,
                        isBrand("Samsung") && CameraInfoUtils.isLegacyDevice(cameraCharacteristics)
                    )
                ) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }

                // Pixel 4 XL only counts on API level 29. The gta8 checks use Build.DEVICE, while
                // the rest use Build.MODEL.
                val captureFailsWithVideo =
                    DeviceChecks.isBluStudioX10() ||
                            DeviceChecks.isItelW6004() ||
                            DeviceChecks.isVivo1805() ||
                            DeviceChecks.isPositivoTwist2Pro() ||
                            ("pixel 4 xl".equals(Build.MODEL, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                            (isBrand("Motorola") && "moto e13".equals(Build.MODEL, ignoreCase = true)) ||
                            (isBrand("Samsung") &&
                                    ("gta8".equals(Build.DEVICE, ignoreCase = true) ||
                                            "gta8wifi".equals(Build.DEVICE, ignoreCase = true))) ||
                            (isBrand("Samsung") && Build.MODEL.startsWith("SM-A536", false)) ||
                            HardwareChecks.isUniSocChipsetDevice()

                if (deviceQuirks.shouldEnableQuirk(
                        ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java,
                        captureFailsWithVideo
                    )
                ) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        TemporalNoiseQuirk::class.java,
                        "Pixel 8".equals(Build.MODEL, ignoreCase = true) &&
                                lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                    )
                ) {
                    quirks.add(TemporalNoiseQuirk())
                }

                // HardwareChecks.isCaptureAffectedDevice also feeds the check above, so such
                // devices get both quirks.
                if (deviceQuirks.shouldEnableQuirk(
                        ImageCaptureFailedForVideoSnapshotQuirk::class.java,
                        ImageCaptureFailedForVideoSnapshotQuirk.a.contains(Build.MODEL.lowercase(Locale.ROOT)) ||
                                HardwareChecks.isUniSocChipsetDevice() ||
                                (isBrand("Huawei") && "FIG-LX1".equals(Build.MODEL, ignoreCase = true))
                    )
                ) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java,
                        AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.isSamsungM55()
                    )
                ) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }

                if (deviceQuirks.shouldEnableQuirk(
                        UltraWideFlashCaptureUnderexposureQuirk::class.java,
                        UltraWideFlashCaptureUnderexposureQuirk.a.any {
                            (
                                Build.MODEL.lowercase(
                                    Locale.ROOT
                                )).startsWith(it, false
                            )
                        } && lensFacing() == CameraCharacteristics.LENS_FACING_BACK
                    )
                ) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }

                val quirkSet = QuirkSet(quirks)
                val quirksMessage = "camera2 CameraQuirks = " + QuirkSet.toString(quirkSet)
                CameraLog.d("CameraQuirks", quirksMessage)
                return quirkSet
            }

            11 -> {
                (arg as RouteData).let {
                    val density = (it.densityState as StateFlowHolder).value as Density?
                    if (density != null) {
                        return density.dpToPx(400.0f)
                    }
                    // Without a density, the message pieces are handed to ErrorMessages.failWith,
                    // and null is returned if that call comes back.
                    ErrorMessages.failWith(
                        it,
                        ") was not set. Did you use DrawerState with the ModalNavigationDrawer or DismissibleNavigationDrawer composables?",
                        "The density on DrawerState ("
                    )
                    return null
                }
            }

        }
        return null
    }
}
