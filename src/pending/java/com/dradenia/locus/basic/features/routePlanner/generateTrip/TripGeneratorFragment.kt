/*
 * Lets the user generate a trip by picking a distance from a fixed table with a slider and a
 * direction with a selector that belongs to the host activity. Both choices are stored in integer
 * preferences and then passed to TripGeneratorModel. The compute type is chosen through
 * ComputeRouteDialog with request code 15009, and the answer comes back as an EventBus event that
 * onEvent handles. The model's requestState shows loading and errors and closes the sheet on
 * success. onAttach must run before onCreateView because it sets the model and the selector, and
 * onResume/onPause pair EventBus registration, selector visibility and the action button state.
 */
package com.dradenia.locus.basic.features.routePlanner.generateTrip

import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.basic.features.guidance.gui.ComputeRouteDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.AppSettings
import common.BottomSheetFragmentHelper
import common.BundleUtils
import common.ComputeTypeIcons
import app.storeitems.ContainerBuilder as ContentGenerator
import locus.api.objects.extra.Location as CooResult
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import common.DirectionSelector
import org.greenrobot.eventbus.EventBus as EventBusProvider
import common.FormatUtils
import common.HostActivity4
import common.InputFields
import common.IntPreference
import app.storeitems.LoadingSwitcher
import common.MapEnums
import common.NumberFormatter
import common.RequestState
import common.RouteEvent
import common.SliderListener
import common.SliderView
import common.TripGeneratorModel
import o.StringResolver
import common.ZoomLevel
import o.hide
import common.minHeight
import common.setupSlider
import o.show
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TripGeneratorFragment : FragmentEx() {

    /**
     * Stored direction from the selector, kept as a whole number, so any fraction is truncated.
     */
    private val direction: IntPreference
    /**
     * Stores an index into distances, not a distance; the default 3 selects 10000.
     */
    private val distanceIndex: IntPreference

    // gui variables
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var tvValues: TextView
    private lateinit var ibComputeType: ImageButton
    private lateinit var sliderDistance: SliderView
    private lateinit var panelButtons: PanelButtons
    private lateinit var directionSelector: DirectionSelector

    /**
     * Holds 24 entries, so valid indices are 0..23; the slider range is derived from this size.
     */
    private val distances = arrayOf(
        2500, 5000, 7500, 10000, 12500, 15000, 17500, 20000,
        25000, 30000, 35000, 40000, 45000, 50000, 60000,
        70000, 80000, 90000, 100000, 120000, 140000,
        160000, 180000, 200000)

    private lateinit var model: TripGeneratorModel
    private lateinit var act: HostActivity4

    /**
     * The preferences are attached when the fragment is constructed, so their stored values
     * survive when the fragment is recreated.
     */
    init {
        direction = IntPreference("KEY_I_GENERATE_TRIP_DIRECTION", 0)
        direction.attach(AppSettings.instance.preferences)
        distanceIndex = IntPreference("KEY_I_GENERATE_TRIP_DIST_INDEX2", 3)
        distanceIndex.attach(AppSettings.instance.preferences)
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // A custom factory is needed because the model is built from the fragment arguments;
        // arguments!! throws if no arguments were set, as newInstance does.
        model = ViewModelProvider(this, object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return TripGeneratorModel(arguments!!) as T
            }
        }).get(TripGeneratorModel::class.java)

        // The host must be a HostActivity4 or the cast throws; the direction selector is found in
        // the activity's layout, not in this fragment's.
        act = ctx as HostActivity4
        directionSelector = act.findViewById(R.id.generate_trip_direction_selector)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initialize content
        val baseView = ContentGenerator(requireContext(), null).apply {
            loadingEnabled = true
            buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT
        }.build(R.layout.route_planner_generate_trip)
        // Both values are dereferenced with !!, so a null from the builder throws here.
        loadingSwitcher = baseView.loadingSwitcher!!
        tvValues = baseView.findViewById(R.id.text_view_values)
        panelButtons = baseView.buttons!!

        // define view elements
        ibComputeType = baseView.findViewById(R.id.image_button_type)
        // This must run after ibComputeType is assigned and after onAttach has created the model.
        setupComputeTypeButton()

        // init slider
        sliderDistance = baseView.findViewById<SliderView>(R.id.slider_distance).apply {
            // endValue evaluates to 23f; the slider value is truncated to an index, e.g. 3.0 gives
            // index 3, which is 10000.
            setupSlider(
                startValue = 0f,
                endValue = distances.size - 1.toFloat(),
                listener = object : SliderListener {
                    override fun onValueChanged(slider: SliderView, value: Float, fromUser: Boolean) {
                        // fromUser is ignored, so changes made in code are also written to the
                        // preference.
                        setDistanceIndex(value.toInt())
                    }
                })
            labelBehavior = 2
        }

        // updateRouteDirectionSelector
        BottomSheetFragmentHelper.find(this)?.addStateCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // On every sheet state change, the selector's minimum height follows the fragment
                // view's height plus 50; view!! throws if the view is gone.
                directionSelector.minHeight = view!!.height + 50
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // observer to monitor request values
        model.requestState.observe(viewLifecycleOwner) {
            // SUCCESS closes the sheet through onBackPressed, and EMPTY throws
            // NotImplementedError.
            when (it.status) {
                RequestState.Status.SUCCESS -> onBackPressed()
                RequestState.Status.ERROR -> loadingSwitcher.showResult(it.error!!)
                RequestState.Status.LOADING -> loadingSwitcher.showLoadingDefault(false)
                RequestState.Status.EMPTY -> throw NotImplementedError()
                else -> { }
            }
        }

        // setup buttons
        panelButtons.setButton(BUTTON_POSITIVE, R.string.generate) {
            computeTrip()
        }

        // init values
        sliderDistance.value = distanceIndex.value.toFloat()
        directionSelector.angle.value = direction.value.toFloat()
        // Each angle the selector emits is stored and the summary text is refreshed.
        directionSelector.angle.observe(this) {
            setDirection(it)
        }

        return baseView.root
    }

    override fun onResume() {
        super.onResume()

        act.invalidateOptionsMenu()
        updateValues()
        // register to receive Event Bus events
        EventBusProvider.getDefault().register(this)
        directionSelector.show()
        // The activity's action button stays disabled while this fragment is resumed and is
        // enabled again in onPause.
        act.actionButton.isEnabled = false

        // load map data
        val cacheManager = act.dataManager.cacheManager
        var zoom = cacheManager.mapSettings.zoom
        // A map zoom above 24 is lowered to 22 before map data around the start location is
        // requested.
        if (zoom.level > 24) {
            zoom = ZoomLevel.create(22)
        }
        val startLoc = model.getStartLoc()
        cacheManager.execute(MapEnums(startLoc, zoom) {
            setPriority(MapEnums.Priority.MEDIUM)
        })
    }

    override fun onPause() {
        super.onPause()

        act.invalidateOptionsMenu()
        // unregister from EventBus events
        EventBusProvider.getDefault().unregister(this)
        directionSelector.hide()
        act.actionButton.isEnabled = true
    }

    override fun onBackPressed(): Boolean {
        // Closing the sheet consumes the back press; with no bottom sheet found, false is
        // returned.
        BottomSheetFragmentHelper.find(this)?.let {
            it.close()
            return true
        }
        return false
    }

    private fun setupComputeTypeButton() {
        ibComputeType.setOnClickListener {
            // The request code 15009 must match the one checked in onEvent, or the chosen type is
            // never applied.
            ComputeRouteDialog.show(
                act = activity as CoreActivity,
                requestCode = 15009,
                mode = ComputeRouteDialog.ComputeMode.ROUTE_PLANNER,
                title = StringResolver.getS(R.string.route_planner_generate_trip),
                computeSource = model.getDirection(),
                computeType = model.getComputeType(),
                allowNoCompute = false
            )
        }
        // Applies the model's current type so that the icon matches it when the view is created.
        setComputeType(model.getComputeType())
    }

    private fun computeTrip(): Boolean {
        val angle = direction.value
        // Reads the stored preferences rather than the slider, e.g. an index of 5 gives 15000.
        val distance = distances[distanceIndex.value]

        // The model starts the request here, and its progress reaches the requestState observer.
        model.update(angle, distance)
        return true
    }

    private fun setComputeType(computeType: Int) {
        model.setComputeType(computeType)
        // Keeps the model's compute type and the button icon in step.
        ibComputeType.setImageResource(ComputeTypeIcons.iconFor(computeType))
    }

    private fun setDirection(dir: Float) {
        // A fraction is dropped, e.g. 45.9 is stored as 45.
        direction.value = dir.toInt()
        updateValues()
    }

    private fun setDistanceIndex(index: Int) {
        distanceIndex.value = index
        updateValues()
    }

    /**
     * Update values in text view.
     */
    private fun updateValues() {
        // create text
        val str = SpannableStringBuilder()
        // Builds the summary text as a distance icon and value, a separator, then an angle icon
        // and value.
        NumberFormatter.instance.appendIcon(str, R.drawable.ic_symbol_distance, 1)
        str.append(" ")
        str.append(InputFields.instance.getDistanceKind().format(distances[distanceIndex.value]))
        str.append("  |  ")
        NumberFormatter.instance.appendIcon(str, R.drawable.ic_symbol_angle, 1)
        str.append(" ")
        val d = FormatUtils.toAngle(direction.value, 0)
        str.append(InputFields.instance.getAngleKind().format(d))

        // set text
        tvValues.text = str
    }

    /**
     * Runs on the main thread and only while the fragment is resumed, because registration happens
     * in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RouteEvent.Result) {
        // Results for other request codes are ignored.
        if (event.requestCode == 15009) {
            setComputeType(event.computeType)
        }
    }

    companion object {

        /**
         * The model reads these arguments through the factory in onAttach; the start location is
         * stored as its bundle string.
         */
        fun newInstance(
            requestCode: Int,
            computeType: Int,
            startLoc: CooResult
        ): TripGeneratorFragment {
            return TripGeneratorFragment().apply {
                arguments = Bundle().apply {
                    BundleUtils.put(this, "requestCode", requestCode)
                    BundleUtils.put(this, "computeType", computeType)
                    BundleUtils.put(this, "loc", startLoc.toBundleString())
                }
            }
        }
    }
}
