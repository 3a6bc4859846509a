/*
 * Builds the map manager's drawer menu and binds its controls both ways to the activity-scoped
 * MapManagerViewModel. Each control starts from a state flow's current value, and each user change
 * writes back into that flow. onAttach must run before the view is created, because it sets both
 * lateinit fields that onCreateView and onViewCreated read.
 */
package app.mapmanager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import app.activity2.RadioChoiceGroup
import app.context.ResourceUtils
import app.dialog.LifecycleFragment
import app.locus.intents.IntentApiHelper
import app.ui4.AnalyticsParams
import com.dradenia.locus.features.mapManager.MapManagerActivity
import weltatra.android.locus.R

class DrawerMenuFragment : LifecycleFragment() {

    lateinit var act: MapManagerActivity
    lateinit var model: MapManagerViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is any other activity. The model comes
        // from the activity's ViewModel store, so this fragment gets the same instance that the
        // activity holds.
        act = context as MapManagerActivity
        model = ViewModelProvider(act).get(
            MapManagerViewModel::class.java
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with a null parent, so the container passed in is ignored.
        return View.inflate(act, R.layout.map_manager_drawer_menu, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RadioChoiceGroup().apply {
            val smartButton = view.findViewById<RadioButton>(R.id.radio_button_display_smart)
            addButton(smartButton)
            val structureButton = view.findViewById<RadioButton>(R.id.radio_button_display_structure)
            addButton(structureButton)
            // The flow's value is used as the button index, which matches the listener below. In
            // pick mode the model forces the value to 1, so the structure button starts selected.
            clickButtonAt(model.displayStyleFlow.value as Int)
            // selected button defines the display style (0 = smart, 1 = structure)
            listener = View.OnClickListener { checkedButton ->
                when (checkedButton) {
                    smartButton -> this@DrawerMenuFragment.model.displayStyleFlow.value = 0
                    structureButton -> this@DrawerMenuFragment.model.displayStyleFlow.value = 1
                }
            }
        }

        view.findViewById<CheckBox>(R.id.checkbox_display_online).apply {
            // The checked state is set before the listener is attached, so this first assignment
            // does not write back into the flow.
            isChecked = model.onlineFlow.value
            setOnCheckedChangeListener { buttonView, isChecked ->
                this@DrawerMenuFragment.model.onlineFlow.value = isChecked
            }
        }

        view.findViewById<CheckBox>(R.id.checkbox_display_offline).apply {
            isChecked = model.localFlow.value
            setOnCheckedChangeListener { buttonView, isChecked ->
                this@DrawerMenuFragment.model.localFlow.value = isChecked
            }
        }

        view.findViewById<CheckBox>(R.id.checkbox_display_ws).apply {
            isChecked = model.wsFlow.value
            setOnCheckedChangeListener { buttonView, isChecked ->
                this@DrawerMenuFragment.model.wsFlow.value = isChecked
            }
            // Each lookup passes true as its fallback. The combined flag is true if any one of the
            // three service types is supported, and it is then passed with the checkbox to
            // setVisibleAnimated.
            val isAnyLinkVisible = ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true) ||
                    ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true) ||
                    ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)
            IntentApiHelper.setVisibleAnimated(
                this, isAnyLinkVisible, null
            )
        }
    }

    /**
     * The analytics state names this screen with a fixed label and class name and carries no extra
     * values.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Map manager, drawer menu", "MapManagerDrawerMenuFragment", null, null)
}
