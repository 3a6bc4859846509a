/*
 * Hosts a list-and-detail screen for one tab: the left pane always holds a list fragment, and a
 * picked item's detail goes either into the right pane or to the activity. The activity is
 * captured in onAttach, and the tab id and per-tab preference keys are set in onCreate, so these
 * must run before the views are built or items are shown. showItemDetail2 and showLastOrFirstItem
 * pick the mode from hasTwoPanes and pass it to showItemDetailMode. That method builds the detail
 * fragment, stores the item id for later restore and marks the item as selected in the left list's
 * adapter.
 */
package app.nortarex

import android.app.Activity
import android.os.BaseBundle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.LifecycleFragment
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import app.pointdraw.ComposeContentFunction
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.android.library.logger.Logger
import weltatra.android.locus.R

abstract class DualScreenFragment : LifecycleFragment() {
    public val minTwoPanesWidth: Int = DisplayUtils.getDpPixels2(400.0f).toInt()
    /**
     * Read from the arguments in onCreate and copied into the arguments of every left and right
     * fragment built here.
     */
    public var tabId: Long = 0
    public lateinit var mainActivity: NortaRexActivity
    public lateinit var leftLayout: LinearLayout
    public lateinit var rightLayout: LinearLayout
    /**
     * These four keys are set in onCreate and carry the tab name, so each tab keeps its own
     * preferences; reading one before onCreate throws UninitializedPropertyAccessException.
     */
    public lateinit var lastRightDetailKey: String
    public lateinit var expandedGroupsKey: String
    public lateinit var lastScrollIndexKey: String
    public lateinit var lastScrollOffsetKey: String

    public abstract fun getTabName(): String

    /**
     * Mode 2 puts the detail into the right pane and mode 1 hands it to the activity;
     * showItemDetailMode only checks these two numbers.
     */
    public fun showItemDetail2(subItem: DualAdapterSubItem?, actionId: Int) {
        val mode: Int
        if (hasTwoPanes(this.mainActivity)) {
            mode = 2
        } else {
            mode = 1
        }
        this.showItemDetailMode(subItem, actionId, mode)
    }

    @Deprecated("Deprecated in Java")
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the host is any other activity; showItemDetail2
        // and onSaveInstanceState use this reference.
        this.mainActivity = activity as NortaRexActivity
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.retainInstance = false
        // requireArguments throws if the fragment was created without arguments, and a missing
        // "tabId" reads as 0.
        this.tabId = requireArguments().getLong("tabId")
        // getTabName is called here, before any view exists, so subclasses must be able to answer
        // it at this point; a tab named "Tracks" gives "KEY_S_Tracks_LAST_RIGHT_DETAIL".
        this.lastRightDetailKey = "KEY_S_" + getTabName() + "_LAST_RIGHT_DETAIL"
        this.expandedGroupsKey = "KEY_S_" + getTabName() + "_EXPANDED_GROUPS"
        this.lastScrollIndexKey = "KEY_I_" + getTabName() + "_LAST_SCROLL_INDEX"
        this.lastScrollOffsetKey = "KEY_I_" + getTabName() + "_LAST_SCROLL_OFFSET"
        this.setHasOptionsMenu(true)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.dual_screen_fragment, null) as LinearLayout
        this.leftLayout = view.findViewById(R.id.linear_layout_left)
        this.rightLayout = view.findViewById(R.id.linear_layout_right)
        // The right pane stays hidden until an item is shown in dual mode.
        this.rightLayout.setVisibility(View.GONE)
        // Passes the root view to IntentApiHelper.addInsetsListener together with a
        // ComposeContentFunction built from 5 and a zero byte.
        IntentApiHelper.addInsetsListener(view, ComposeContentFunction(5, 0.toByte()))
        // The !! on the next line throws NullPointerException if a subclass returns null.
        var fragment: BaseExpandableListFragment? = this.createLeftFragment()
        if (fragment!!.arguments == null) {
            fragment.arguments = Bundle()
        }
        fragment.requireArguments().putLong("tabId", this.tabId)
        val args: BaseBundle = fragment.requireArguments()
        // The restore flag written by onSaveInstanceState is passed down to the list fragment; a
        // fresh start always passes false.
        if (savedInstanceState != null) {
            args.putBoolean(
                "restoreLastDetail",
                savedInstanceState.getBoolean("restoreLastDetail", false)
            )
        } else {
            args.putBoolean("restoreLastDetail", false)
        }
        val fragmentTransaction = this.childFragmentManager.beginTransaction()
        // The tag is how getLeftFragment finds this fragment again; commitAllowingStateLoss
        // commits even after state has been saved.
        fragmentTransaction.replace(this.leftLayout.getId(), fragment, "TAG_FRAGMENT_LEFT")
        fragmentTransaction.commitAllowingStateLoss()
        return view
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        var z: Boolean
        // The flag is true only when the screen is single-pane, the activity's displayMode is 2
        // and the activity's current fragment is this one. For example, a single-pane device in
        // display mode 2 showing this tab saves true; any two-pane device saves false.
        val parentView = (hasTwoPanes(this.mainActivity) || this.mainActivity.displayMode != 2 || this.mainActivity.getCurrentFragment() !== this)
        val bundle: Bundle = outState
        if (parentView) {
            z = false
        } else {
            z = true
        }
        bundle.putBoolean("restoreLastDetail", z)
    }

    public fun getLeftFragment(): BaseExpandableListFragment? {
        if (!this.isAdded) {
            return null
        }
        // Returns null when nothing has the tag; a fragment of another type under this tag throws
        // ClassCastException at this cast.
        return this.childFragmentManager.findFragmentByTag("TAG_FRAGMENT_LEFT") as BaseExpandableListFragment?
    }

    /**
     * Returns null while the fragment is not added, or when the right-tagged fragment is not a
     * BaseActionFragment.
     */
    public fun getRightFragment(): BaseActionFragment? {
        if (this.isAdded) {
            val fragment = this.childFragmentManager.findFragmentByTag("TAG_FRAGMENT_RIGHT")
            if (fragment is BaseActionFragment) {
                return fragment
            }
            return null
        }
        return null
    }

    public abstract fun createLeftFragment(): BaseExpandableListFragment?

    public abstract fun createRightFragment(subItem: DualAdapterSubItem): androidx.fragment.app.Fragment?

    public fun showLastOrFirstItem(adapterData: List<*>) {
        // The item id saved by showItemDetailMode, read with "" as the default.
        val lastDualScreenId =
            PaidStorage.prim.getPref("", this.lastRightDetailKey) as String?
        val adapterDataIterator = adapterData.iterator()
        var firstDualScreenId: DualAdapterSubItem? = null
        var foundSelectedId = false // Flag to track if we found lastDualScreenId

        while (adapterDataIterator.hasNext()) {
            // Every element must be a DualAdapterGroup whose children are DualAdapterSubItem, or
            // the casts throw. For example, with groups [A: x, y] and [B: z], a saved id "z" shows
            // z, an unknown id shows x, and an empty list passes null, which only logs a warning.
            val adapterItem = adapterDataIterator.next() as DualAdapterGroup
            val children = adapterItem.children.iterator()

            while (children.hasNext()) {
                val subItem = children.next() as DualAdapterSubItem
                if (subItem.itemId == lastDualScreenId) {
                    // Found lastDualScreenId
                    foundSelectedId = true
                    firstDualScreenId = subItem
                    break // Exit the loop as we found the lastDualScreenId
                } else if (firstDualScreenId == null) {
                    // Remember the first item as a fallback
                    firstDualScreenId = subItem
                }
            }

            if (foundSelectedId) {
                break // Exit the outer loop as we've found lastDualScreenId
            }
        }

        // Shows the found item, else the first one (null if there are no items)
        this.showItemDetail2(firstDualScreenId, 2)
    }

    public fun showItemDetailMode(subItem: DualAdapterSubItem?, actionId: Int, mode: Int) {
        // Detail is shown only while the fragment is neither being removed nor detached, and only
        // for a non-null item.
        if (!isRemoving && !isDetached && subItem != null) {
            try {
                this.mainActivity.finishActionMode()
                // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name this pops every child
                // back-stack entry. A failure here is logged and the new detail is still shown.
                this.childFragmentManager.popBackStackImmediate(null, 1)
            } catch (e: Exception) {
                Logger.logError(e, "destroyLastDualScreenRight()")
            }

            val storage = PaidStorage.prim
            val lastRightDetailKey = this.lastRightDetailKey
            // The id is stored before the detail is shown, so showLastOrFirstItem can select it
            // again later.
            storage.putPref(subItem.itemId, lastRightDetailKey)
            // An empty placeholder is used when the subclass has no detail fragment for this item.
            val fragment: androidx.fragment.app.Fragment =
                this.createRightFragment(subItem) ?: DualScreenRightEmptyFragment()

            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putInt("actionId", actionId)
            fragment.requireArguments().putLong("tabId", this.tabId)
            fragment.requireArguments().putString("itemId", subItem.itemId)
            fragment.requireArguments().putCharSequence("itemName", subItem.name)

            // Any mode other than 1 or 2 skips both branches but still stores the id and updates
            // the list selection.
            if (mode == 2) {
                val fragmentTransaction = this.childFragmentManager.beginTransaction()
                // The tag lets getRightFragment find this fragment; the pane is made visible
                // because onCreateView hid it.
                fragmentTransaction.replace(
                    this.rightLayout.getId(),
                    fragment,
                    "TAG_FRAGMENT_RIGHT"
                )
                fragmentTransaction.commitAllowingStateLoss()
                this.rightLayout.setVisibility(View.VISIBLE)

                this.rightLayout.setBackgroundColor(
                    ResourceUtils.getThemeColor(android.R.attr.colorBackground)
                )
            } else if (mode == 1) {
                this.mainActivity.setDisplayMode(actionId, fragment)
            }

            val leftFragment = this.getLeftFragment()
            if (leftFragment != null) {
                val adapter = leftFragment.adapter
                if (adapter != null) {
                    // Highlights the shown item in the left list.
                    adapter.selectedKey = subItem.itemId
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            // The message reads like "showItemDetail(null, 2, DUAL), invalid state,
            // removing:false".
            val modeStr: String = when (mode) {
                1 -> "SINGLE"
                2 -> "DUAL"
                else -> "null"
            }
            val errorMessage = StringBuilder()
                .append("showItemDetail(")
                .append(subItem)
                .append(", ")
                .append(actionId)
                .append(", ")
                .append(modeStr)
                .append("), invalid state, removing:")
                .append(isRemoving)
                .toString()
            Logger.logWarning(errorMessage)
        }
    }

    /**
     * Placeholder detail: an illustration with a "nothing here yet" text, shown when
     * createRightFragment returns null.
     */
    public open class DualScreenRightEmptyFragment : BaseActionFragment() {
        final override fun createView2(v: LayoutInflater, parent: ViewGroup?): View {
            val linearLayout = LinearLayout(this.requireContext())
            val panelInfoView = PanelInfoView(linearLayout.context)
            panelInfoView.setContent(
                R.drawable.ill_empty,
                AnnotatedText(R.string.nothing_here_yet),
                null
            )
            // The info panel fills the pane.
            linearLayout.addView(panelInfoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return linearLayout
        }

        final override fun getItemName(): CharSequence {
            return ResourceUtils.getStringRes(R.string.empty_item)
        }

        final override fun getState() = AnalyticsParams(
            "Dual screen, right empty",
            "DualScreenRightEmpty",
            null,
            null
        )
    }

    public companion object {

        @JvmStatic
        public fun hasTwoPanes(activity: NortaRexActivity): Boolean {
            // Two panes need the resource flag (false if it is missing) and an activity with no
            // pick types.
            val v2 = if (ResourceUtils.getBooleanRes(R.bool.has_two_panes, false) &&
                !activity.hasPickTypes()
            ) {
                true
            } else {
                false
            }
            return v2
        }
    }
}
