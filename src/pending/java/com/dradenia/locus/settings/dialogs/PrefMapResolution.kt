/*
 * Keeps a map magnification setting, made of an on/off flag and a step taken from a fixed list,
 * and gives it an editing dialog. loadSettings and saveSettings move scaleEnabled and scaleValue
 * to and from a preference section under two keys, and scaleFactor turns them into a multiplier.
 * MapResolutionFragment builds the dialog, shows a loading view until previewBitmap exists, and
 * then maps slider positions to indexes in scaleValues. Every slider or switch change ends in
 * applyScaleIndex, which writes through setScaleValue, refreshes the label and preview, and sets
 * valueChanged.
 */
package com.dradenia.locus.settings.dialogs

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import containers.SwitchableContainer
import o.DeviceUtils
import dialog.DialogAlign
import app.dialog.DialogBuilder
import dialog.DialogContent
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import format.MapScaleFormatter
import hg0.n_2
import listeners.CheckedChangeCallback
import loading.LayoutLoader
import app.storeitems.LoadingSwitcher
import logconfig.LogSettings
import logging.LogWriter
import app.map.action.MapContent
import weltatra.android.locus.R
import options.LoadingOptions
import prefdialogs.PrefCustomDialog
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.locus.util2.LocusUtils as AppServices
import tasks.CheckAnimationRunnable
import app.ui4.AnalyticsParams as ToolbarInfo
import logutils.LogHelper
import viewutils.ViewAnimationUtils

class PrefMapResolution : PrefCustom(
		R.string.pref_map_magnify_all_maps,
		R.string.pref_map_magnify_all_maps_desc,
		KEY_DIA_MAP_RESOLUTION,
		Unit,
		null
) {

    /**
     * Helper values to prefs.
     */
    @JvmField
    var scaleEnabled: Boolean = false
    /**
     * Twelve allowed steps; the slider stores an index into this array, so their order is the
     * order of slider positions.
     */
    @JvmField
    val scaleValues = intArrayOf(1, 2, 3, 4, 6, 8, 10, 12, 16, 20, 24, 28)

    /**
     * Current scale value, one of [scaleValues].
     */
    @JvmField
    var scaleValue = 4

    init {
        attachSettings(PreferenceSection.prim)
    }


    // LIFECYCLE ///////////////

    override fun loadSettings(settings: PreferenceSection) {
        scaleEnabled = settings.getValue(scaleEnabled, KEY_B_MAP_ADVANCED_SCALED)
        // The stored number goes through setScaleValue, so a value outside scaleValues is dropped
        // and scaleValue keeps its earlier value, which is 4 on first load.
        setScaleValue(settings.getValue(scaleValue, KEY_I_MAP_ADVANCED_SCALED_VALUE).toInt())
    }

    override fun saveSettings(settings: PreferenceSection) {
        settings.putPref(scaleEnabled, KEY_B_MAP_ADVANCED_SCALED)
        settings.putPref(scaleValue, KEY_I_MAP_ADVANCED_SCALED_VALUE)
    }

    /**
     * Example: with scaling on and scaleValue 4 the factor is 4 * 0.25 + 1 = 2.0, and 28 gives
     * 8.0; with scaling off it is always 1.0.
     */
    val scaleFactor: Float
        get() = if (scaleEnabled) scaleValue * 0.25f + 1f else 1f

    fun setScaleValue(value: Int) {
        // The value is accepted only when n_2.T0 returns zero or more; otherwise the field is left
        // unchanged and a warning may be logged.
        if (n_2.T0(value, scaleValues) >= 0) {
            this.scaleValue = value
        } else {
            // log only if warnings are allowed
            val logSettings = LogSettings.global
            // The warning is written only when the priority of the configured minimum level is 5
            // or lower.
            if (LogHelper.levelPriority(logSettings.minLevel) <= 5) {
                LogWriter.warn(null, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                        "scaleValue, attempt to set invalid value $value")
            }
        }
    }


    // OVERRIDEN METHODS ///////

    override fun getSummary(): CharSequence = MapScaleFormatter.formatScale(scaleValue, scaleEnabled)

    /**
     * Repaints the current MapContent when one exists, and otherwise the map state from
     * AppServices.
     */
    override fun refreshMapContent(){
        (MapContent.currentInstance ?: AppServices.getMapState()).repaintView()
    }

    /**
     * Create dialog.
     */
    override fun createDialog(act: FragmentActivity): PrefCustomDialog<PrefMapResolution> {
        // The activity argument is not used; each call returns a new fragment.
        return MapResolutionFragment()
    }


    // HELP OBJECTS ////////////

    /**
     * Specific dialog which handles selecting map scales.
     */
    class MapResolutionFragment : PrefCustomDialog<PrefMapResolution>() {

        /**
         * Main loading view switcher.
         */
        lateinit var loadingSwitcher: LoadingSwitcher

        /**
         * Switchable container view.
         */
        lateinit var mContainer: LinearLayout

        /**
         * Slider used for changing scale value.
         */
        lateinit var mSlider: Slider

        /**
         * Extra text view for showing current scale value.
         */
        lateinit var mTvExtra: TextView

        /**
         * Image view used for previewing selected scale.
         */
        lateinit var mDvImage: PreviewImageView

        /**
         * Bitmap used as content of image view.
         */
        var previewBitmap: Bitmap? = null

        override fun getState(): ToolbarInfo? {
            return ToolbarInfo("Magnify all maps", "PrefMapResolution.PrefFragment", null)
        }

        override fun createContentView(savedInstanceState: Bundle?, custom: PrefCustom): DialogContent {
            // type cast
            val pref = custom as PrefMapResolution

            // prepare switcher
            val contentView = LayoutLoader(requireActivity(), LoadingOptions(16)).inflate(R.layout.pref_magnify_all_maps_inner)
            // The !! throws if the inflated layout has no switcher.
            loadingSwitcher = contentView.switcher!!
            mContainer = contentView.content as LinearLayout
            mTvExtra = contentView.findView(R.id.text_view_scale_value) as TextView

            // create image view
            val frameLayout = contentView.findView(R.id.frame_layout_map) as FrameLayout
            mDvImage = PreviewImageView(this, requireActivity())
            // The preview is 128 dp tall, cut to 64 dp on a non-tablet device whose screen is
            // wider than tall.
            var imageHeight = DensityUtils.dpToPx(128f).toInt()
            if (!DeviceUtils.isTablet() && DensityUtils.screenWidth > DensityUtils.screenHeight) {
                // also decrease height if we have landscape mode on device
                imageHeight = DensityUtils.dpToPx(64f).toInt()
            }
            frameLayout.addView(mDvImage, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight))

            // prepare slider
            mSlider = contentView.findView(R.id.slider_scale) as Slider
            // Range 0 to 11 (scaleValues.size - 1), starting at 0; loadPreview later moves it to
            // the index of the stored value.
            ViewAnimationUtils.setupSlider(mSlider, 0.0f, (pref.scaleValues.size - 1).toFloat(), 0.0f, SliderChangeListener(this))
            // Slider labels are hidden because mTvExtra shows the formatted scale instead.
            mSlider.setLabelBehavior(LabelFormatter.LABEL_GONE)

            // prepare dialog
            val builder = DialogBuilder(requireActivity(), true).apply {
                align = DialogAlign.MIDDLE
                setTitle(pref.title, null)
                this.contentView = contentView.root as ViewGroup
                expandContent = true
            }
            return builder.build(builder.align)
        }

        override fun onResume() {
            super.onResume()
            // Runs on every resume, but the preview is loaded only while previewBitmap is still
            // null.
            loadPreview()
        }

        fun loadPreview() {
            // With no bitmap yet, the loading view is shown, a background thread is started and
            // the method returns, so the setup below runs only once previewBitmap has been set.
            if (previewBitmap == null) {
                // start loading preview bitmap
                loadingSwitcher.showLoadingDefault(false)
                Thread(CheckAnimationRunnable(this, 25)).start()
                return
            }

            // prepare switchable container
            val switchable = SwitchableContainer(mContainer)
            switchable.setup()

            // slider position update
            var index = n_2.T0((getPreference() as PrefMapResolution).scaleValue, (getPreference() as PrefMapResolution).scaleValues)
            // Example: scaleValue 4 sits at index 3, so the slider moves to 3.0.
            mSlider.value = index.toFloat()

            // react on enabling or disabling of scaling
            switchable.setOnCheckedChangeListener(CheckedChangeCallback(2, this, switchable))
            switchable.setChecked((getPreference() as PrefMapResolution).scaleEnabled)

            // switch to content
            loadingSwitcher.postLoadingVisibility(false)
            // This ends in applyScaleIndex, so valueChanged becomes true even when the user has
            // changed nothing.
            updateSliderState()
        }

        fun updateSliderState() {
            with(getPreference() as PrefMapResolution) {
                // When scaling is off the slider is locked and the preview drawn at half opacity,
                // but the label is still refreshed below.
                if (scaleEnabled) {
                    mSlider.isEnabled = true
                    mDvImage.alpha = 1f
                } else {
                    mSlider.isEnabled = false
                    mDvImage.alpha = 0.5f
                }
                // toInt truncates the slider float, so position 3.0 gives index 3 and value 4.
                var index = mSlider.value.toInt()
                applyScaleIndex(index)
            }
        }

        fun applyScaleIndex(index: Int) {
            val pref = getPreference() as PrefMapResolution
            // The value comes from scaleValues itself, so setScaleValue accepts it; an index
            // outside 0 to 11 throws before that point.
            pref.setScaleValue(pref.scaleValues[index])
            val text = MapScaleFormatter.formatScale(pref.scaleValue, pref.scaleEnabled)

            // Flags that the dialog holds a change.
            valueChanged = true
            mTvExtra.text = text
            // Redraws the preview so that it shows the new scale.
            mDvImage.invalidate()
        }
    }

    /**
     * Preference keys; the stored strings are what persisted data depends on, so changing them
     * loses saved values.
     */
    companion object {

        /**
         * Main preference key
         */
        private const val KEY_DIA_MAP_RESOLUTION = "KEY_DIA_MAP_RESOLUTION"

        /**
         * Key for enabled scaling of maps.
         */
        private const val KEY_B_MAP_ADVANCED_SCALED = "KEY_B_MAP_ADVANCED_SCALED_V2"

        /**
         * Key for selected scale value.
         */
        private const val KEY_I_MAP_ADVANCED_SCALED_VALUE = "KEY_I_MAP_ADVANCED_SCALED_VALUE"
    }
}
