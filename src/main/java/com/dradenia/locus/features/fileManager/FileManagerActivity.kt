/*
 * Hosts a file manager screen that picks one page fragment by numeric page ID and swaps it into a
 * container built in code. onCreate builds the layout, then does one of three things: returns when
 * the system restores the pages, opens page 1 with a restore flag, or opens the requested page
 * with the intent extras copied into its arguments. Each opened page ID is recorded through
 * appendAction on the shared view model, and each back press that leaves records "B" in the same
 * list. The model's active flag decides whether back closes the screen directly or goes through
 * page-specific handling; onCreate sets it true only when the start page is 0. The move-success
 * methods replace the content with an info state whose button exits or relaunches the app.
 */
package com.dradenia.locus.features.fileManager

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ads.setupTopAppBar
import app.activity2.BaseActivity
import app.locus.util2.LocusUtils
import app.errors.CodedException
import app.geocaching2.GeocachingUtils
import app.storeitems.ContainerBuilder
import app.storeitems.TopBarMode
import app.filemanager.FileManagerViewModel
import app.filemanager.RootMoveActions
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.filemanager2.AltAppExistsFragment
import app.filemanager2.CustomMoveFragment
import app.filemanager2.FileManagerFragment
import app.filemanager2.OldAppDirFragment
import app.filemanager2.PageInfoA11OfferMergeAltAppFragment
import app.filemanager2.PageLimitedAccessFragment
import app.filemanager2.PageMergeRootFromFragment
import app.filemanager2.PageMoveRootFragment
import app.filemanager2.PageMoveRootToFragment
import prefs.PrefsHolder
import app.metadata.ActivityCallbacks
import app.ui6.AnnotatedText
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import svg.render.ContainerViews

/**
 * Main activity that controls File Manager activity.
 */
class FileManagerActivity : BaseActivity(), ActivityCallbacks {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * View model of the file manager.
     */
    lateinit var model: FileManagerViewModel

    /**
     * Container of main activity (created from code).
     */
    private lateinit var content: ContainerViews

    /**
     * Reports the screen's name and class name for analytics and leaves the two trailing values
     * null.
     */
    override fun getState() = AnalyticsParams(
        "File manager", "FileManagerActivity", null, null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // create data manager
        model = ViewModelProvider(this)[FileManagerViewModel::class.java]

        // create content of the activity
        val views = ContainerBuilder(this) {
            (it as ContainerBuilder).topBarMode = TopBarMode.BASE
            it.loadingEnabled = true
        }.build(0)
        setupTopAppBar(views, this, R.string.file_manager)
        // Adds the manual entry only when the built container has a top bar.
        views.topBar?.let {
            LocusUtils.getDataStore().getDataSource().addManualToAppBar(it, 90)
        }
        // content must be set before any openPage call, because openPage reads the container ID
        // from it. It is also set on restore, so setTitle and the success screens work then too.
        content = views

        // pages are restored by the system
        if (savedInstanceState != null) {
            // Returning here also skips the analytics event and appendAction, so a recreated
            // activity does not log a second start.
            return
        }

        // In the restore flow, page 1 is opened whatever pageId says. active is cleared, so back
        // goes through the page handling, and restoreMoveRoot is the only argument passed on.
        if (intent.getBooleanExtra("restoreMoveRoot", false)) {
            model.active = false
            Bundle().let { bundle ->
                bundle.putString("item_id", (1L).toString())
                GeocachingUtils.logAnalyticsEvent(
                    "lco_file_manager_start",
                    bundle
                )
            }
            openPage(1L) {
                it.putBoolean("restoreMoveRoot", true)
            }
            return
        }

        // start page
        val pageStart = intent.getLongExtra("pageId", 0L)

        if (pageStart == 20L) {
            model.pendingCancel = true
        }
        // Only page 0 leaves active true, and 0 is also the default when no pageId extra is given.
        // For example, pageId 21 sets it false, so back presses then use the page-specific
        // handling.
        model.active = pageStart == 0L

        Bundle().let { bundle ->
            bundle.putString("item_id", pageStart.toString())
            GeocachingUtils.logAnalyticsEvent(
                "lco_file_manager_start",
                bundle
            )
        }
        // All intent extras, including pageId itself, are copied into the page fragment's
        // arguments.
        openPage(pageStart) { bundle ->
            intent.extras?.let { bundle.putAll(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // The keep-screen-on flag is added each time the activity starts and is not cleared here.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Returns true when the press is consumed here; false lets the default handling close the
     * activity.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        // The base class gets the first chance, so its handling takes priority over the page rules
        // below.
        if (super.handleBackPress2(source)) {
            return true
        }

        // started on the home screen, let the default back handling close the activity
        if (model.active) {
            model.appendAction("B")
            return false
        }

        // get current front fragment
        val frontFragment = supportFragmentManager.fragments.lastOrNull()

        // handle special pages
        if (frontFragment is PageLimitedAccessFragment) {
            ViewUtils.runOnMainThreadDelayed(500L) { }
            model.appendAction("B")
            finish()
            return true
        }
        // appendAction and finish run only inside the lambda given to the dialog builder, not
        // right away, while the press counts as consumed at once.
        if (frontFragment is OldAppDirFragment) {
            DialogBuilder.show(DialogBuilder(this, DialogType.QUESTION) {
                model.appendAction("B")
                finish()
            })
            return true
        }
        // This page closes without a question only when offerMerge is false. When it is true,
        // control falls through to the generic question below.
        if (frontFragment is PageInfoA11OfferMergeAltAppFragment) {
            if (!frontFragment.offerMerge) {
                model.appendAction("B")
                finish()
                return true
            }
        }

        // ask before leaving the file manager
        DialogBuilder.show(DialogBuilder(this, DialogType.QUESTION) {
            model.appendAction("B")
            finish()
        })
        // Returning true blocks the default back handling even though only a dialog has been
        // shown.
        return true
    }

    /**
     * Only the top bar title changes, and nothing happens when the container has no top bar.
     */
    override fun setTitle(resId: Int) {
        content.topBar?.setTitle(resId)
    }

    /**
     * Get ID of container layout that accepts others fragments.
     * @return container ID
     */
    fun getContentViewId(): Int {
        // Every page fragment is placed into this container, so content must already be
        // initialised.
        return content.container.id
    }

    /**
     * Show info about root dir move success and suggest exit of the application.
     */
    fun showMoveSuccessExit() {
        // The app name from RootMoveActions fills the placeholder in the description text.
        val description = AnnotatedText(
            R.string.file_manager_move_success_exit_desc_X,
            AnnotatedText(RootMoveActions.getAppName())
        )
        val loadingSwitcher = content.loadingSwitcher
        loadingSwitcher.showInfoState(
            R.drawable.ill_success,
            AnnotatedText(R.string.file_manager_move_success_title),
            description
        )
        loadingSwitcher.buttonsBar.setButton(-1, R.string.exit) {
            // finishAffinity closes this activity together with the activities below it that share
            // its affinity.
            finishAffinity()
        }
    }

    /**
     * Show info about root dir move success and suggest restart of the application.
     */
    fun showMoveSuccessRestart(fullRestart: Boolean) {
        // fullRestart only chooses the description text; the title, image and button are the same
        // in both cases.
        val resId = if (fullRestart) {
            R.string.file_manager_move_success_restart_desc_X
        } else {
            R.string.file_manager_move_success_restart_simple_desc_X
        }
        val description = AnnotatedText(resId, AnnotatedText(RootMoveActions.getAppName()))
        val loadingSwitcher = content.loadingSwitcher
        loadingSwitcher.showInfoState(
            R.drawable.ill_success,
            AnnotatedText(R.string.file_manager_move_success_title),
            description
        )
        loadingSwitcher.buttonsBar.setButton(-1, R.string.restart) {
            // Relaunches the app through its launch intent when the package has one, then closes
            // the activities of the affinity. Without a launch intent it only closes them.
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
            finishAffinity()
        }
    }

    /**
     * Open requested page.
     * @param pageId page to open
     * @param config optional setup of the page arguments
     */
    fun openPage(pageId: Long, config: ((Bundle) -> Unit)?) {
        // save info about pages
        model.appendAction(pageId.toString())

        // Mapping of page IDs: 0 home, 1, 10, 3 and 4 move and merge pages, 20 limited access, 21
        // old directory, 22 merge offer, 23 alternative app. Any other ID throws after
        // appendAction has already recorded it.
        if (pageId == 0L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                FileManagerFragment().apply {
                    arguments = Bundle().apply {
                        // config fills the new arguments bundle; with a null config the fragment
                        // gets an empty bundle.
                        config?.invoke(this)
                    }
                },
                28
            )
            return
        }

        // handle templates for movable pages
        if (pageId == 1L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                PageMoveRootFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }
        if (pageId == 10L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                CustomMoveFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }
        if (pageId == 3L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                PageMergeRootFromFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }
        if (pageId == 4L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                PageMoveRootToFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }

        // permission pages
        if (pageId == 20L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                PageLimitedAccessFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }

        // handle old app dir selection
        if (pageId == 21L) {
            // Opening page 21 stores false in shouldRequestForOldDir before the fragment replaces
            // the current one.
            PrefsHolder.shouldRequestForOldDir.setValue(false)

            ViewHelper.replaceFragment(
                this, getContentViewId(),
                OldAppDirFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }

        if (pageId == 22L) {
            ViewHelper.replaceFragment(
                this, getContentViewId(),
                PageInfoA11OfferMergeAltAppFragment().apply {
                    arguments = Bundle().apply {
                        config?.invoke(this)
                    }
                },
                12
            )
            return
        }

        // IDs that none of the checks above handle end here. For example, pageId 5 reaches this
        // exception, while 23 goes on to the last page.
        if (pageId != 23L) {
            // page not supported
            throw CodedException("T:Not yet implemented for page: $pageId", 13)
        }
        // Page 23 is handled after the check, with the same argument setup as the other pages.
        ViewHelper.replaceFragment(
            this, getContentViewId(),
            AltAppExistsFragment().apply {
                arguments = Bundle().apply {
                    config?.invoke(this)
                }
            },
            12
        )
    }
}
