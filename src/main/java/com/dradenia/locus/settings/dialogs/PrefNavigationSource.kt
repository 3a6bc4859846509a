/*
 * Stores and edits which router computes navigation routes, kept as one Int that is either an
 * internal router id or the hash code of an external provider's package name. loadSettings reads
 * the saved text and falls back to the resource default when the chosen router reports itself
 * unavailable, and saveSettings writes it back as text under the same key. The summary shows the
 * chosen router's tinted icon and title, and the preference row gets a configure icon that opens
 * that router's own settings. SourceFragment builds a sectioned list of routers plus any external
 * providers, marks the current one and shows it in a Compose view inside a dialog without buttons.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.text.SpannableStringBuilder

import androidx.compose.ui.platform.ComposeView

import com.dradenia.android.library.core.settings.custom.IconButtonPreference
import com.dradenia.android.library.core.settings.custom.PreferenceEx
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.ui6.AnnotatedText

import app.AppServices
import app.dispatch3.PrefDialogFragment
import graphics.DrawableTintUtils
import androidx.fragment.app.FragmentActivity
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.dialog.DialogSize
import app.graphics.IconBuilder as DrawableBuilder
import images.ImageUtils
import app.ui4.AnalyticsParams
import app.list.ListItemParams as ListItem
import weltatra.android.locus.R
import app.directions.ComputeTypeRegistry
import parsing.ParseUtils
import app.locus.background.PaidStorage
import app.dialog.BaseDrawerActivity
import routing.Routers
import screens.NavigationSourceContent
import text.ViewAnimationUtils
import app.context.AppContextHolder as CurrentActivityHolder
import app.context.IntentHelper as IntentUtils
import app.context.ResourceUtils
import routing.isAvailable

/**
 * Represents source for navigation / route computing
 */
class PrefNavigationSource : PrefCustom(
        R.string.pref_navigation_compute_source,
        R.string.pref_navigation_compute_source_desc,
        "PREF_NAVIGATION_SOURCE",
        emptyList<Any>(),
        null) {

    /**
     * Navigation compute source. Either ID of an internal router or hash of the package name of an
     * external route provider.
     */
    var computeSource: Int = ResourceUtils.getIntRes(R.integer.param_navigation_router_default)

    init {
        // Runs at construction, so the preference is attached to PaidStorage.prim as soon as it
        // exists.
        attachPrefs(PaidStorage.prim)
    }

    fun createPreferenceEx(act: FragmentActivity): PreferenceEx {
        return IconButtonPreference(act).apply {
            setIcon(
                    DrawableBuilder().apply {
                        iconRes = R.drawable.ic_configure
                    }.build()) {
                // computeSource is read when the icon is clicked, not when the row is built, so
                // the settings opened belong to the router selected at that moment.
                Routers.getRouter(computeSource).openSettings(act)
            }
        }
    }

    override fun loadSettings(x: PaidStorage) {
        // The value is kept as text: the current Int, turned into text, is handed to read with the
        // key, and the result is parsed back to an Int.
        computeSource = ParseUtils.parseInt(0, x.read(computeSource.toString(), "KEY_S_NAVIGATION_COMPUTE_SOURCE"))

        // reset to default router if selected source is not available
        AppServices.get().routerManager
        // Checked on every load, so a saved source whose router reports isAvailable false falls
        // back to the default id; the replacement stays in memory until saveSettings writes it.
        if (!Routers.getRouter(computeSource).isAvailable(CurrentActivityHolder.context, false)) {
            computeSource = ResourceUtils.getIntRes(R.integer.param_navigation_router_default)
        }
    }

    override fun saveSettings(x: PaidStorage) {
        x.write(computeSource.toString(), "KEY_S_NAVIGATION_COMPUTE_SOURCE")
    }

    /**
     * Makes [source] (a router id) the navigation source and stores it, the form in which Java
     * callers hand over a chosen source.
     */
    fun setValue(source: Int): Boolean = setValue(Unit, true, true) { computeSource = source }

    /**
     * toString flattens the spannable, so the icon span built by getSummaryText is dropped and
     * only its text reaches the AnnotatedText.
     */
    override fun defaultSummary(): AnnotatedText = AnnotatedText(getSummaryText().toString())

    fun getSummaryText(): CharSequence {
        AppServices.get().routerManager
        val currentSource = Routers.getListItem(computeSource)

        val builder = SpannableStringBuilder()
        // Routers without an icon get a title only; otherwise the icon is tinted with the shared
        // tint color, added as an inline image and followed by one space.
        currentSource.icon?.let {
            val icon = ImageUtils.getDrawable(0, it)!!
            DrawableTintUtils.tint(icon, ImageUtils.tintColor)
            ViewAnimationUtils.appendImage(builder, icon, null, 0)
            builder.append(" ")
        }
        // A missing title gives an empty string, so the summary may consist of the icon alone.
        builder.append(currentSource.title?.value?.text ?: "")
        return builder
    }

    override fun createDialog(act: BaseDrawerActivity): PrefDialogFragment<*> {
        return SourceFragment()
    }

    /**
     * Main GUI fragment for this dialog
     */
    class SourceFragment : PrefDialogFragment<PrefNavigationSource>() {

        override fun buildDialog(
                savedInstanceState: Bundle?,
                p: PrefCustom): CustomDialog {

            // initialize view
            val sett = p as PrefNavigationSource
            // Left null until the dialog is created below; the Compose content reaches it through
            // a lambda, which is why it is a captured var.
            var cust: CustomDialog? = null
            AppServices.get().routerManager
            val listData = ArrayList<ListItem>()
            // Fixed order: online header, routers 8 and 6, offline header, router 7 (hidden in the
            // restricted variant; here: unless its list entry is hidden), router 5, then external providers.
            with(listData) {
                // online sources
                add(sourceHeader(R.string.online))
                add(Routers.getListItem(8))
                add(Routers.getListItem(6))

                // offline sources
                add(sourceHeader(R.string.offline))
                // Router 7 joins the offline group only while its ComputeTypeRegistry item is
                // visible.
                if (ComputeTypeRegistry.INSTANCE.getItem(7).visible) {
                    add(Routers.getListItem(7))
                }
                add(Routers.getListItem(5))

                // external route providers if any
                for (info in IntentUtils.queryServices("locus.api.android.ACTION_COMPUTE_TRACK_PROVIDER")) {
                    // Each external provider is listed under its package name's hash code, the
                    // same number computeSource holds for an external source, so the selection
                    // pass below can match it.
                    add(Routers.getListItem(info.serviceInfo.packageName.hashCode()))
                }

                // select current one
                forEach { item ->
                    if (ParseUtils.parseInt(0, item.id) == sett.computeSource) {
                        // The entry whose id parses to computeSource is marked selected; every
                        // other entry in the list, headers included, has its end icon cleared.
                        item.markSelected()
                    } else {
                        item.endIcon = null
                    }
                }
            }

            // view with list of routers
            val view = ComposeView(requireContext()).apply {
                setContent {
                    // The trailing lambda returns cust when it is called, so the content sees the
                    // dialog once it has been assigned below and null before that.
                    NavigationSourceContent(listData, sett, this@SourceFragment) { cust }
                }
            }

            // build dialog
            val dialog = CustomDialogBuilder(requireContext(), true).apply {
                setTitle(R.string.choose_router, R.drawable.ic_directions)
                contentView = view
                scrollable = false
                hideButtons()
            }.create(DialogSize.MIDDLE).also {
                // Stores the created dialog where the Compose lambda above can reach it.
                cust = it
            }

            // return prepared dialog
            return dialog
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                    "Select navigation router",
                    "PrefNavigationSource.PrefFragment",
                    null)
        }
    }
}
