/*
 * Holds the "magnify all maps" preference as an on/off flag plus a scale step taken from a fixed
 * list. loadSettings and saveSettings move both values to and from PaidStorage under two keys.
 * getScaleFactor turns them into a factor of 1 plus a quarter per step. The nested fragment shows
 * a slider over list indexes, a toggle and a preview view, and onShown calls loadMap. loadMap
 * fills these controls from the preference, and updateState and applyScale write the slider's
 * choice back, mark it for saving and refresh the percentage label and preview.
 */
package com.dradenia.locus.settings.values

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.animation.TaskRunnable
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.locus.background.PaidStorage
import app.map.action.MapContent
import app.locus.util2.LocusUtils
import app.sensor.ActionDispatcher
import app.settings.ui2.SettingsCheckListener
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.storeitems.StoreItemsHelper
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.values.Unit2
import app.widgets.configure
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import weltatra.android.locus.R

/**
 * Stores current settings of "scale all maps" option.
 */
class PrefMapResolution : PrefCustom(
    R.string.pref_map_magnify_all_maps,
    R.string.pref_map_magnify_all_maps_desc,
    "KEY_DIA_MAP_RESOLUTION",
    Unit,
    null
) {

    // possible current values
    val scaleValues = intArrayOf(1, 2, 3, 4, 6, 8, 10, 12, 16, 20, 24, 28)

    // possible custom values
    var scaleEnabled = false
    /**
     * The default of 4 gives a factor of 4 * 0.25 + 1 = 2.0, shown as 200 %. Direct assignments to
     * this field bypass the list check in setScaleValue.
     */
    @JvmField
    var scaleValue = 4

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefMapResolution> {
        return MapResolutionFragment()
    }

    /**
     * The current field values serve as defaults for missing keys. The stored value goes through
     * setScaleValue, so a number outside scaleValues leaves the current one in place.
     */
    override fun loadSettings(storage: PaidStorage) {
        // scale enabled
        scaleEnabled = storage.getPref(scaleEnabled, "KEY_B_MAP_ADVANCED_SCALED_V2")

        // scale value
        setScaleValue(storage.getPref(scaleValue, "KEY_I_MAP_ADVANCED_SCALED_VALUE"))
    }

    /**
     * Save all values to storage.
     * @param storage storage to use for save
     */
    override fun saveSettings(storage: PaidStorage) {
        storage.apply {
            // These keys must match those read in loadSettings, or saved values would not be read
            // back.
            putPref(scaleEnabled, "KEY_B_MAP_ADVANCED_SCALED_V2")
            putPref(scaleValue, "KEY_I_MAP_ADVANCED_SCALED_VALUE")
        }
    }

    /**
     * Get current map scale factor.
     */
    fun getScaleFactor(): Float {
        // Enabled values span 1.25 (step 1) to 8.0 (step 28), and disabled always yields 1.
        return if (scaleEnabled) {
            scaleValue * 0.25f + 1
        } else {
            1f
        }
    }

    /**
     * Set scaleValue variable for all maps resolution
     * @param scValue one of the scaleValues, other values are only logged
     */
    fun setScaleValue(scValue: Int) {
        // This is a membership test on the list. For example, 5 is not in it, so scaleValue keeps
        // its previous value and a warning is logged.
        if (scaleValues.indexOf(scValue) >= 0) {
            scaleValue = scValue
        } else {
            val category = LogCategory.DEFAULT
            // The warning is written only when the default category allows priority 5. It goes
            // through LoggerDefault when no logger is set.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .logW(Logger.getTag(category, null), "scaleValue, attempt to set invalid value $scValue", null)
            }
        }
    }

    override fun defaultSummary(): AnnotatedText {
        // This uses the same formula as getScaleFactor, scaled to percent. For example, step 6
        // gives (1.5 + 1) * 100 = 250 %.
        val text = if (!scaleEnabled) {
            "100 %"
        } else {
            "${((scaleValue * 0.25 + 1) * 100).toInt()} %"
        }
        return AnnotatedText(text)
    }

    /**
     * Repaints the current map content, or the one from LocusUtils when there is no current
     * instance, so the map reflects the scale.
     */
    override fun onShow() {
        (MapContent.currentInstance ?: LocusUtils.getMapContent()).repaintView()
    }

    /**
     * Fragment for preference displaying.
     */
    class MapResolutionFragment : PrefDialogFragment<PrefMapResolution>() {

        lateinit var loadingSwitcher: LoadingSwitcher
        lateinit var mContainer: LinearLayout
        lateinit var mTvExtra: TextView
        lateinit var mSlider: Slider
        lateinit var mDvImage: MapResolutionPreviewView

        var preview: Bitmap? = null

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Magnify all maps",
                "PrefMapResolution.PrefFragment",
                null,
                null
            )
        }

        /**
         * isReady is set before loadMap runs.
         */
        override fun onShown() {
            // we can continue
            isReady = true

            // load preview and set up content
            loadMap()
        }

        override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): AppDialog {
            val pref = custom as PrefMapResolution
            val builder = ContainerBuilder(
                requireContext(),
                ActionDispatcher(25)
            )

            // create layout
            val built = builder.build(R.layout.pref_magnify_all_maps_inner)
            loadingSwitcher = built.loadingSwitcher as LoadingSwitcher
            mContainer = built.content as LinearLayout

            // get other UI elements
            mTvExtra = built.findView(R.id.text_view_scale_value) as TextView
            val frameLayoutMap = built.findView(R.id.frame_layout_map) as FrameLayout
            mDvImage = MapResolutionPreviewView(this, requireContext())
            // smaller preview on phones in landscape
            val mapSizeDp = DisplayUtils.getDpPixels2(128f).toInt().let {
                if (!ResourceUtils.getBooleanRes(
                        R.bool.isTablet,
                        true
                    ) && DisplayUtils.screenWidth > DisplayUtils.screenHeight
                ) {
                    DisplayUtils.getDpPixels2(64f).toInt()
                } else {
                    it
                }
            }
            // A width of -2 is WRAP_CONTENT.
            frameLayoutMap.addView(mDvImage, LinearLayout.LayoutParams(-2, mapSizeDp))
            mSlider = built.findView(R.id.slider_scale) as Slider
            // The slider ranges over list indexes 0 to 11, not over scale values. With stepSize 0
            // it moves continuously, and applyScale truncates its position to an index.
            mSlider.configure(
                valueFrom = 0f,
                valueTo = pref.scaleValues.size - 1f,
                stepSize = 0f,
                sliderListener = MapResolutionSliderListener(this)
            )
            mSlider.setLabelBehavior(LabelFormatter.LABEL_GONE)

            // create dialog
            val dialogBuilder = DialogBuilder(requireContext(), true).apply {
                dialogSize = DialogSize.MIDDLE
                setTitle(pref.titleRes, null)
                contentView = built.root as ViewGroup
                fullHeight = true
            }
            return dialogBuilder.create(dialogBuilder.dialogSize)
        }

        /**
         * Apply scale selected in slider.
         * @param i index into scaleValues (0-11)
         */
        fun applyScale(i: Int) {
            // i must lie within scaleValues, otherwise the array access throws. For example, a
            // slider at 3.7 becomes index 3, which gives step 4 and 200 %.
            getPref().setScaleValue(getPref().scaleValues[i])

            // When scaling is off, the label shows 100 % even though scaleValue was still updated.
            val text = if (!getPref().scaleEnabled) {
                "100 %"
            } else {
                "${((getPref().scaleValue * 0.25 + 1) * 100).toInt()} %"
            }
            // shouldSave is set on every call, including the call from updateState during loadMap.
            shouldSave = true
            mTvExtra.text = text
            mDvImage.invalidate()
        }

        /**
         * Load preview image if missing, otherwise set up the content.
         */
        fun loadMap() {
            // Without a preview, the method shows the loading state, starts TaskRunnable on a new
            // thread and returns. The slider and toggle below are set up only on a call where
            // preview is already non-null.
            if (preview == null) {
                // show loading state
                loadingSwitcher.showLoadingDefault(false)

                // load preview in background
                val runnable = TaskRunnable(this, 20)
                Thread(runnable).start()
                return
            }

            // setup sub-views in our container
            StoreItemsHelper(mContainer).apply {
                // format texts
                styleTextViews()

                // display slider and checkbox
                mSlider.value = getPref().scaleValues.indexOf(getPref().scaleValue).toFloat()
                // The toggle is wired to this fragment through SettingsCheckListener with id 1.
                createToggle(
                    SettingsCheckListener(1, this@MapResolutionFragment, this)
                )
                setToggleChecked(getPref().scaleEnabled)
            }

            // just hide loading
            loadingSwitcher.postLoadingVisibility(false)

            // update current state
            updateState()
        }

        /**
         * Update current state and enable/disable slider or labels (depends on preference).
         */
        fun updateState() {
            // When disabled, the slider is locked and the preview is dimmed to half opacity.
            // applyScale then re-applies the slider's index so the label and preview match the new
            // state.
            val state = getPref().scaleEnabled
            if (state) {
                mSlider.isEnabled = true
                mDvImage.alpha = 1f
            } else {
                mSlider.isEnabled = false
                mDvImage.alpha = .5f
            }
            applyScale(mSlider.value.toInt())
        }
    }
}
