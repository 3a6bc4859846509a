package app.actions7

import android.os.Bundle
import android.view.View
import app.actions5.ActionSource
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity
import app.errors.CodedException
import app.events3.DataWrapper
import app.events3.NamedItem
import app.events3.OnActionExecuted
import app.events3.WrappedItem
import app.geocaching2.GeocachingUtils
import app.ranking.RankBadges
import app.ranking.SettingsDefaults
import app.runtime.AppBase
import app.settings.AppSettings
import app.store.items.ItemRegistry
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.ThrowHelpers

/**
 * Class for managing content of all actions known to application.
 */
object ActionRegistry2 {
    /**
     * Serializes registerDefaultActions with the map reads in getAction and findAction.
     */
    @JvmField
    val LOCK = Any()

    init {
        // Registration runs on first access to this object, so the onEvent handlers receive events
        // only after something has touched ActionRegistry2.
        EventBus.getDefault().register(this)
    }

    /**
     * Register new action into system.
     */
    @JvmStatic
    fun registerAction(id: Long, action: ActionItem) {
        // validate that this ID doesn't exist
        if (ActionRegistry.actions.containsKey(id)) {
            // A duplicate ID keeps the first registered action. The fresh Exception gives the log
            // a stack trace, and CodedException 13 is thrown only when the basic item is
            // unavailable.
            val msg = "Action '${id} | ${action.getTitleWithBadge()}' already added"
            val error = Exception()
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logE(Logger.createTag(category, null), msg, error)
            }

            if (ItemRegistry.getBasicItem().isUnavailable()) {
                throw CodedException(msg, 13)
            }
            return
        }

        // check basic validity of ID
        if (id < 10000L) {
            // IDs below 10000 are reported through ThrowHelpers.illegalArgument and never registered.
            val s = "Action '${id}' is not valid"
            ThrowHelpers.illegalArgument(s)
            return
        }

        // setup ID
        action.actionId = id

        // set action formatter
        val baseApp = AppContextHolder.app as AppBase
        val premium = RankBadges.silverAndGold
        // IDs not listed here get no formatter from this method. Those paired with the trial item
        // also get a featureLimit.
        when (action.actionId) {
            10082L -> action.setFormatter(ItemRegistry.getBasicItem())
            10303L -> {
                action.setFormatter(SettingsDefaults.walking)
                action.featureLimit = ItemRegistry.getTrialItem()
            }
            10047L, 10804L -> action.setFormatter(premium)
            10036L -> {
                action.setFormatter(SettingsDefaults.running)
                action.featureLimit = ItemRegistry.getTrialItem()
            }
            10037L -> action.setFormatter(premium)
            10034L -> action.setFormatter(premium)
            10014L -> action.setFormatter(SettingsDefaults.navigation)
            10313L -> {
                action.setFormatter(SettingsDefaults.driving)
                action.featureLimit = ItemRegistry.getTrialItem()
            }
            10301L -> action.setFormatter(premium)
            10039L -> action.setFormatter(premium)
            10307L -> action.setFormatter(premium)
            10312L -> action.setFormatter(premium)
            10354L -> action.setFormatter(SettingsDefaults.sailing)
            10803L -> action.setFormatter(SettingsDefaults.biking)
            10706L -> {
                action.setFormatter(premium)
                action.featureLimit = ItemRegistry.getTrialItem()
            }
            12000L -> action.setFormatter(premium)
            10028L -> action.setFormatter(AppSettings.storeItem)
        }

        // add into the list
        ActionRegistry.actions[id] = action
    }

    /**
     * Execute action with defined ID.
     *
     * @param actionId  ID of action
     * @param activity  activity for execution. Should contain target as well
     * @param view      view that invoked the action
     * @param origin    source of action execution
     * @return `true` if was action correctly executed
     */
    @JvmStatic
    fun executeAction(
        actionId: Long,
        activity: BaseDrawerActivity,
        view: View? = null,
        origin: ActionSource,
        bundle: Bundle? = null
    ): Boolean {
        // A found action is dispatched and returns true. Otherwise a warning dialog is shown and
        // false is returned.
        getAction(actionId)?.also {
            it.dispatchClick(activity, view, origin, bundle)
            return true
        }

        val dialog = DialogBuilder(activity, DialogType.WARNING, null)
        dialog.message = "Action $actionId, no longer valid!"
        DialogBuilder.show(dialog)

        return false
    }

    /**
     * [executeAction] in the compiled default-argument form the Java callers use: bit 4 of [mask]
     * takes the default (null) view, bit 16 the default (null) bundle, as the Kotlin compiler's
     * mask numbers the parameters (actionId 1, activity 2, view 4, origin 8, bundle 16).
     */
    @JvmStatic
    fun executeActionWithDefaults(
        actionId: Long,
        activity: BaseDrawerActivity,
        view: View?,
        origin: ActionSource,
        bundle: Bundle?,
        mask: Int
    ): Boolean = executeAction(
        actionId,
        activity,
        if ((mask and 4) != 0) null else view,
        origin,
        if ((mask and 16) != 0) null else bundle
    )

    /**
     * Runs the action [actionId] on [activity] from [actionSource], with no invoking view and
     * [params] as the action's bundle; the form the intent/API handlers call ([executeAction]).
     */
    @JvmStatic
    fun runAction(
        actionId: Long,
        activity: BaseDrawerActivity,
        actionSource: ActionSource,
        params: Bundle? = null
    ): Boolean = executeAction(actionId, activity, null, actionSource, params)

    /**
     * Get action with requested ID.
     *
     * @param actionId  ID of action
     * @return found action or `null`
     */
    @JvmStatic
    fun getAction(actionId: Long): ActionItem? {
        synchronized(LOCK) {
            // registerDefaultActions runs under the lock before every read.
            ActionRegistry.f()
            return ActionRegistry.actions[actionId] as ActionItem?
        }
    }

    /** [getAction] for an int id, as the dashboard items store their action type. */
    @JvmStatic
    fun getAction(actionId: Int): ActionItem? = getAction(actionId.toLong())

    /**
     * Get action with requested key.
     *
     * @param actionKey key of action
     * @return found action or `null`
     */
    @JvmStatic
    fun findAction(actionKey: String): ActionItem? {
        synchronized(LOCK) {
            ActionRegistry.f()
            // Matches either the key or any extra argument. If several actions match, the first in
            // the map's iteration order wins.
            return (ActionRegistry.actions.values as Collection<ActionItem>).firstOrNull { a ->
                a.key == actionKey || a.extraArgs.contains(actionKey)
            }
        }
    }

    /**
     * Get all corresponding actions.
     *
     * @param array array with action IDs
     * @return list of all found actions
     */
    fun getActions(array: LongArray): ArrayList<ActionItem> {
        // Unknown IDs are skipped with a warning, so the result can be shorter than the input; it
        // keeps the input order.
        val list = ArrayList<ActionItem>()
        for (actionId in array) {
            val action = getAction(actionId)
            if (action != null) {
                list.add(action)
                continue
            }

            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.createTag(category, null),
                    "getActions(${array.contentToString()}), unable to location action: $actionId",
                    null
                )
            }
        }

        return list
    }

    /**
     * Track invocation of action.
     *
     * @param action action item to track
     * @param src    source of action execution
     */
    @JvmStatic
    fun trackAction(action: ActionItem, src: ActionSource) {
        // The event is posted before the analytics call, so subscribers see every tracked action
        // even if logging fails.
        EventBus.getDefault()
            .post(OnActionExecuted(action, src))
        val key = action.key

        // create bundle
        val bundle = Bundle()
        bundle.putString("item_id", key)
        // Origin is the enum constant name in lower case.
        val origin = src.name.lowercase()
        bundle.putString("origin", origin)

        // send info to analytics
        GeocachingUtils.logAnalyticsEvent("lco_actions", bundle)
    }

    /**
     * Set if specified action should be in enabled or disabled state.
     *
     * @param actionId ID of action which state should be updated
     * @param enabled  `true` to enable, `false` otherwise
     */
    @JvmStatic
    fun setActionState(actionId: Long, enabled: Boolean) {
        val action = getAction(actionId)
        // A missing action is only logged; nothing is thrown.
        action?.onStateChanged(enabled)
            ?: run {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.createTag(category, null),
                        "updateActionState(${actionId}, $enabled), unable to find action",
                        null
                    )
                }
            }
    }

    /**
     * Enable all actions into the system.
     */
    fun enableAllActions() {
        // Iterates a snapshot copied by the actions getter, so changes to the registry map during
        // the loop do not affect it.
        for (action in actions) {
            action.onStateChanged(true)
        }
    }

    private val actions get() = ArrayList(ActionRegistry.actions.values as Collection<ActionItem>)

    /**
     * Starts the global key watcher: builds the key-to-action table (app.keymap.KeyBindings) for
     * the hardware control mode now set, so the keys that the main screen hands to
     * app.camera8.handleKeyEvent run the actions of that mode. The main screen calls it on every
     * resume; a change of the mode's preference rebuilds the table as well.
     */
    @JvmStatic
    fun startKeyWatcher() {
        app.keymap.KeyBindings.refreshKeys()
    }

    /**
     * Handlers run on the main thread. WrappedItem and DataWrapper both enable 10029 and NamedItem
     * enables 10008; nothing here disables them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wrappedName: WrappedItem) =
        setActionState(10029L, true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(namedItem: NamedItem) =
        setActionState(10008L, true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dataWrapper: DataWrapper) =
        setActionState(10029L, true)
}
