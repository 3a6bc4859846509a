/*
 * Builds camera session settings from a use case's option store. createFrom starts from the use
 * case's default session, merges its callbacks without adding the same instance twice, and layers
 * request options from several sources onto a capture config. addSurface and addOptions can extend
 * the builder after that. build then copies every collected list into a new SessionSettings.
 * Settings without an option unpacker produce no builder at all.
 */
package app.camera7

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.util.Rational
import android.util.Size
import androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk
import app.camera.core.DynamicRange
import app.camera.options.CameraOptions
import app.camera.options.OptionsCollector
import app.capture.CallbackContainer
import app.capture.SessionUnpacker
import app.checks.NullChecks
import app.errors.ErrorHelper
import app.extensions.RequestOptions
import app.imageinfo.TargetConfig
import app.options.OptionsWrapper
import app.quirks.DeviceQuirks
import app.support.Ratios

class Camera2ConfigBuilder : PageSettings() {

    fun addOptions(config: Config) {
        captureConfig.addOptions(config)
    }

    /**
     * Adds an output for the surface tagged with the dynamic range and group id i, and records the
     * surface in the capture config's set. Adding the same surface twice appends two output
     * configs but only one set entry. A null dynamic range adds nothing and goes to
     * NullChecks.fail.
     */
    fun addSurface(surface: CameraSurface, dynamicRange: DynamicRange?, i: Int) {
        val builder = OutputConfig.builder(surface)
        if (dynamicRange != null) {
            builder.dynamicRange = dynamicRange
            builder.groupId = i
            outputConfigs.add(builder.build())
            (captureConfig.surfaces as HashSet<CameraSurface>).add(surface)
        } else {
            NullChecks.fail("Null dynamicRange")
        }
    }

    /**
     * Every list is copied into a new ArrayList, so later builder changes do not reach an already
     * built SessionSettings. captureConfig.build() runs anew on each call.
     */
    fun build(): SessionSettings {
        return SessionSettings(
                ArrayList(outputConfigs),
                ArrayList(deviceStateCallbacks),
                ArrayList(sessionStateCallbacks),
                ArrayList(repeatingCallbacks),
                captureConfig.build(),
                errorHandler,
                inputSettings,
                sessionMode,
                previewOutput
        )
    }

    companion object {
        @JvmStatic
        fun createFrom(settings: UseCaseSettings, size: Size): Camera2ConfigBuilder? {
            // A builder is made only when the settings hold an option unpacker.
            return if (settings.retrieve(UseCaseSettings.OPTION_UNPACKER, null) as SessionUnpacker? != null) {
                Camera2ConfigBuilder().apply {
                    // The use case's default session, when present, supplies the template, its
                    // device and session callbacks (skipping instances already listed), its
                    // capture callbacks and its options. Without one, the template comes from the
                    // global default session and the options start as OptionsBundle.EMPTY.
                    val defaultSession = settings.retrieve(UseCaseSettings.OPTION_DEFAULT_SESSION, null) as SessionSettings?
                    var options = OptionsBundle.EMPTY
                    var template = SessionSettings.defaultSettings().captureSettings.template
                    val deviceCallbacks = deviceStateCallbacks
                    val sessionCallbacks = sessionStateCallbacks
                    val config = captureConfig
                    if (defaultSession != null) {
                        val captureSettings = defaultSession.captureSettings
                        template = captureSettings.template
                        for (callback in defaultSession.deviceStateCallbacks as List<CameraDevice.StateCallback>) {
                            if (!deviceCallbacks.contains(callback)) {
                                deviceCallbacks.add(callback)
                            }
                        }
                        for (callback in defaultSession.sessionStateCallbacks as List<CameraCaptureSession.StateCallback>) {
                            if (!sessionCallbacks.contains(callback)) {
                                sessionCallbacks.add(callback)
                            }
                        }
                        config.addAllCallbacks(captureSettings.callbacks)
                        options = captureSettings.options
                    }
                    // The inserts further down write into this options object, which is built from
                    // the chosen base options.
                    config.options = MutableOptions.from(options)
                    // tone-map override for devices with the HDRnet preview quirk
                    if (settings is PreviewSettings &&
                            DeviceQuirks.getQuirks().find(PreviewPixelHDRnetQuirk::class.java) != null &&
                            Ratios.DEFAULT != Rational(
                                    size.width,
                                    size.height
                            )
                    ) {
                        // Reached only for preview settings on a device listing the quirk, and
                        // only when the size's ratio differs from Ratios.DEFAULT. In that case
                        // CaptureRequest.TONEMAP_MODE is set to 2.
                        config.addOptions(CameraOptions(OptionsBundle.from(MutableOptions.create().apply {
                            insert(RequestOptions.forKey(CaptureRequest.TONEMAP_MODE), 2)
                        }), 21))
                    }
                    // A template set on the use case overrides the default session's template,
                    // which serves as the fallback.
                    config.template = (settings.retrieve(CameraOptions.OPTION_TEMPLATE, template) as Number).toInt()
                    // The use case's own device and session callbacks are appended after those of
                    // the default session and are skipped when the same instance is already
                    // present.
                    val callback = settings.retrieve(CameraOptions.OPTION_DEVICE_CALLBACK, null) as CameraDevice.StateCallback?
                    if (callback != null && !deviceCallbacks.contains(callback)) {
                        deviceCallbacks.add(callback)
                    }
                    val callback1: CameraCaptureSession.StateCallback? =
                            settings.retrieve(CameraOptions.OPTION_SESSION_CALLBACK, null) as CameraCaptureSession.StateCallback?
                    if (callback1 != null && !sessionCallbacks.contains(callback1)) {
                        sessionCallbacks.add(callback1)
                    }
                    val callback2: CameraCaptureSession.CaptureCallback? =
                            settings.retrieve(CameraOptions.OPTION_CAPTURE_CALLBACK, null) as CameraCaptureSession.CaptureCallback?
                    if (callback2 != null) {
                        // The capture callback is wrapped once. The wrapper goes both to the
                        // capture config and to the repeating callback list.
                        val container = CallbackContainer(callback2)
                        config.addCallback(container)
                        if (!repeatingCallbacks.contains(container)) {
                            repeatingCallbacks.add(container)
                        }
                    }
                    // A mode of 0 counts as unset and is not written. Any other primary or
                    // secondary mode is inserted into the capture options.
                    val primaryMode = settings.getPrimaryMode()
                    if (primaryMode != 0) {
                        (config.options as MutableOptions).insert(UseCaseSettings.OPTION_PRIMARY_MODE, primaryMode)
                    }
                    val secondaryMode = settings.getSecondaryMode()
                    if (secondaryMode != 0) {
                        (config.options as MutableOptions).insert(UseCaseSettings.OPTION_SECONDARY_MODE, secondaryMode)
                    }
                    // The string and long options are copied only when present, as one separate
                    // option set added to the config.
                    val extraOptions = MutableOptions.create()
                    val s: String? = settings.retrieve(CameraOptions.OPTION_STRING, null) as String?
                    if (s != null) {
                        extraOptions.insert(CameraOptions.OPTION_STRING, s)
                    }
                    val number =
                            settings.retrieve(CameraOptions.OPTION_LONG, null) as Long?
                    if (number != null) {
                        extraOptions.insert(CameraOptions.OPTION_LONG, number.toLong())
                    }
                    config.addOptions(extraOptions)
                    // Every option of the settings passes through forEachOption to an action
                    // holding this collector. Whatever the collector gathers is added last.
                    val collector = OptionsCollector(1)
                    settings.forEachOption(app.dialog.DialogConfirmAction(12, collector, settings))
                    config.addOptions(OptionsWrapper(OptionsBundle.from(collector.options), 21))
                }
            } else {
                // Without an unpacker, the settings' target name goes to ErrorHelper.fail, or
                // their toString when no name is set. This branch's value is null.
                ErrorHelper.fail(
                        settings.retrieve(TargetConfig.OPTION_TARGET_NAME, settings.toString()) as String,
                        "Implementation is missing option unpacker for "
                )
                null
            }
        }
    }
}
