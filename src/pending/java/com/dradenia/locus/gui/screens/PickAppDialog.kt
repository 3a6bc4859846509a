/*
 * Loads a list of ResolveInfo entries in one of two modes on a background task, shows them in a
 * dialog, and reports the tapped entry as an activity result event. show stores the request code,
 * title and class-selection flag in the fragment arguments. onCreateDialog builds a recycler
 * container with loading support and starts the first load. loadApps records the mode and runs a
 * task whose finish callback hands its list to populate only if the mode still matches. populate
 * shows either the empty state or the list, and a tap posts the package and class names with the
 * request code, then dismisses.
 */
package com.dradenia.locus.gui.screens

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import common.ActivityCallbacks
import common.AdapterHelper
import common.AppContext
import o.BaseTask
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import app.storeitems.ContainerBuilder as ContentGenerator
import o.AppEvents
import o.MaterialDialog
import org.greenrobot.eventbus.EventBus as EventBusProvider
import common.HelpDialog
import common.IntentUtils
import o.ItemAdapter
import o.ListItem
import o.LoadTask
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.dialog.BaseDrawerActivity as LocusActivity
import o.RecyclerBuilder
import common.ScanFlags
import o.Toaster
import o.StringResolver
import common.toListItem

class PickAppDialog : DialogFragmentEx() {
    companion object {
        /**
         * Every instance is shown under the same fixed tag. A blank or empty title later falls
         * back to the default string resource.
         */
        fun show(act: LocusActivity, requestCode: Int, title: CharSequence = "", allowClassSelection: Boolean = true) {
            val dialog = PickAppDialog().apply {
                arguments = Bundle().apply {
                    putInt("requestCode", requestCode)
                    putCharSequence("title", title)
                    putBoolean("allowClassSelection", allowClassSelection)
                }
            }
            act.show(dialog, "DIALOG_TAG_PICK_INSTALLED_APP")
        }
    }

    /**
     * Set in onAttach. The cast throws ClassCastException if the host context does not implement
     * ActivityCallbacks, so every host must implement it.
     */
    private lateinit var act: ActivityCallbacks
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var recyclerView: RecyclerView

    /**
     * True for the apps list and false for the other list, which the toasts report as screens.
     * Only loadApps writes it.
     */
    private var appsMode = false

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        this.act = ctx as ActivityCallbacks
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireActivity() as Context
        val contentView = ContentGenerator(ctx, null).apply {
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        }.build(0).also {
            // The !! throws if the builder produced no loading switcher, so loadingEnabled must
            // stay true above.
            this.loadingSwitcher = it.loadingSwitcher!!
            this.recyclerView = it.getRecyclerView()
        }

        // Runs before the dialog is returned, so the first load always uses apps mode. The view
        // fields it needs are assigned just above.
        loadApps(true)

        val title = arguments?.getCharSequence("title")?.takeIf { it.isNotBlank() }
                ?: StringResolver.getS(R.string.choose_application)
        val builder = MaterialDialog.Builder(act as Context, true).apply {
            // set title
            setTitle(title, R.drawable.ic_panel_functions)

            // add action for menu selection
            arguments?.getBoolean("allowClassSelection").let {
                // With null arguments, getBoolean yields null, and comparing with true treats that
                // as false. The toggle action therefore appears only when the flag was stored as
                // true.
                if (it == true) {
                    addAction(R.drawable.ic_invert, object : MaterialDialog.ActionMenuListener {
                        override fun onAction(dialog: MaterialDialog, actionView: View, actionId: Int): Boolean {
                            // Each tap flips to the other mode and reloads.
                            loadApps(!appsMode)
                            return false
                        }
                    })
                }
            }

            // add content view
            setView(contentView.root, true)
        }

        return builder.create()
    }

    /**
     * Shows the loading state, then fills the list from a background task.
     */
    private fun loadApps(appsMode: Boolean) {
        // The mode is stored before the task starts, so the toggle action and populate read the
        // new value.
        this.appsMode = appsMode

        loadingSwitcher.showLoadingDefault(false)
        LoadTask(object : BaseTask() {
            private val apps = ArrayList<ResolveInfo>()
            private var title: CharSequence? = null

            // Here appsMode is the parameter of loadApps, not the dialog field, so the background
            // call uses the mode this load started with.
            override fun doInBackground(task: LoadTask) {
                title = HelpDialog.buildTitle(apps, !appsMode)
            }

            override fun onFinished() {
                // Drops stale results after a quick toggle. For example, a load starts in apps
                // mode (true) and the user toggles to false before it finishes. That first task
                // then sees the field false against its captured true and discards its list.
                if (this@PickAppDialog.appsMode == appsMode) {
                    this@PickAppDialog.populate(apps, title)
                }
            }
        }, null).execute()
    }

    private fun populate(apps: List<ResolveInfo>, title: CharSequence?) {
        // An empty list shows the task's title as the empty-state text, or an empty string when
        // the title is null.
        if (apps.isEmpty()) {
            loadingSwitcher.showEmpty(AnnotatedText((title ?: "").toString()))
        } else {
            val listItems = apps.map { it.toListItem() }
            val builder = RecyclerBuilder(act as Context)
            val itemAdapter = builder.buildAdapter(listItems, clickable = true)
            // The hint header is added before the adapter is attached. Its read-more button
            // appears only when that feature check passes.
            if (ScanFlags.helpEnabled) {
                itemAdapter.addHeaderView(LinearLayout(itemAdapter.context).also {
                    ColoredHintView.create(it) {
                        setTextSec(StringResolver.getS(R.string.add_link_program_limited))
                        if (AppContext.getInstance().features.isEnabled(76)) {
                            setButton(R.string.read_more) {
                                AppContext.getInstance().features.showFeature(act as Context, 76)
                            }
                        }
                    }
                })
            }
            val recycler = builder.apply {
                setItemClickListener(object : ItemAdapter.ItemClickListener {
                    override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                        val res = item.data as ResolveInfo

                        // parse content of result
                        val intent = IntentUtils.createIntent(res, "android.intent.action.MAIN", null)
                        // A null component leaves both names null, and they are still put into the
                        // result extras.
                        val packageName = intent.component?.packageName
                        val className = intent.component?.className

                        // prepare response
                        val requestCode = this@PickAppDialog.arguments?.getInt("requestCode") ?: -1
                        EventBusProvider.getDefault().post(AppEvents.ActivityResultEvent(requestCode, Activity.RESULT_OK,
                                Intent().apply {
                                    putExtra("packageName", packageName)
                                    putExtra("className", className)
                                }))

                        // close dialog
                        dismiss()
                    }
                })
                setup()
                build()
            }.attachTo(recyclerView)
            // Each non-empty load builds a new builder and adapter and attaches them to the same
            // recyclerView.
            AdapterHelper.attach(recycler, true)

            // The toast names the mode that produced the list. For example, 12 entries in apps
            // mode show the loaded-apps string with 12.
            if (appsMode) {
                Toaster.show(StringResolver.getS(R.string.loaded_X_apps, apps.size))
            } else {
                Toaster.show(StringResolver.getS(R.string.loaded_X_screens, apps.size))
            }

            loadingSwitcher.postLoadingVisibility(true)
        }
    }
}
