package app.filemanager2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.context.getDrawableId
import app.context.getRes
import app.filemanager.RootMoveActions
import app.locus.util2.LocusUtils
import app.locus.rootdir.RootDir
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.system.AndroidVersion
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.locus.features.fileManager.FileManagerActivity
import weltatra.android.locus.R
import java.io.File

/**
 * Page that informs about a detected alternative app and offers merge of its directory with the
 * app directory.
 */
class PageInfoA11OfferMergeAltAppFragment constructor() : BaseFileManagerFragment() {

    override fun getState() = AnalyticsParams(
        "Page info A11, offer merge alt",
        "PageInfoA11OfferMergeAltAppFragment",
        null,
        null,
    )

    /** Defines if merge of the alternative app and app directories is offered. */
    var offerMerge = true

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = ContainerBuilder(requireFileManagerActivity()) { }.build(0)

        // check existing alternative app
        val altAppName = RootMoveActions.getAlternativeAppName()
        // A blank path is treated as no usable alternative app installation.
        val altAppDir = RootMoveActions.getAlternativeAppDataPath2()

        // icon of the alternative app defined in resources, with fallback
        val icArrayResource = R.string.param_A11_alternative_app_icon.getRes()
            .getDrawableId()
            .takeIf { it > 0 }
            ?: R.drawable.ill_warning

        val loadingSwitcher = result.content as LoadingSwitcher

        // get access to buttons bar
        val buttonsBar = loadingSwitcher.buttonsBar

        // set desc and button states
        if (altAppDir.isBlank()) {
            // display that alternative app is missing
            requireFileManagerActivity().model.appendAction("22A")
            // Merge cannot be offered without a directory, so only cancel is shown.
            offerMerge = false

            loadingSwitcher.showIllustration(
                R.drawable.ill_warning,
                AnnotatedText("T:No $altAppName"),
                AnnotatedText("T:No valid $altAppName installation found or problem with obtain of it's working directory"),
            )

            buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                requireFileManagerActivity().onBackPressed()
            }

        } else if (RootDir(File(altAppDir)).let { dir ->
                dir.isInPrivate && (AndroidVersion.isAndroid11 || dir.isInSdCard)
            }) {
            // display that alternative app is detected, but merge is not offered
            requireFileManagerActivity().model.appendAction("22B")
            // This branch is taken when the directory is a nested data dir and either the device
            // is on Android R or newer, or the directory is on an SD card. Merge is then not
            // offered; the user can read more or continue without merging.
            offerMerge = false

            loadingSwitcher.showIllustration(
                icArrayResource,
                AnnotatedText(R.string.file_manager_alt_app_detected_X, AnnotatedText(altAppName)),
                AnnotatedText(
                    R.string.file_manager_alt_app_detected_no_desc_X,
                    AnnotatedText(RootMoveActions.getAppName()),
                    AnnotatedText(altAppName)
                ))

            // read more button
            buttonsBar.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.read_more.getRes()) {
                openReadMore()
            }

            // confirm button, continue without merge
            buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.ok.getRes()) {
                offerMerge = false
                // Continuing without merge leads to the user data restore test instead of the
                // merge flow.
                toTestUserDataRestore()
            }
        } else {
            // detected alt app, offer merge of the directories
            loadingSwitcher.showIllustration(
                icArrayResource,
                AnnotatedText(R.string.file_manager_alt_app_detected_X, AnnotatedText(altAppName)),
                AnnotatedText(
                    R.string.file_manager_alt_app_detected_desc_X,
                    AnnotatedText(RootMoveActions.getAppName())
                ))

            buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu.getRes()) {
                // offerMerge stays true on this path; the current root and the alternative app
                // directory are handed to the next page.
                toMergedBootstrapNavigation(altAppDir)
            }

            buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel.getRes()) {
                requireFileManagerActivity().onBackPressed()
            }
        }

        return result.view as ViewGroup
    }

    /**
     * Expected open of next page.
     * @param altAppDir alternative app data directory
     */
    private fun toMergedBootstrapNavigation(
        altAppDir: String,
    ) {
        // open page where merge of the directories continues
        startDirReceivedFragment(File(LocusUtils.rootPath), File(altAppDir))
    }

    /**
     * Perform test on user data backup restore.
     */
    private fun toTestUserDataRestore() {
        // If the fragment is no longer attached to an activity, nothing happens.
        getActivity()?.apply {
            // Inside the file manager, the next step is shown as a page; any other host prompts
            // for the root directly.
            if (this is FileManagerActivity) {
                // change current disposable fragment
                // This version has no backup-restore test page; the step opens the guide on moving
                // the data between the two apps by a backup and its restore (manual 96,
                // "manual:faq:pro_to_lm4"), as this page's compiled twin does (DialogBackAction
                // type 1: getDataStore()..(activity, 96)).
                LocusUtils.getDataStore().getDataSource().openManualFor(this, 96)

            } else {
                // no file manager available, ask directly for the root
                LocusUtils.getDataStore().getDataSource().openManualFor(this, 96)
            }
        }
    }
}
