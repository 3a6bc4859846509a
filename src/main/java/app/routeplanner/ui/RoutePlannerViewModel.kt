package app.routeplanner.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.settings.Prefs

import app.locus.util2.LocusUtils
import app.directions.ComputeTypeRegistry
import app.ui6.ResourceImage
import app.ui6.AnnotatedText
import app.context.ResourceUtils
import app.callback3.DirectionsSource
import app.lorlevik.RouteProfileSettings
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.StateFlow
import app.json.JsonFactory

import kotlinx.coroutines.flow.MutableStateFlow

import weltatra.android.locus.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.events2.OnDirectionsComputeSelected as RouteComputeSelected
import app.event.PrefChangeEvent
import app.form.ValidatedStateHolder as ItemState
import app.locus.background.PaidStorage
import app.dialog.EventViewModel

/**
 * ViewModel for route planner.
 */
class RoutePlannerViewModel(
    handle: SavedStateHandle
) : EventViewModel() {

    //region PUBLIC PROPERTIES

    /**
     * Route planner mode.
     */
    val mode: RouteMode =
        RouteMode.entries[handle.get<Int>("mode") ?: 0]

    /**
     * Mode for compute calculation
     */
    val computeCategory = MutableStateFlow(
        when (mode) {
            // Only PROFILE mode starts in the PROFILE category; every other mode starts in
            // SELECTING.
            RouteMode.PROFILE -> RoutePlannerMode.PROFILE
            else -> RoutePlannerMode.SELECTING
        }
    )

    /**
     * Application request code.
     */
    val requestCode = handle.get<Int>("requestCode") ?: 0

    /**
     * Preference whether a newly selected type is applied to the entire route.
     */
    val applyToAllPref = PrefBoolean(
        "KEY_B_RECALCULATE_APPLY_TO_ALL",
        R.string.continue_apply_to_entire_route,
        0,
        18,
        true
    )

    /**
     * Flag whether "no compute" type can be selected.
     */
    val allowNoCompute: Boolean =
        handle.get<Boolean>("allowNoCompute") ?: false

    /**
     * Flag whether "All Profiles" recalculate can be visible.
     */
    val allowRecalculateAll: Boolean =
        handle.get<Boolean>("allowRecalculateAll") ?: true

    /**
     * Flag whether different routing types are used.
     */
    val differentRoutingTypes: Boolean =
        handle.get<Boolean>("differentRoutingTypes") ?: false

    /**
     * Compute source with the available compute types.
     */
    val availableTypes = MutableStateFlow(
        run {
            // A missing or negative argument falls back to the source id from the routing
            // settings.
            val source = handle.get<Int>("computeSource")?.takeIf { it >= 0 }
                ?: Prefs.getNavigationSource().computeSource
            ComputeTypeRegistry.getComputer(source)
        }
    )

    /**
     * Currently selected compute type.
     */
    val selectedType: MutableStateFlow<ComputeType> = MutableStateFlow(
        run {
            val initId = handle.get<Int>("computeType")

            // try to get ID from selected types
            var result = if (initId != null) {
                // Id 100 is taken from the registry only when allowNoCompute is set; otherwise it
                // must be among the available types like any other id.
                if (initId == 100 && allowNoCompute) {
                    ComputeTypeRegistry.createComputeType(initId)
                } else {
                    availableTypes.value.allTypes.firstOrNull { it.id == initId }
                }
            } else {
                null
            }

            // if not found - get any first type
            if (result == null) {
                // An unknown or missing id selects the first available type, or registry type 3
                // when the source has none, so the initial selection is never null.
                result =
                    availableTypes.value.allTypes.firstOrNull() ?: ComputeTypeRegistry.createComputeType(3)
            }
            result
        }
    )

    /**
     * Last selected compute type.
     */
    val lastSelectedType = MutableStateFlow(selectedType.value)

    /**
     * Preference controlling whether navigation instructions should be computed.
     */
    val navigateInstructionsPref = PrefBoolean("KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS", true)

    /**
     * Currently selected index.
     */
    val selectedIndex = MutableStateFlow(0)

    /**
     * Currently selected travel mode.
     */
    val travelMode = MutableStateFlow(TravelMode.WALKING)

    /**
     * Text state bound to the view model scope.
     */
    val searchHandler = ItemState("", viewModelScope)

    /**
     * Currently selected compute type icon.
     */
    val typeIcon = MutableStateFlow(
        ResourceUtils.getResourceName(R.drawable.ic_type_walking)
    )

    /**
     * Currently selected routing type name.
     */
    val typeName = MutableStateFlow("")

    //endregion

    //region THE PROFILE SCREEN'S NAMES
    // From its callers (SetupDirectionsProfileFragment): the screen reads this view model's state
    // under these names.

    /** The routing source whose profiles the screen lists ([availableTypes]). */
    val source: StateFlow<DirectionsSource> get() = availableTypes

    /** The profile the screen shows ([selectedType]). */
    val computeType: StateFlow<ComputeType> get() = selectedType

    /** The page the screen shows ([computeCategory]; the tab index is its ordinal). */
    val tab: StateFlow<RoutePlannerMode> get() = computeCategory

    /** Whether "recalculate all" is offered ([allowRecalculateAll]). */
    val canRecalculateAll: Boolean get() = allowRecalculateAll

    /** Whether the "draw manually" type is listed ([allowNoCompute]). */
    val showManualType: Boolean get() = allowNoCompute

    /** The switch of navigation hints under a profile's parameters ([navigateInstructionsPref]). */
    val includeNavigationHints: PrefBoolean get() = navigateInstructionsPref

    /** The switch under the profile list: apply a newly selected type to the entire route ([applyToAllPref]). */
    val footerOption: PrefBoolean get() = applyToAllPref

    /**
     * The edited profile's name ([searchHandler], the validated text; RoutePlannerResetAction 7
     * and ProfileEditAction write the title there).
     */
    val profileName = ValidatedText(searchHandler)

    /** The edited profile's icon, a drawable's resource name ([typeIcon]). */
    val profileIcon: MutableStateFlow<String> get() = typeIcon

    /** The edited profile's category ([travelMode]). */
    val profileCategory: MutableStateFlow<TravelMode> get() = travelMode

    /** The edited profile's base profile file ([typeName], the profile's brf). */
    val baseProfile: MutableStateFlow<String> get() = typeName

    /**
     * The receiver of a picked icon while the icon chooser is open (from its callers: [pickIcon]
     * hands the picked name back through a callback), else null.
     */
    val iconPicker = MutableStateFlow<((String) -> Unit)?>(null)

    /**
     * Counts the changes of the profiles the list shows (saved, removed, hidden or shown). The
     * source object stays the same, so the list reads this to load its types again.
     */
    val profilesVersion = MutableStateFlow(0)

    //endregion


    //region PUBLIC METHODS

    /**
     * Remove custom compute type from available preferences.
     */
    fun removeCustomComputeType(type: ComputeType) {
        val value = availableTypes.value
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a)
                .b(Logger.a(category, null), "removeCustomComputeType($type)", null)
        }
        // A copy, so the removal does not touch the list the source returned.
        val list = ArrayList(value.loadCustomTypes())

        // remove
        list.removeAll { it.id == type.id }

        // update
        PaidStorage.prim.putPref(
            JsonFactory.create().adapter(List::class.java).toJson(list),
            value.getCustomTypesKey()
        )

        // update values
        // Reloads the source by its own id after storing the reduced list, so availableTypes
        // reflects the removal.
        availableTypes.value = ComputeTypeRegistry.getComputer(availableTypes.value.sourceId)
        // The selection changes only when the removed type was the selected one; findType supplies
        // the replacement.
        if (selectedType.value.id == type.id) {
            setSelectedType(availableTypes.value.resolveType(type, allowNoCompute) ?: ComputeTypeRegistry.createComputeType(3))
        }
    }

    /**
     * Delivered on the main thread; only changes to the routing settings are handled, and other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: PrefChangeEvent) {
        if (msg.pref == Prefs.getNavigationSource()) {
            val source = Prefs.getNavigationSource().computeSource
            availableTypes.value = ComputeTypeRegistry.getComputer(source)
            // After the source is swapped, the current selection is passed to findType against the
            // new source, so it is replaced rather than left pointing at the old one.
            setSelectedType(availableTypes.value.resolveType(selectedType.value, allowNoCompute) ?: ComputeTypeRegistry.createComputeType(3))
        }
    }

    /**
     * Update selected compute type.
     */
    fun setSelectedType(type: ComputeType) {
        // lastSelectedType is not updated here.
        selectedType.value = type
    }

    /**
     * Callback when user selects routing type from list of supported.
     * @param type compute type selected.
     */
    fun requestRecompute(type: ComputeType, firstRun: Boolean) {

        // update selection
        setSelectedType(type)

        // notify route planner
        EventBus.getDefault().post(
            RouteComputeSelected(
                requestCode = requestCode, mode = mode,
                source = availableTypes.value,
                computeType = type,
                recalculateAll = firstRun
            )
        )
    }

    //endregion

    //region THE PROFILE SCREEN'S ACTIONS

    /** Back to the profile list (as RoutePlannerResetAction 1 to 4 and 6 do). */
    fun goBack() {
        computeCategory.value = RoutePlannerMode.SELECTING
    }

    /** Closes the screen (its fragment does, RoutePlannerResetAction 0). */
    fun close() {
        dispatchEvent(ProfileScreenEvent.CLOSE)
    }

    /**
     * Back pressed on [tab]: from a profile's page or the editor back to the list, from the list
     * the screen closes (from its callers: back steps between the tabs).
     */
    fun onBackPressed(tab: RoutePlannerMode) {
        if (tab == RoutePlannerMode.SELECTING) {
            close()
        } else {
            goBack()
        }
    }

    /** Opens the user guide on custom profiles (the fragment runs RoutePlannerResetAction 5). */
    fun openUserGuide() {
        dispatchEvent(ProfileScreenEvent.USER_GUIDE)
    }

    /** Lets the user choose another routing source; [onEvent] then loads its types. */
    fun selectSource() {
        dispatchEvent(ProfileScreenEvent.SELECT_SOURCE)
    }

    /** Opens the icon chooser; the picked icon's name goes to [onPicked]. */
    fun pickIcon(onPicked: (String) -> Unit) {
        iconPicker.value = onPicked
    }

    /** Uses [type] for the route's current segment and closes (ProfileEditAction 2, 3). */
    fun recalculate(type: ComputeType) {
        requestRecompute(type, false)
        close()
    }

    /** Uses [type] for the entire route and closes (ProfileEditAction 0, 1, 4). */
    fun recalculateAll(type: ComputeType) {
        requestRecompute(type, true)
        close()
    }

    /** Removes the custom profile [type] (ProfileEditAction 5, 6). */
    fun removeProfile(type: ComputeType) {
        removeCustomComputeType(type)
        profilesVersion.value++
    }

    /**
     * A tap on [type] in the list of [source] (the first commit's row click, SwitchLambda kind 2):
     * a profile the router cannot load raises [showInvalid]; with "apply to the entire route" on
     * and a route of different routing types the change waits for the recalculate-all question
     * ([showRecalculateAll]); else the type is applied at once and the screen closes.
     * From its callers: "apply to the entire route" counts only where recalculating all is allowed.
     */
    fun onProfileClick(
        source: DirectionsSource,
        type: ComputeType,
        showRecalculateAll: MutableState<Boolean>,
        showInvalid: MutableState<Boolean>
    ) {
        if (source is RouteProfileSettings && !type.isNoType && !source.isComputeTypeValid2(type)) {
            showInvalid.value = true
            return
        }
        val applyToAll = allowRecalculateAll && applyToAllPref.value
        if (applyToAll && differentRoutingTypes) {
            showRecalculateAll.value = true
            return
        }
        requestRecompute(type, applyToAll)
        close()
    }

    /**
     * Stores the edited custom profile in [source]: under the edited id ([selectedIndex], 0 for a
     * new one), of the [category]'s reference type, with [name], [icon] and the [baseProfile] file.
     * An empty name is refused with its error shown under the field. The list then shows the
     * saved profile selected.
     */
    fun saveCustomProfile(
        source: DirectionsSource,
        category: TravelMode,
        name: String,
        icon: String,
        baseProfile: String
    ) {
        val valid = searchHandler.updateIf(AnnotatedText(R.string.field_cannot_be_empty)) { value: Any? ->
            (value as? String).isNullOrBlank()
        }
        if (!valid) {
            return
        }
        val id = source.saveCustomComputeType(
            ComputeType(selectedIndex.value, category.referenceType, name, icon, baseProfile)
        )
        availableTypes.value = ComputeTypeRegistry.getComputer(source.sourceId)
        profilesVersion.value++
        source.getTypeById(id)?.let { setSelectedType(it) }
        computeCategory.value = RoutePlannerMode.SELECTING
    }

    //endregion
}
