/*
 * A bottom sheet that shows one map service, loads its rating and tags, and lets the user submit
 * it to the shared library or cancel. onAttach obtains the ServiceViewModel, closes the sheet at
 * once when it has no provider, and otherwise subscribes to two event streams. tagEvents drives
 * onPrepareTaskChanged, which fills the rating, chips, buttons and info text. providerEvents
 * drives onShareProvider, which reports the submit result and closes the sheet on success.
 * createContentView runs after onAttach, so it can read viewModel, and it replays the current tag
 * state into the freshly bound views.
 */
package app.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.SheetDialog
import app.chips.updateChips
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import app.listing.ListItemParams
import o.ViewUtils
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.share.ViewModelFactory
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.ProviderSimple
import app.bottomsheet.BottomSheetBehaviorWrapper
import com.google.android.material.chip.ChipGroup
import weltatra.android.locus.R

internal class ShareDialogFragment : BaseBottomSheetFragment() {

    /**
     * Assigned in onAttach and read in createContentView, which relies on onAttach having run
     * first.
     */
    lateinit var viewModel: ServiceViewModel

    lateinit var loadingSwitcher: LoadingSwitcher

    lateinit var infoText: TextView
    lateinit var ratingBar: RatingBar
    lateinit var tagsGroup: ChipGroup
    lateinit var addTagButton: ImageButton

    lateinit var panelButtons: PanelButtons

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Share services",
            "ShareServiceFragment",
            null,
            null,
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?,
    ): View {
        // The returned view is used even on the early return below, so the layout is always
        // inflated before the provider check.
        val view = inflater.inflate(R.layout.wsl_share_dialog, null)

        loadingSwitcher = LoadingSwitcher(R.id.content_container, view)
        loadingSwitcher.postLoadingVisibility(false)

        val headerView = view.findViewById<ListItemView>(R.id.liv_header)
        // Without a provider onAttach has already dismissed the sheet, so the view stays empty.
        val provider = viewModel.provider ?: return view
        // The header item carries the provider itself as its data, with its host or URL as the
        // description line.
        val item = ListItemParams(0L)
        item.iconRes = R.drawable.ic_map
        item.setTitle(provider.name)
        item.description = provider.getDescription()
        item.data = provider
        headerView.setupFromItem(item)

        infoText = view.findViewById(R.id.text_view_info)

        ratingBar = view.findViewById(R.id.rating_bar)
        tagsGroup = view.findViewById(R.id.chip_group_tags)
        addTagButton = view.findViewById(R.id.button_add_tag)

        panelButtons = view.findViewById(R.id.panel_buttons)

        // Renders whatever tag-load state already exists, so a load that finished before the views
        // were bound still shows; IdleState leaves the views untouched.
        onPrepareTaskChanged(viewModel.tagEvents.value)

        return view
    }

    override fun configureDialog(sheetDialog: SheetDialog, adsView: BottomSheetBehaviorWrapper) {
        // Both arguments are ignored; the sheet only opens fully expanded.
        expand()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(this, 7),
        )[ServiceViewModel::class.java]

        // With no provider the sheet logs a warning and closes, and the return skips both
        // subscriptions, so neither handler ever runs.
        if (viewModel.provider == null) {
            val category = LogCategory.DEFAULT
            // The warning is written only when the category's minimum level is 5 or lower.
            if (category.minLevel.value <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.getTag(category, null),
                    "onAttach(), service not loaded",
                    null,
                )
            }
            dismissWith(false, false)
            return
        }

        // Each stream is bound to this fragment's lifecycle and routed to its own handler.
        CoroutineLaunchers.launchWithLifecycle(
            viewModel.tagEvents,
            this,
            ::onPrepareTaskChanged,
        )

        CoroutineLaunchers.launchWithLifecycle(
            viewModel.providerEvents,
            this,
            ::onShareProvider,
        )
    }

    /**
     * Renders the submit outcome: errors and loading go to the switcher, and success closes the
     * sheet with a plain dismiss, not allowing state loss.
     */
    private fun onShareProvider(event: FileItem) {
        when (event) {
            is IdleState -> return
            is ResourceError -> {
                loadingSwitcher.showResult(event.error)
            }

            is ResourceLoading -> {
                loadingSwitcher.showLoadingDefault(false)
            }

            is ResourceSuccess -> {
                dismissWith(false, false)
            }
        }
    }

    /**
     * Error and loading states also replace the switcher's buttons with a single Close button.
     * Success fills the editors from viewModel.tagSet and then switches from the loading view to
     * the content.
     */
    fun onPrepareTaskChanged(event: FileItem) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.getTag(category, null),
                "onPrepareTaskChanged($event)",
                null,
            )
        }

        when (event) {
            is IdleState -> return
            is ResourceError -> {
                loadingSwitcher.showResult(event.error)
                showCloseButton()
            }

            is ResourceLoading -> {
                loadingSwitcher.showLoadingDefault(false)
                showCloseButton()
            }

            is ResourceSuccess -> {
                // Show rating
                val rating = viewModel.tagSet.rating
                // A rating of 0 or below leaves the bar at its layout default.
                if (rating > 0) {
                    ratingBar.rating = rating.toFloat()
                }

                // The listener is attached after the stored rating is assigned, so that assignment
                // happens while no listener from this code is set.
                ratingBar.onRatingBarChangeListener = ServiceRatingListener(this)

                // Show tags
                updateChips(tagsGroup, viewModel.tagSet.tags, false)

                // The add button shows only while fewer than 5 tags exist: 4 tags keep it visible,
                // and 5 hide it.
                ViewUtils.setVisibility(addTagButton, viewModel.tagSet.tags.size < 5, null)
                addTagButton.setOnClickListener {
                    viewModel.addTagToStore()
                }

                // Update buttons
                panelButtons.hideAllButtons()
                panelButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.submit) {
                    viewModel.onSubmitShare(true)
                }
                panelButtons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                    viewModel.onSubmitShare(false)
                }

                if (viewModel.isLoaded) {
                    infoText.text = ResourceUtils.getStringRes(R.string.wsl_edit_in_library_info)
                } else {
                    // Protected providers can't be submitted
                    val provider = viewModel.provider!!
                    // A provider counts as protected only when both name and password are
                    // non-blank. A name with a blank password still gets the add-to-library text
                    // and an enabled Submit.
                    if (provider.userName.isNotBlank() && provider.userPass.isNotBlank()) {
                        infoText.setText(R.string.wsl_share_info_protected)
                        panelButtons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false)
                    } else {
                        infoText.text = ResourceUtils.getStringRes(R.string.wsl_add_to_library_info)
                    }
                }

                // Show result
                loadingSwitcher.postLoadingVisibility(false)
            }
        }
    }

    /**
     * Closes the sheet. With [allowStateLoss], or when the dialog is already being dismissed
     * ([fromOnDismiss]), it closes even after the state was saved.
     */
    private fun dismissWith(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // Either flag selects the state-loss variant; only (false, false) uses the plain dismiss.
        if (allowStateLoss || fromOnDismiss) {
            dismissAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    fun showCloseButton() {
        loadingSwitcher.buttonsBar.hideAllButtons()
        loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
            // Close passes both flags, so it dismisses even after the state was saved.
            dismissWith(true, true)
        }
    }
}

/** Text under the title of a list item: its subtitle. */
private var ListItemParams.description: Any?
    get() = subtitle
    set(value) {
        subtitle = value
    }

/** Object a list item stands for: its payload. */
private var ListItemParams.data: Any?
    get() = payload
    set(value) {
        payload = value
    }

/** Line describing the provider under its name: the server's host, or the whole URL when it has none. */
private fun ProviderSimple.getDescription(): String {
    val host = hostName()
    // With host "" the full url is shown instead.
    return if (host.isNotBlank()) host else url
}
