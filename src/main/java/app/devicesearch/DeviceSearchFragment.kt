/*
 * Bottom sheet that lists devices found for one sensor type; subclasses supply the search in
 * startDeviceSearch, which runs on every resume. The content view has a header whose icon comes
 * from the SensorType matching the sensorTypeId argument, a title and a recycler view handed to
 * subclasses as titleView and rv, and a close button. The fragment is registered on the default
 * EventBus from onCreate or onStart until onStop.
 */
package app.devicesearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.SheetDialog
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import app.bottomsheet.BottomSheetBehaviorWrapper
import devices.DeviceSelectedEvent as DeviceEvent
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sensor.SensorType

abstract class DeviceSearchFragment() : BaseBottomSheetFragment() {
    /**
     * Read from the fragment arguments on every access; requireArguments throws when no arguments
     * were set, and a missing key yields 0.
     */
    val sensorTypeId: Long get() = requireArguments().getLong("sensorTypeId")
    /**
     * Assigned in createContentView, so reading this or rv before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleView: TextView
    lateinit var rv: RecyclerView

    override fun configureDialog(dialog: SheetDialog, extras: BottomSheetBehaviorWrapper) {
        expand()
    }

    abstract fun startDeviceSearch()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: DeviceEvent) {
        throw NullPointerException()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View {
        // init main view
        val ctx = requireContext()
        val view = View.inflate(ctx, R.layout.view_search_device, null)
        // init title view
        view.findViewById<ListItemView>(R.id.liv_header).apply {
            val type = sensorTypeId
            // Throws when no SensorType has this id, so the argument must match an entry.
            val sensor = SensorType.entries.find { (it.id == type) }!!
            setIcon(sensor.appearance.icon)
            setTextPrim(R.string.available_devices)
        }
        titleView = view.findViewById(R.id.text_view_title)
        rv = view.findViewById(R.id.recycler_view_container)

        // init button panel
        view.findViewById<PanelButtons>(R.id.panel_buttons).apply {
            closeAfter = { dismiss() }
            // negative button
            setButton(-2, R.string.close) {
                dialog?.cancel()
            }
        }
        return view
    }

    override val isFullWidthSheet get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // onCreate has already registered before the first start, so this check prevents a
        // duplicate registration; after onStop it registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The search restarts each time the sheet resumes, not only when it is first shown.
        startDeviceSearch()
    }

}
