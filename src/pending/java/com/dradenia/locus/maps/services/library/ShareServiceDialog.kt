/*
 * Shows a bottom-sheet dialog where the user rates, tags and submits a map service.
 * showShareDialog runs a background task, and on success it opens the dialog with the service
 * serialized into its arguments. onAttach builds the ViewModel from those arguments and observes
 * two fetch states. The prepare state decides what the content view shows. The share state drives
 * the loading, success and warning screens after submit. createContentView reads model, so it
 * depends on onAttach having run first.
 */
package com.dradenia.locus.maps.services.library

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.locus.core.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import o.ActivityHolder
import o.BottomSheetController
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import common.FetchCallback
import o.FetchResult
import common.ItemDataSource
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import common.MapProviderInfo
import common.ProfileAccount
import o.Scheduler
import common.ShareServiceViewModel
import common.TagChipGroup
import common.TagsHelper
import common.ThreadMode
import o.Toaster
import o.StringResolver
import common.ViewUtils
import androidx.core.view.isVisible

/**
 * Dialog for sharing a service to the library.
 */
class ShareServiceDialog : BottomSheetDialogFragmentEx() {

    companion object {

        fun showShareDialog(service: MapProviderInfo) {
            // Starts the background task in ASYNC_WITH_DIALOG mode with the callback below, which
            // keeps the service to open once the task succeeds.
            ViewUtils.runOnBackgroundThread(20298, ShareResultCallback(service), true,
                ViewUtils.Requirement.NOT_NEEDED, ThreadMode.ASYNC_WITH_DIALOG)
        }

        private class ShareResultCallback(private val service: MapProviderInfo)
            : FetchCallback<ProfileAccount> {

            /**
             * The ProfileAccount result is not used; only the service captured in the constructor
             * reaches the dialog.
             */
            override fun onSuccess(result: ProfileAccount) {
                // Waits 500 ms on the main thread and then looks up the current activity. If there
                // is none or it is finishing, only a warning is logged and no dialog appears.
                Scheduler.postDelayedOnMainThread(500L) {
                    val activity = ActivityHolder.getCurrentActivity()
                    if (activity != null && !activity.isFinishing) {
                        activity.showFragment(ShareServiceDialog().apply {
                            arguments = Bundle().apply {
                                // The service travels as a byte array in the fragment arguments
                                // under the key "service".
                                putByteArray("service", service.toByteArray())
                            }
                        }, "DIALOG_TAG_SHARE_SERVICE")
                    } else {
                        Logger.warn("onSuccess(),activity is not valid")
                    }
                }
            }

            /**
             * A failed task shows a toast and never opens the dialog.
             */
            override fun onError(error: ItemDataSource) {
                Toaster.show(error)
            }

            override fun onProgress(progress: Int, title: CharSequence) {
            }
        }
    }

    /**
     * ViewModel of this dialog.
     */
    private lateinit var model: ShareServiceViewModel

    /**
     * Switcher between normal info layout and loading state.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher

    private lateinit var ratingBar: RatingBar

    private lateinit var chgTags: TagChipGroup

    private lateinit var btnAddTag: ImageButton

    private lateinit var buttons: PanelButtons

    private lateinit var tvInfo: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // init ViewModel
        model = ViewModelProvider(this,
            object : ViewModelProvider.NewInstanceFactory() {
                // A custom factory lets the ViewModel receive the service in its constructor.
                // ViewModelProvider reuses an existing instance for this fragment, so the factory
                // runs only when none exists yet.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ShareServiceViewModel(loadServiceArgument()) as T
                }
            }).get(ShareServiceViewModel::class.java)
        // Without a service there is nothing to share, so the dialog closes itself.
        if (model.service == null) {
            Logger.warn("onAttach(), service not loaded")
            close()
        }

        // handle ViewModel
        model.prepareFetch.observe(this) { onPrepareTaskChanged(it) }
        // Both observers use the fragment as lifecycle owner, so updates arrive only while it is
        // started.
        model.shareFetch.observe(this) { onShareTaskChanged(it) }
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.wsl_share_dialog, null)

        // base views
        loadingSwitcher = LoadingSwitcher(R.id.content_container, view).also {
            it.postLoadingVisibility(false)
        }

        // header
        view.findViewById<ListItemView>(R.id.liv_header).apply {
            setupFromItem(model.service!!.listItem)
        }

        // get views
        tvInfo = view.findViewById(R.id.text_view_info)
        ratingBar = view.findViewById(R.id.rating_bar)
        chgTags = view.findViewById(R.id.chip_group_tags)
        btnAddTag = view.findViewById(R.id.button_add_tag)
        // Every view field is assigned before the prepare state is applied, because
        // setupPreparedView and setupCloseButton both use them.
        buttons = view.findViewById(R.id.panel_buttons)

        // handle initial (prepare) state
        onPrepareTaskChanged(model.prepareFetch.value)

        return view
    }

    /**
     * Opens the sheet fully expanded instead of at its default peek height.
     */
    override fun onDialogCreated(dia: BottomSheetDialog, controller: BottomSheetController) {
        super.onDialogCreated(dia, controller)

        // switch to expanded state
        controller.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Success fills the form. Error shows the reason as a warning, where a null reason becomes
     * empty text. Loading shows the default loading view. Error and Loading leave only a close
     * button, and any other FetchResult subtype throws.
     */
    private fun onPrepareTaskChanged(fetch: FetchResult<Unit>) {
        Logger.debug("onPrepareTaskChanged($fetch)")

        when (fetch) {
            is FetchResult.Success  -> {
                setupPreparedView()
            }
            is FetchResult.Error    -> {
                loadingSwitcher.showWarning(AnnotatedText((fetch.reason ?: "").toString()))
                setupCloseButton()
            }
            is FetchResult.Loading  -> {
                loadingSwitcher.showLoadingDefault(false)
                setupCloseButton()
            }
            else -> throw IllegalArgumentException("Unsupported state: $fetch")
        }
    }


    // ---   SETUP VIEWS  ---

    private fun setupPreparedView() {
        // rating
        if (model.info.rating > 0) {
            // A rating of 0 or below leaves the bar at its layout default. User changes are
            // truncated to Int, so 3.5 stars becomes 3.
            ratingBar.rating = model.info.rating.toFloat()
        }
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            model.setRating(rating.toInt())
        }

        // tags
        TagsHelper.setupChips(chgTags, model.info.tags)
        btnAddTag.apply {
            // The add button hides at five tags: with 4 tags it is visible, with 5 it is gone.
            isVisible = model.info.tags.size < 5
            setOnClickListener {
                TagsHelper.showTagsDialog(requireContext(), model.id, model.info.tags)
            }
        }

        // determine view by mode
        if (model.isEditing()) {
            tvInfo.text = StringResolver.getS(R.string.wsl_edit_in_library_info)
        } else {
            // There are three info texts: editing an existing entry, adding an unprotected
            // service, or adding a protected one.
            if (!model.service!!.isProtected) {
                tvInfo.text = StringResolver.getS(R.string.wsl_add_to_library_info)
            } else {
                tvInfo.setText(R.string.wsl_share_info_protected)
            }
        }

        // prepare buttons
        buttons.clear()
        buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.submit) {
            // submit's progress and outcome come back through shareFetch and onShareTaskChanged,
            // not through this click handler.
            model.submit()
            false
        }
        buttons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
            close()
            false
        }
        // A new share of a protected service keeps submit disabled, so only cancel is usable.
        if (!model.isEditing() && model.service!!.isProtected) {
            buttons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false)
        }
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun onShareTaskChanged(fetch: FetchResult<Unit>) {
        Logger.debug("onShareTaskChanged($fetch)")
        when (fetch) {
            is FetchResult.Success  -> {
                // On success the sheet behavior is reset and the success message is shown. The
                // dialog then dismisses itself after Toaster's MEDIUM duration.
                resetBehavior()
                loadingSwitcher.showSuccess(AnnotatedText(StringResolver.getS(R.string.wsl_share_info_success)))
                Scheduler.postDelayedOnMainThread(Toaster.Duration.MEDIUM.toMillis()) { dismissDialog() }
            }
            is FetchResult.Error    -> {
                loadingSwitcher.showWarning(AnnotatedText((fetch.reason ?: "").toString()))
                setupCloseButton()
            }
            is FetchResult.Loading  -> {
                // Shows a loading state with the working text while the share runs.
                loadingSwitcher.showLoadingState(StringResolver.getS(R.string.working), true)
                setupCloseButton()
            }
            else -> throw IllegalArgumentException("Unsupported state: $fetch")
        }
    }

    /**
     * Hides every button on the loading switcher's bar and leaves a single negative button
     * labelled close.
     */
    private fun setupCloseButton() {
        loadingSwitcher.buttonsBar.hideAllButtons()
        loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
            close()
            false
        }
    }
}
