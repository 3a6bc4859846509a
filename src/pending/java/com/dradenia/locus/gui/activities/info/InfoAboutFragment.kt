/*
 * Builds the About screen as a DetailPanel whose three overrides fill a header, a basic info table
 * and a details table. The header shows the about image, a subtitle and a version title. The basic
 * table adds the version and a build-type row chosen from flags, optional EULA and privacy policy
 * links, the user ID and a licence expiry date. The details table lists the working folder and
 * flags any other app folders found on storage. Flags are read through readFlag, which resolves a
 * class at runtime on each call and invokes a named method on one of its static fields.
 */
package com.dradenia.locus.gui.activities.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import com.dradenia.locus.core.MainApplication
import com.dradenia.locus.core.R
import java.util.concurrent.TimeUnit
import weltatra.android.locus.core.utils.A
import common.AppVersion
import common.ClassResolver
import common.DetailPanel
import common.DetailPanelState
import common.FeatureAccess
import common.FileUsage
import common.FlagValue
import app.context.FormatUtils
import o.HtmlFormatter
import o.ShTitleView
import common.StoragePermission
import strings.StringUtils as StringChecks
import common.StyleDefaults
import common.TextFormatter
import o.ThemeColors
import common.UserAccount
import o.StringResolver
import o.Јӏ

/**
 * Information about basics and legal of application.
 */
class InfoAboutFragment : Fragment() {

    // PUBLIC METHODS

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        // The fragment's activity is passed straight to the panel, so the fragment must be
        // attached when its view is created.
        return AboutTableBuilder().createView(activity)
    }

    // METHODS

    inner class AboutTableBuilder : DetailPanel() {

        /**
         * The separate title view is hidden, and the overview state carries the image, subtitle
         * and title instead.
         */
        override fun prepareOverview(lhOverview: ShTitleView, overview: DetailPanelState) {
            lhOverview.visibility = View.GONE
            overview.setImageSize(Јӏ.Ι(192.0f).toInt())
            overview.setImage(StyleDefaults.aboutImage().value())

            // overview
            overview.setSubtitle(StringResolver.getS(R.string.by_dradenia_software))
            val versionName = AppVersion.getName()
            val branding = StringResolver.getS(R.string._app_name_brand)
            // The title is the version name alone when the brand string is empty, otherwise both
            // joined by a slash; for example, version name "2.1" with brand "Pro" gives "2.1 /
            // Pro".
            val overviewText = if (StringChecks.hasText(branding)) "$versionName / $branding" else versionName
            overview.setTitle(overviewText)
        }

        override fun prepareBasicInfo(lhTitle: ShTitleView, table: TableLayout) {
            // set title
            lhTitle.text = StringResolver.getS(R.string.basic_info)

            // version
            addRow(activity, table, StringResolver.getS(R.string.version), AppVersion.getVersion(ɍ()))
            // This adds a second row under the same version label: ǃ true with Ι true gives BETA,
            // ǃ true with Ι false adds nothing, ǃ false with Ι true gives DEBUG, and both false
            // give "not BETA!".
            if (readFlag("ǃ").value()) {
                if (readFlag("Ι").value()) {
                    addRow(activity, table, StringResolver.getS(R.string.version), "BETA")
                }
            } else if (readFlag("Ι").value()) {
                addRow(activity, table, StringResolver.getS(R.string.version), "DEBUG")
            } else {
                addRow(activity, table, StringResolver.getS(R.string.version), "not BETA!")
            }

            // EULA
            val eula = StyleDefaults.eulaUrl().value().takeIf { it.isNotBlank() }
            // Blank or empty URLs become null through takeIf, so the whole link row is skipped
            // rather than shown with nothing to open.
            if (eula != null) {
                addRowWithAction(activity, table, "EULA", StringResolver.getS(R.string.web_page),
                        EulaRunnable(eula, this@InfoAboutFragment, table))
            }

            // privacy policy
            val pp = StyleDefaults.privacyPolicyUrl().value().takeIf { it.isNotBlank() }
            // Same rule as the EULA row: the privacy policy row exists only for a non-blank URL,
            // and its runnable opens that URL.
            if (pp != null) {
                addRowWithAction(activity, table, StringResolver.getS(R.string.privacy_policy),
                        StringResolver.getS(R.string.web_page),
                        PrivacyPolicyRunnable(pp, this@InfoAboutFragment, table))
            }

            // private version
            if (readFlag("ı").value()) {
                // These two rows appear only when flag ı is true; the full featured value is
                // printed as true or false.
                addRow(activity, table, "Private", "true")
                addRow(activity, table, "Full featured", FeatureAccess.fullFeatured().value().toString())
            }
            // The user ID row is added in every case, whatever the flags.
            val uidStr = UserAccount.userId()
            addRow(activity, table, "User ID", uidStr)

            // version valid to
            val app: MainApplication = A.getApp()
            val versionValid = app.license().validTill().timeInMillis
            // The expiry date is shown only when less than 365 days remain, which includes a date
            // already past because the difference is then negative; for example, 30 days left
            // gives a row and 400 days left gives none.
            if (versionValid - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(365)) {
                addRow(activity, table, StringResolver.getS(R.string.valid_till),
                        FormatUtils.formatDate(versionValid))
            }
        }

        override fun prepareDetails(shTitle: ShTitleView, table: TableLayout) {
            shTitle.text = StringResolver.getS(R.string.details)
            shTitle.setDrawLine(true)

            // working folder
            val mainSdDir = FileUsage.getWorkingDir()
            // A null working directory leads to the single warning row below instead of the folder
            // and duplicate rows.
            if (mainSdDir != null) {
                // valid
                addRow(activity, table, StringResolver.getS(R.string.working_directory), mainSdDir.absolutePath)

                // duplicate
                val duplicate = StoragePermission.findAppDirs()
                // Removing the working folder relies on File equality, so only other app folders
                // remain and each gets a warning row; with no other folders, nothing is added.
                duplicate.remove(mainSdDir)
                for (file in duplicate) {
                    // warning message
                    val label = StringResolver.getS(R.string.duplicate_folder)
                    // The label is wrapped in an HTML font tag that colours it red before
                    // conversion by fromHtml.
                    val labelTxt = "<font color=\"red\">$label</font>"
                    addRow(activity, table, HtmlFormatter.fromHtml(labelTxt), file.absolutePath)
                }
            } else {
                // invalid
                addRow(activity, table, StringResolver.getS(R.string.working_directory),
                        TextFormatter.formatHighlight(StringResolver.getS(R.string.unknown), 0, ThemeColors.warningColor()))
            }
        }

        // reads a flag through a class that is resolved at runtime, rethrowing the real cause on failure
        private fun readFlag(methodName: String): FlagValue {
            // The static field ι is read from the resolved class with null as the receiver, since
            // the field is static; failures in this step are thrown as they are, outside the try.
            val flags = (ClassResolver.resolve(4, 23, '\uc669') as Class<*>).getField("ι").get(null)
            try {
                return (ClassResolver.resolve(4, 23, '\uc669') as Class<*>).getMethod(methodName)
                        .invoke(flags) as FlagValue
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the invoked method in
                // InvocationTargetException, so the cause is rethrown when present and the caught
                // throwable otherwise.
                throw e.cause ?: e
            }
        }
    }
}
