/*
 * Packs many unrelated three-argument callbacks into one Function3 and picks the body by the id
 * fixed at construction. Most ids are Compose content lambdas that take a layout or lazy-item
 * scope, the Composer and a changed-flags int, and emit a section header, message box, label, menu
 * or about-screen part. Ids 8 to 11 work on a BaseDrawerActivity with a request key, either
 * opening a dialog fragment or registering a fragment-result listener. Id 24 and every id not
 * listed read XML elements by name into bounds objects. Every branch returns Unit except 8 and 10,
 * which return an ActionRunner, and 5, 13 and 22, which throw.
 */
package app.menu.ui;

import runtime.ComposerUtils;
import android.content.Context;
import android.os.Bundle;

import app.about2.AboutScreenKt;
import app.action.PlaceableLambda;
import app.backup4.BackupActionLambda2;
import app.compose4.EditCoordinatesFragment;
import app.config.ConfigFactory;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dashboard.edit.ResultLambda;
import app.dashboard.items.StyleFunction;
import app.dialog.BaseDrawerActivity;
import app.flow3.InitAction;
import app.geocaching.mapitems.ContainerToggle;
import app.geocaching2.GeocachingUtils;
import app.geometry2.MutableRect;
import app.getlocation.GetLocationFragment;
import app.getlocation.GetLocationParams;
import websource.BufferPair;
import websource.LocationBounds;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.convert.LooseValueParser;
import app.search.ActionRunner;
import app.search.BundleResultHandler;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.ui6.OptionalItem;
import app.xml.XmlReader;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import androidx.compose.foundation.layout.RowScope;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.ColumnScope;

import d4.ColorFormat;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Measurable;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

// Shared lambda bodies for menu, about and helper screens, selected by id.
public final class MenuContent implements Function3 {
    /**
     * Branch selector read on every invoke; any value outside 0 to 24 falls through to the default
     * XML branch instead of failing.
     */
    public final int id;

    public MenuContent(int i) {
        this.id = i;
    }

    /**
     * Arguments are cast to the types the chosen branch expects, so a caller passing another shape
     * gets a ClassCastException; null arguments are rejected by the getClass calls or by unboxing
     * the flags Integer.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Version code for id 15; it stays 0 when the package lookup throws, and showVersion then
        // receives 0.
        int i = 0;
        switch (this.id) {
            case 0:
                RowScope composeSettingsState = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // getClass is called only so that a null scope throws NullPointerException; the
                // scope is not used any further in this branch.
                composeSettingsState.getClass();
                // The body runs only when ComposerUtils.shouldExecute agrees, given the flags' low
                // bit and whether the flags masked by 17 differ from 16; otherwise skipToGroupEnd
                // skips the group. Flags 16 give 16 & 17 = 16 and a false second argument, while
                // flags 0 give true. Every composable branch below that uses mask 17 applies the
                // same test.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, (intValue & 17) != 16)) {
                    OptionalItem findItem = LocusUtils.getDataStore().getDataSource().createManualItem(1000);
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // The null and non-null paths open replace groups with different keys, so
                    // Compose tells the two layouts apart when the item appears or disappears
                    // between recompositions; the empty path still opens and closes its group.
                    if (findItem == null) {
                        composerImpl.startReplaceGroup(-1613875274);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1613875273);
                        // MoreMenu receives a single-element list holding the item from
                        // createManualItem(1000).
                        ComponentsKt.MoreMenu(null, null, null, CollectionsKt.listOf(findItem), false, null, null, composerImpl, 4096, 247);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                columnScope.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer2), intValue2 & 1, (intValue2 & 17) != 16)) {
                    // Shows the restore-success string as a styled label, passing nulls and zeros
                    // for everything but the text, a padded Modifier and the trailing ints.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.optimize_db_restored_ok, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 0.0f, 16.0f, 1), (ComposerImpl) composer2, 8, 0, 262142);
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = (Integer) obj3;
                scrollAnimations.getClass();
                int i3 = intValue3 & 1;
                boolean z = (intValue3 & 17) != 16;
                ComposerImpl composerImpl2 = (ComposerImpl) composer3;
                // Same skip test as above, with its parts held in locals first.
                if (ComposerUtils.shouldExecute(composerImpl2, i3, z)) {
                    // Header for the tools section; cases 3, 4, 18 and 19 differ only in their
                    // string resource.
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.tools, new AnnotatedText[0], 0L, 252), null, null, composerImpl2, 8, 14);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations2 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = (Integer) obj3;
                scrollAnimations2.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer4), intValue4 & 1, (intValue4 & 17) != 16)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.various, new AnnotatedText[0], 0L, 252), null, null, (ComposerImpl) composer4, 8, 14);
                } else {
                    ((ComposerImpl) composer4).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations3 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer5 = (Composer) obj2;
                int intValue5 = (Integer) obj3;
                scrollAnimations3.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer5), intValue5 & 1, (intValue5 & 17) != 16)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252), null, null, (ComposerImpl) composer5, 8, 14);
                } else {
                    ((ComposerImpl) composer5).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                // from its callers: kind 5 is built only for ComposableCache.lambdaA, which nothing reads, and
                // it draws SearchUi's POI list (another version's search screen, which waits); the body stands
                // in MenuContentUnbuiltCases.
                throw new IllegalArgumentException("MenuContent kind 5 is not built");
            case 6:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations4 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer7 = (Composer) obj2;
                int intValue7 = (Integer) obj3;
                scrollAnimations4.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer7), intValue7 & 1, (intValue7 & 17) != 16)) {
                    // Info message box carrying the no-search-results text in its fourth argument,
                    // with a Modifier padded by 16.
                    ComponentsKt.messageBox(MessageSeverity.INFO, false, null, new AnnotatedText(R.string.no_search_results, new AnnotatedText[0], 0L, 252), null, false, null, 0.0f, app.layout.compose.ComposeTheme.padding(androidx.compose.ui.Modifier.Companion, 16.0f), (ComposerImpl) composer7, 805339142, 494);
                } else {
                    ((ComposerImpl) composer7).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations5 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer8 = (Composer) obj2;
                int intValue8 = (Integer) obj3;
                scrollAnimations5.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer8), intValue8 & 1, (intValue8 & 17) != 16)) {
                    // Unlike the other headers, the results header gets a Modifier with 16 as its
                    // first padding value and different trailing ints.
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.results, new AnnotatedText[0], 0L, 252), null, app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 16.0f, 0.0f, 0.0f, 0.0f, 14), (ComposerImpl) composer8, 3080, 6);
                } else {
                    ((ComposerImpl) composer8).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                String str = (String) obj2;
                Function1 function1 = (Function1) obj3;
                activityContext.getClass();
                str.getClass();
                function1.getClass();
                // The listener is keyed by str and owned by the activity's lifecycle, so results
                // are delivered only while the activity is at least started and the listener is
                // removed when it is destroyed; a second registration under the same key replaces
                // the first.
                activityContext.getSupportFragmentManager().setFragmentResultListener(str, activityContext, new BundleResultHandler(6, function1));
                // Returns an ActionRunner built from the activity, the same key and kind 13; case
                // 10 does the same with kind 9 and wraps its callback in ContainerToggle and
                // ResultLambda instead.
                return new ActionRunner(activityContext, str, 13);
            case 9:
                BaseDrawerActivity activityContext2 = (BaseDrawerActivity) obj;
                String str2 = (String) obj2;
                GetLocationParams getLocationParams = (GetLocationParams) obj3;
                activityContext2.getClass();
                str2.getClass();
                getLocationParams.getClass();
                // Only the any-source flag is taken from the params; it goes into the bundle
                // beside the request key.
                boolean returnMyLocationFromAnySource = getLocationParams.getReturnMyLocationFromAnySource();
                GetLocationFragment getLocationFragment = new GetLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("request_key", str2);
                bundle.putBoolean("return_from_any_source", returnMyLocationFromAnySource);
                getLocationFragment.setArguments(bundle);
                // Returns Unit and, unlike cases 8 and 10, registers no result listener.
                GeocachingUtils.showDialogForClass(getLocationFragment, activityContext2);
                return Unit.INSTANCE;
            case 10:
                BaseDrawerActivity activityContext3 = (BaseDrawerActivity) obj;
                String str3 = (String) obj2;
                Function1 function12 = (Function1) obj3;
                activityContext3.getClass();
                str3.getClass();
                function12.getClass();
                activityContext3.getSupportFragmentManager().setFragmentResultListener(str3, activityContext3, new ContainerToggle(new ResultLambda(25, function12), 27));
                return new ActionRunner(activityContext3, str3, 9);
            case 11:
                BaseDrawerActivity activityContext4 = (BaseDrawerActivity) obj;
                String str4 = (String) obj2;
                GetLocationParams getLocationParams2 = (GetLocationParams) obj3;
                activityContext4.getClass();
                str4.getClass();
                getLocationParams2.getClass();
                // Prefers the live MapContent.currentInstance and falls back to
                // LocusUtils.getMapState when none is set, so the coordinate editor is seeded from
                // the camera's current location.
                MapContent mapContent = MapContent.currentInstance;
                if (mapContent == null) {
                    mapContent = LocusUtils.getMapState();
                }
                Location location = mapContent.cameraState.getLocation();
                // E0 goes into the bundle as lon and Z as lat; the params argument is checked for
                // null but not otherwise used here.
                double d = location.E0;
                double d3 = location.Z;
                // Whether altitude can be edited comes from a boolean resource, read with true as
                // the fallback argument.
                boolean booleanRes = ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true);
                EditCoordinatesFragment editCoordinatesFragment = new EditCoordinatesFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("requestKey", str4);
                bundle2.putDouble("lon", d);
                bundle2.putDouble("lat", d3);
                bundle2.putBoolean("altEditable", booleanRes);
                editCoordinatesFragment.setArguments(bundle2);
                GeocachingUtils.showDialogForClass(editCoordinatesFragment, activityContext4);
                return Unit.INSTANCE;
            case 12:
                ColumnScope columnScope3 = (ColumnScope) obj;
                Composer composer9 = (Composer) obj2;
                int intValue9 = (Integer) obj3;
                columnScope3.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer9), intValue9 & 1, (intValue9 & 17) != 16)) {
                    // Warning box shown ahead of a restore from backup, padded 16 on its first
                    // three values and 0 on the fourth.
                    ComponentsKt.messageBox(MessageSeverity.WARNING, false, null, new AnnotatedText(R.string.restore_from_backup_warning, new AnnotatedText[0], 0L, 252), null, false, null, 0.0f, app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 16.0f, 16.0f, 16.0f, 0.0f, 8), (ComposerImpl) composer9, 32774, 494);
                } else {
                    ((ComposerImpl) composer9).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                // Built by no site; the body stands in MenuContentUnbuiltCases.
                throw new IllegalArgumentException("MenuContent kind 13 is not built");
            case 14:
                PaddingValues composeSettingsScope = (PaddingValues) obj;
                Composer composer11 = (Composer) obj2;
                int intValue11 = (Integer) obj3;
                composeSettingsScope.getClass();
                // When the caller's flags leave the padding bits (mask 6) clear, the composer is
                // asked whether the padding changed, setting 4 if it did and 2 if not. Example:
                // flags 0 and an unchanged padding give 2; 2 & 19 = 2 is not 18, so the second
                // test argument is true. Flags 16 with an unchanged padding give 18, and 18 & 19 =
                // 18 makes it false.
                if ((intValue11 & 6) == 0) {
                    intValue11 |= ((ComposerImpl) composer11).changed(composeSettingsScope) ? 4 : 2;
                }
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer11), intValue11 & 1, (intValue11 & 19) != 18)) {
                    // Only the padding bits (mask 14) are forwarded to showAbout.
                    AboutScreenKt.showAbout(composeSettingsScope, (ComposerImpl) composer11, intValue11 & 14);
                } else {
                    ((ComposerImpl) composer11).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                PaddingValues composeSettingsScope2 = (PaddingValues) obj;
                Composer composer12 = (Composer) obj2;
                int intValue12 = (Integer) obj3;
                composeSettingsScope2.getClass();
                if ((intValue12 & 6) == 0) {
                    intValue12 |= ((ComposerImpl) composer12).changed(composeSettingsScope2) ? 4 : 2;
                }
                int i4 = intValue12 & 19;
                boolean z3 = i4 != 18;
                ComposerImpl composerImpl3 = (ComposerImpl) composer12;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue12 & 1, z3)) {
                    try {
                        // Reads versionCode for the app's own package through the PackageManager;
                        // any failure is logged and leaves i at 0 instead of ending composition.
                        Context app2 = AppContextHolder.getApp();
                        i = app2.getPackageManager().getPackageInfo(app2.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        // Logs only when the CORE category's minimum priority is at most 6; a null
                        // Logger.logger falls back to LoggerDefault.INSTANCE.
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.logger;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "versionCurrent", e);
                        }
                    }
                    // Shifting by 6 moves the padding bits from mask 14 to mask 896, so 4 becomes
                    // 256, which is then ORed with 6 for showVersion.
                    int i7 = intValue12 << 6;
                    AboutScreenKt.showVersion(i, composeSettingsScope2, null, composerImpl3, (i7 & 896) | 6);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                PaddingValues composeSettingsScope3 = (PaddingValues) obj;
                Composer composer13 = (Composer) obj2;
                int intValue13 = (Integer) obj3;
                composeSettingsScope3.getClass();
                if ((intValue13 & 6) == 0) {
                    intValue13 |= ((ComposerImpl) composer13).changed(composeSettingsScope3) ? 4 : 2;
                }
                // Same padding-change test as case 14; contributors are shown with a null second
                // argument.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer13), intValue13 & 1, (intValue13 & 19) != 18)) {
                    AboutScreenKt.showContributors(composeSettingsScope3, null, (ComposerImpl) composer13, intValue13 & 14);
                } else {
                    ((ComposerImpl) composer13).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                PaddingValues composeSettingsScope4 = (PaddingValues) obj;
                Composer composer14 = (Composer) obj2;
                int intValue14 = (Integer) obj3;
                composeSettingsScope4.getClass();
                if ((intValue14 & 6) == 0) {
                    intValue14 |= ((ComposerImpl) composer14).changed(composeSettingsScope4) ? 4 : 2;
                }
                // Same test again, here drawing the libraries screen.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer14), intValue14 & 1, (intValue14 & 19) != 18)) {
                    AboutScreenKt.LibrariesScreen(composeSettingsScope4, (ComposerImpl) composer14, intValue14 & 14);
                } else {
                    ((ComposerImpl) composer14).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations6 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer15 = (Composer) obj2;
                int intValue15 = (Integer) obj3;
                scrollAnimations6.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer15), intValue15 & 1, (intValue15 & 17) != 16)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.hall_of_fame, new AnnotatedText[0], 0L, 252), null, null, (ComposerImpl) composer15, 8, 14);
                } else {
                    ((ComposerImpl) composer15).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 19:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations7 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer16 = (Composer) obj2;
                int intValue16 = (Integer) obj3;
                scrollAnimations7.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer16), intValue16 & 1, (intValue16 & 17) != 16)) {
                    ComponentsKt.showTopSection(new AnnotatedText(R.string.translations, new AnnotatedText[0], 0L, 252), null, null, (ComposerImpl) composer16, 8, 14);
                } else {
                    ((ComposerImpl) composer16).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 20:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations8 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer17 = (Composer) obj2;
                int intValue17 = (Integer) obj3;
                scrollAnimations8.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer17), intValue17 & 1, (intValue17 & 17) != 16)) {
                    ComposerImpl composerImpl4 = (ComposerImpl) composer17;
                    // The context is read from LocalContext, so the click action captures the
                    // context of the composition it belongs to.
                    Context context = (Context) composerImpl4.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                    AnnotatedText annotatedText = new AnnotatedText(R.string.show_more, new AnnotatedText[0], 0L, 252);
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // changedInstance compares the context by identity with the one seen last
                    // time; the empty sentinel covers the first composition, when nothing has been
                    // stored yet.
                    boolean changed = composerImpl4.changedInstance(context);
                    Object rememberedValue = composerImpl4.rememberedValue();
                    // remember the click action, recreated when the context changes
                    if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Reusing the stored InitAction hands clickable the same Function0 on
                        // every recomposition with an unchanged context.
                        rememberedValue = new InitAction(context, 7);
                        composerImpl4.updateRememberedValue(rememberedValue);
                    }
                    // from its callers: the "show more" row is listitems.ConfigFactory.listItem (same twelve
                    // parameters; mask 253 leaves the title and the clickable modifier given).
                    listitems.ConfigFactory.listItem(null, annotatedText, null, null, null, null, false, false, foundation.ModifierExtensions.clickable(modifierCompanion, false, null, (Function0) rememberedValue, 15), composerImpl4, 64, 253);
                } else {
                    ((ComposerImpl) composer17).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                androidx.compose.foundation.lazy.LazyItemScope scrollAnimations9 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                Composer composer18 = (Composer) obj2;
                int intValue18 = (Integer) obj3;
                scrollAnimations9.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer18), intValue18 & 1, (intValue18 & 17) != 16)) {
                    // Here the hint string goes in the fifth argument, not the fourth as in cases
                    // 6 and 12, with symmetric padding of 16 and 8.
                    ComponentsKt.messageBox(MessageSeverity.INFO, false, null, null, new AnnotatedText(R.string.disabled_get_point_options_in_settings_hint, new AnnotatedText[0], 0L, 252), false, null, 0.0f, app.layout.compose.ComposeTheme.paddingSymmetric(androidx.compose.ui.Modifier.Companion, 16.0f, 8.0f), (ComposerImpl) composer18, 805568518, 478);
                } else {
                    ((ComposerImpl) composer18).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                // Built by no site; the body stands in MenuContentUnbuiltCases.
                throw new IllegalArgumentException("MenuContent kind 22 is not built");
            case 23:
                RowScope composeSettingsState2 = (RowScope) obj;
                Composer composer19 = (Composer) obj2;
                int intValue19 = (Integer) obj3;
                composeSettingsState2.getClass();
                // Emits nothing: when the test passes the branch just returns, and only the skip
                // path touches the composer.
                if (!ComposerUtils.shouldExecute(((ComposerImpl) composer19), intValue19 & 1, (intValue19 & 17) != 16)) {
                    ((ComposerImpl) composer19).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 24:
                XmlReader xmlReader = (XmlReader) obj;
                LocationBounds locationBounds = (LocationBounds) obj2;
                String str5 = (String) obj3;
                xmlReader.getClass();
                locationBounds.getClass();
                str5.getClass();
                // Element names match ignoring case: north, south, east, west and rotation fill
                // top, bottom, left, right and zoom. For any other name the reader's text is not
                // read and the bounds stay as they were.
                if (str5.equalsIgnoreCase("north")) {
                    locationBounds.top = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("south")) {
                    locationBounds.bottom = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("east")) {
                    locationBounds.left = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("west")) {
                    locationBounds.right = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("rotation")) {
                    locationBounds.zoom = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                }
                return Unit.INSTANCE;
            default:
                // Reached by every id not listed above, including negative ids and ids above 24.
                XmlReader xmlReader2 = (XmlReader) obj;
                BufferPair bufferPair = (BufferPair) obj2;
                String str6 = (String) obj3;
                xmlReader2.getClass();
                bufferPair.getClass();
                str6.getClass();
                // LatLonAltBox children are parsed into the pair's first rect with StyleFunction
                // kind 2, and Lod children into the second with kind 1; any other name leaves both
                // rects untouched.
                if (str6.equalsIgnoreCase("LatLonAltBox")) {
                    MutableRect mutableRect = bufferPair.first;
                    xmlReader2.parseEachChild("LatLonAltBox", new StyleFunction(mutableRect, 2));
                } else if (str6.equalsIgnoreCase("Lod")) {
                    MutableRect mutableRect2 = bufferPair.second;
                    xmlReader2.parseEachChild("Lod", new StyleFunction(mutableRect2, 1));
                }
                return Unit.INSTANCE;
        }
    }
}
