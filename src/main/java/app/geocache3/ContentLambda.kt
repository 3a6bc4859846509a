/*
 * Builds small two-argument Compose pieces chosen by caseIndex: text buttons, string-resource
 * labels, avatar images and segmented rows, plus item-key and dialog helpers. Composable cases
 * take the Composer in p1 and the changed bit mask in p2, render only when shouldRun accepts those
 * bits, and otherwise call skipGroup so the composer moves past the existing content. Button cases
 * keep their click handler in the composer's remembered slot, creating it on first composition.
 * Key cases ignore p1 and derive a value from the item in p2, while case 18 opens an actions
 * dialog for an activity.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.geocache3

import android.os.Bundle
import app.about.ActionsMenuFragment
import app.dialog.BaseDrawerActivity
import app.layout.compose.ErrorReporter
import app.geocaching2.GeocachingUtils
import androidx.compose.runtime.Composer
import runtime.shouldExecute as shouldRun
import app.search.SearchParams
import app.text.TextWeights
import app.ui4.ViewHelper
import app.ui6.AnnotatedText
import app.ui6.AvatarKt
import app.ui6.ButtonStyle
import app.ui6.ComponentsKt
import app.ui6.ResourceImage
import app.compose3.ComposeIcons
import app.coordinate.SwitchProvider
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R
import ntrip.ui.CustomMountPoint
import ntrip.ui.HeaderItem
import ntrip.ui.ListItem
import ntrip.ui.MountPoint
import theme.ColorScheme as ThemeColors
import theme.ThemeSelector

/**
 * caseIndex is fixed per instance, and any index not listed falls to the else branch, which shows
 * the path label. Most branches return Unit; the system bar style, key and folder id branches
 * return a value.
 */
class ContentLambda(@JvmField val caseIndex: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty is the sentinel that rememberedValue returns when nothing has been stored
        // in the current slot yet, so an identity comparison tells a first composition from a
        // later one.
        val emptyMarker = Composer.Empty
        when (caseIndex) {
            18 -> {
                // Case 18 is not composable: p1 is the activity and p2 carries the search query
                // for the new ActionsMenuFragment.
                val context = p1 as BaseDrawerActivity
                val dialogParams = p2 as SearchParams
                val query = dialogParams.query
                val menuDialog = ActionsMenuFragment()
                // The query is stored under the key "query" only when it is non-null; otherwise
                // the fragment gets an empty Bundle.
                menuDialog.arguments = Bundle().also { if (query != null) it.putString("query", query) }
                // The fragment and the activity go to GeocachingUtils.showDialogForClass, and the
                // case returns Unit whether or not a query was present.
                GeocachingUtils.showDialogForClass(menuDialog, context)
                return Unit
            }

            22 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // shouldRun receives the low bit of changed and whether its low two bits differ
                // from 2; when it declines, skipGroup jumps to the end of the group instead of
                // emitting the button again.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val text = AnnotatedText("Positive", null, 0L, 0L, null, 254)
                    // the click handler is created once and kept by the composer
                    var onClick = composer.rememberedValue()
                    if (onClick === emptyMarker) {
                        // Positive clicks go to SwitchProvider case 28, and storing it with
                        // updateRememberedValue makes later recompositions get back this same
                        // object.
                        onClick = SwitchProvider(28)
                        composer.updateRememberedValue(onClick)
                    }
                    ComponentsKt.styledButton(
                        ButtonStyle.TEXT, null, text, null, false, false, null, 0.0f, 0, null,
                        onClick as Function0<*>, composer, 518, 6, 1018,
                    )
                } else {
                    // Skipping leaves the previously emitted button and its remembered handler in
                    // place.
                    composer.skipGroup()
                }
                return Unit
            }

            24 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val text = AnnotatedText("Negative", null, 0L, 0L, null, 254)
                    var onClick = composer.rememberedValue()
                    if (onClick === emptyMarker) {
                        // Negative pairs with SwitchProvider case 25, created only while the slot
                        // still holds the empty marker.
                        onClick = SwitchProvider(25)
                        composer.updateRememberedValue(onClick)
                    }
                    ComponentsKt.styledButton(
                        ButtonStyle.TEXT, null, text, null, false, false, null, 0.0f, 0, null,
                        onClick as Function0<*>, composer, 518, 6, 1018,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val text = AnnotatedText("Ok", null, 0L, 0L, null, 254)
                    var onClick = composer.rememberedValue()
                    if (onClick === emptyMarker) {
                        // Ok pairs with SwitchProvider case 27, which is reused across
                        // recompositions once stored.
                        onClick = SwitchProvider(27)
                        composer.updateRememberedValue(onClick)
                    }
                    ComponentsKt.styledButton(
                        ButtonStyle.TEXT, null, text, null, false, false, null, 0.0f, 0, null,
                        onClick as Function0<*>, composer, 518, 6, 1018,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val text = AnnotatedText("Cancel", null, 0L, 0L, null, 254)
                    var onClick = composer.rememberedValue()
                    if (onClick === emptyMarker) {
                        // Cancel uses SwitchProvider case 26, so the four buttons differ only in
                        // label text and handler case.
                        onClick = SwitchProvider(26)
                        composer.updateRememberedValue(onClick)
                    }
                    ComponentsKt.styledButton(
                        ButtonStyle.TEXT, null, text, null, false, false, null, 0.0f, 0, null,
                        onClick as Function0<*>, composer, 518, 6, 1018,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            19 -> {
                val composer = p1 as Composer
                // Cases 19, 12, 20 and 21 build the same system bar style, each inside a replace
                // group with its own key. p2 is unused, and the group is closed before the style
                // is returned so that starts and ends stay balanced.
                composer.startGroup(1772658799)
                val style = ViewHelper.createSystemBarStyle()
                composer.endGroup(false)
                return style
            }

            12 -> {
                val composer = p1 as Composer
                // Its key differs from case 19, so the two keep separate slots even though the
                // content is identical.
                composer.startGroup(-851615491)
                val style = ViewHelper.createSystemBarStyle()
                composer.endGroup(false)
                return style
            }

            20 -> {
                val composer = p1 as Composer
                composer.startGroup(-1619177993)
                val style = ViewHelper.createSystemBarStyle()
                composer.endGroup(false)
                return style
            }

            21 -> {
                val composer = p1 as Composer
                composer.startGroup(1299402198)
                val style = ViewHelper.createSystemBarStyle()
                composer.endGroup(false)
                return style
            }

            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // The labels in cases 14, 16, 15, 9, 0, 1, 2, 13 and the else branch share the
                    // same default styling and differ only in the string resource shown.
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.db_hint_sync_promo_none_premium, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            16 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Premium variant of the sync promo hint; case 14 shows the non-premium one.
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.db_hint_sync_promo_premium, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            15 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.db_sync_action, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            25 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Cases 25 and 28 draw the same segmented row: this one uses the secondary
                    // leading and trailing icons, case 28 the primary pair.
                    ComponentsKt.drawSegmentedRow(
                        ComposeIcons.secondaryLeading, ComposeIcons.secondaryTrailing,
                        null, null, false, null, composer, 54, 60,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            28 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.drawSegmentedRow(
                        ComposeIcons.primaryLeading, ComposeIcons.primaryTrailing,
                        null, null, false, null, composer, 54, 60,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.pref_advanced_settings, arrayOf<AnnotatedText>(), 0L, 252),
                        (composer.consume(ThemeSelector.primaryStyle) as ThemeColors).primary,
                        null, 0L, null, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                        null, composer, 196616, 0, 524252,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.ntr_require_nmea_input, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Cases 3 and 10 show an avatar built from a drawable resource: the map icon
                    // here and the client icon in case 10.
                    AvatarKt.AvatarImage(ResourceImage(R.drawable.ic_map, 6, null), null, null, null, null, composer, 0, 30)
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            10 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    AvatarKt.AvatarImage(
                        ResourceImage(R.drawable.ic_ntrip_client, 6, null), null, null, null, null, composer, 0, 30,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.all, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.gca_logs_friends, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.gca_logs_saved_hint, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            5 -> {
                // Key cases 4 to 7 ignore p1 and all return LogSupport.logKey for the log in p2.
                return LogSupport.logKey(p2 as GeocachingLog)
            }

            4 -> {
                return LogSupport.logKey(p2 as GeocachingLog)
            }

            6 -> {
                return LogSupport.logKey(p2 as GeocachingLog)
            }

            7 -> {
                return LogSupport.logKey(p2 as GeocachingLog)
            }

            17 -> {
                // p1 is ignored, and the FolderItem's listItemId is the value returned.
                val subFolder = p2 as FolderItem
                val libraryId = MyLibraryActivity.folderUuid
                return subFolder.listItemId
            }

            11 -> {
                val item = p2 as ListItem
                // The key joins the item's class simple name and a label with "_". For example, a
                // MountPoint whose mount point is named X yields "MountPoint_X", while a
                // HeaderItem uses its header text.
                return item.javaClass.kotlin.simpleName + "_" + when (item) {
                    is HeaderItem -> item.text.value.text
                    is MountPoint -> item.mountPoint.name
                    is CustomMountPoint -> item.mountPoint.name
                    else -> {
                        // Any other ListItem subtype is reported through ErrorReporter and gets a
                        // null key instead of a string.
                        ErrorReporter.unexpectedBranch()
                        return null
                    }
                }
            }

            13 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.do_you_know, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            23 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Case 23 emits nothing: it only skips the group when shouldRun declines, so its
                // lambda fills a group that has no content.
                if (!composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    composer.skipGroup()
                }
                return Unit
            }

            else -> {
                // Every unlisted index, such as 29 or a negative one, lands here and shows the
                // path label.
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.path, arrayOf<AnnotatedText>(), 0L, 252),
                        0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                        composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipGroup()
                }
                return Unit
            }
        }
    }
}

// The group calls of this decompiled Compose code under their runtime names: skipGroup is the skip
// branch of a restartable body (Composer.skipToGroupEnd), startGroup/endGroup(isNode = false) open
// and close a replace group (Composer.startReplaceGroup/endReplaceGroup).
private fun Composer.skipGroup() = skipToGroupEnd()

private fun Composer.startGroup(key: Int) = startReplaceGroup(key)

/**
 * isNode is ignored. endReplaceGroup closes the most recently opened replace group, so each
 * startGroup needs exactly one matching endGroup.
 */
private fun Composer.endGroup(@Suppress("UNUSED_PARAMETER") isNode: Boolean) = endReplaceGroup()
