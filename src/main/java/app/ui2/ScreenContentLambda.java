/*
 * Renders one of several fixed Compose screens, chosen by the index passed to the constructor, in
 * the Function4 shape of a Compose lambda: two arguments, the Composer and an int of change bits.
 * Each case casts its arguments and adds change bits that the caller left undetermined. It then
 * either emits its content or calls skipToGroupEnd to keep the previous output. Most cases fill a
 * ContentScaffold with an illustration and resource texts; two build a Box or Column node by hand
 * around it, and the rest delegate to sensor, status, empty-state or map-item composables.
 */
package app.ui2;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.PaddingKt;
import app.context.ResourceUtils;
import androidx.compose.ui.node.ComposeUiNode;
import app.folder.ComposeCache;
import app.geocaching.RoutePlannerHolder;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.map.draw.GeoMarker;
import app.map.sort.GeoDataComposables;
import app.resource.ResourceLoading;
import app.sensors.ui.SensorComposables;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResIllustration;
import app.ui6.ResourceImage;
import kotlin.Unit;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import theme.ColorScheme;
import theme.ThemeSelector;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

public final class ScreenContentLambda implements Function4 {

    /**
     * Never changed after construction, so one instance always draws the same screen; an index
     * with no case throws IllegalStateException on every call.
     */
    public final int switchIndex;

    public ScreenContentLambda(int i) {
        this.switchIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.switchIndex) {
            case 0:
                PaddingValues composeSettingsScope = (PaddingValues) obj;
                PaddingValues composeSettingsScope2 = (PaddingValues) obj2;
                Composer composer = (Composer) obj3;
                // Unboxing obj4 throws NullPointerException if the caller passes null.
                int i3 = (Integer) obj4;
                // Bits 16 and 32 (mask 48) carry the caller's verdict on obj2; when neither is
                // set, changed() decides, adding 32 if the padding differs from the value stored
                // at this slot and 16 if it does not.
                if ((i3 & 48) == 0) {
                    i3 |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Trace: with incoming bits 0, a changed padding gives 32, and 32 & 145 = 0, not
                // 144, so the content runs; an unchanged padding plus the caller's bit 128 gives
                // 144 with bit 1 clear, so the second argument is false and shouldExecute may
                // return false, sending control to skipToGroupEnd.
                if (ComposerUtils.shouldExecute(composerImpl, i3 & 1, (i3 & 145) != 144)) {
                    ResIllustration resIllustration = new ResIllustration(R.drawable.ill_empty);
                    // The padding from obj2 reaches the layout only as the scaffold's modifier;
                    // the description and the other optional slots are null.
                    ComponentsKt.ContentScaffold(resIllustration, new AnnotatedText(R.string.gtm_no_folders_with_media, new AnnotatedText[0], 0L, 252), null, null, null, PaddingKt.padding(Modifier.Companion, composeSettingsScope2), null, composerImpl, 64, 92);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                PaddingValues composeSettingsScope3 = (PaddingValues) obj;
                PaddingValues composeSettingsScope4 = (PaddingValues) obj2;
                Composer composer2 = (Composer) obj3;
                int i4 = (Integer) obj4;
                if ((i4 & 48) == 0) {
                    i4 |= ((ComposerImpl) composer2).changed(composeSettingsScope4) ? 32 : 16;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, i4 & 1, (i4 & 145) != 144)) {
                    // Here the padding goes on a hand-built Box node with top-start alignment, and
                    // the scaffold's modifier slot stays null.
                    Modifier modifierFor2 = PaddingKt.padding(Modifier.Companion, composeSettingsScope4);
                    MeasurePolicy measurePolicyFor = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    // Key hash, composition locals and the materialized modifier are gathered
                    // before the node is opened, then written onto it below.
                    int hashCode = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl2.getCurrentCompositionLocalMap();
                    Modifier applyModifier = ComposedModifierKt.materializeModifier(composerImpl2, modifierFor2);
                    kotlin.jvm.functions.Function0 initializerDispatch = ComposeUiNode.Companion.getConstructor();
                    // On first composition getInserting is true and createNode builds a fresh
                    // ComposeUiNode from the constructor; otherwise useNode takes the node already
                    // stored at this position.
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(initializerDispatch);
                    } else {
                        composerImpl2.useNode();
                    }
                    // Each set pairs a gathered value with the matching ComposeUiNode setter, in
                    // this order: measure policy, locals, key hash, then the modifier after
                    // applyNodeAssertion.
                    ComposerUtils.set(composerImpl2, measurePolicyFor, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl2, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl2, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, applyModifier, ComposeUiNode.Companion.getSetModifier());
                    ResIllustration resIllustration2 = new ResIllustration(R.drawable.ill_success);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.track_share_url_title, new AnnotatedText[0], 0L, 252);
                    // Emitted between opening and endNode, so the scaffold becomes the Box's
                    // child; it carries a title and a description.
                    ComponentsKt.ContentScaffold(resIllustration2, annotatedText2, new AnnotatedText(R.string.track_share_url_valid_disabled, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl2, 576, 120);
                    // endNode closes what startReusableNode opened; the skip branch never opens
                    // the node, so it has nothing to close.
                    composerImpl2.endNode();
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RoutePlannerHolder routePlannerHolder = (RoutePlannerHolder) obj;
                SensorInfo sensorInfo = (SensorInfo) obj2;
                Composer composer3 = (Composer) obj3;
                int intValue = (Integer) obj4;
                // Two tracked arguments here: bits 2 and 4 (mask 6) for the holder, and 16 and 32
                // (mask 48) for the sensor. Bit 8 for the first and bit 64 for the second switch
                // the check to changedInstance, which compares by identity, instead of changed,
                // which compares by equality.
                if ((intValue & 6) == 0) {
                    intValue |= ((intValue & 8) == 0 ? ((ComposerImpl) composer3).changed(routePlannerHolder) : ((ComposerImpl) composer3).changedInstance(routePlannerHolder)) ? 4 : 2;
                }
                if ((intValue & 48) == 0) {
                    intValue |= ((intValue & 64) == 0 ? ((ComposerImpl) composer3).changed(sensorInfo) : ((ComposerImpl) composer3).changedInstance(sensorInfo)) ? 32 : 16;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                // Mask 147 adds bit 2 to the earlier test. The second argument is false only when
                // both arguments are marked unchanged, bit 128 is set and bit 1 is clear: 2|16|128
                // = 146 allows a skip, while a changed sensor gives 2|32|128 = 162, masked to 130,
                // so the content runs.
                if (ComposerUtils.shouldExecute(composerImpl3, intValue & 1, (intValue & 147) != 146)) {
                    // The callee gets both argument slots (masks 14 and 112) as computed, with
                    // bits 8 and 64 forced on, the same bits this lambda reads to pick
                    // changedInstance.
                    SensorComposables.sensorActions(routePlannerHolder, sensorInfo, composerImpl3, (intValue & 112) | (intValue & 14) | 72);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                RoutePlannerHolder routePlannerHolder2 = (RoutePlannerHolder) obj;
                SensorInfo sensorInfo2 = (SensorInfo) obj2;
                Composer composer4 = (Composer) obj3;
                int intValue2 = (Integer) obj4;
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((intValue2 & 8) == 0 ? ((ComposerImpl) composer4).changed(routePlannerHolder2) : ((ComposerImpl) composer4).changedInstance(routePlannerHolder2)) ? 4 : 2;
                }
                if ((intValue2 & 48) == 0) {
                    intValue2 |= ((intValue2 & 64) == 0 ? ((ComposerImpl) composer4).changed(sensorInfo2) : ((ComposerImpl) composer4).changedInstance(sensorInfo2)) ? 32 : 16;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl4, intValue2 & 1, (intValue2 & 147) != 146)) {
                    // Same bit handling as case 2; only the callee differs.
                    SensorComposables.sensorDetails(routePlannerHolder2, sensorInfo2, composerImpl4, (intValue2 & 112) | (intValue2 & 14) | 72);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                PaddingValues composeSettingsScope7 = (PaddingValues) obj;
                PaddingValues composeSettingsScope8 = (PaddingValues) obj2;
                Composer composer6 = (Composer) obj3;
                int i6 = (Integer) obj4;
                if ((i6 & 48) == 0) {
                    i6 |= ((ComposerImpl) composer6).changed(composeSettingsScope8) ? 32 : 16;
                }
                ComposerImpl composerImpl6 = (ComposerImpl) composer6;
                if (ComposerUtils.shouldExecute(composerImpl6, i6 & 1, (i6 & 145) != 144)) {
                    ResIllustration resIllustration3 = new ResIllustration(R.drawable.ill_empty);
                    String appName;
                    try {
                        // Looked up each time the block executes, not remembered; any exception is
                        // logged and replaced by the literal "App", so the title still renders.
                        appName = ResourceUtils.getString(R.string._app_name);
                    } catch (Exception e) {
                        LogCategory logCategory = LogCategory.CORE;
                        // Logged only if the CORE category's minimum level priority is at or below
                        // 6; when Logger.instance is null, LoggerDefault.INSTANCE takes the call.
                        if (logCategory.minLevel.priority <= 6) {
                            ILogger iLogger = Logger.instance;
                            (iLogger == null ? LoggerDefault.INSTANCE : iLogger).error(Logger.buildTag(logCategory, null), "appName", e);
                        }
                        appName = "App";
                    }
                    // The name becomes a one-element AnnotatedText array passed as the argument
                    // array of the title text below.
                    AnnotatedText[] appNameTexts = {new AnnotatedText(appName, null, 0L, 0L, null, 254)};
                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.file_manager_storage_manager_new_install_X, appNameTexts, 0L, 252);
                    ComponentsKt.ContentScaffold(resIllustration3, annotatedText4, new AnnotatedText(R.string.file_manager_storage_manager_new_install_desc, new AnnotatedText[0], 0L, 252), null, null, PaddingKt.padding(Modifier.Companion, composeSettingsScope8), null, composerImpl6, 576, 88);
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                PaddingValues composeSettingsScope9 = (PaddingValues) obj;
                PaddingValues composeSettingsScope10 = (PaddingValues) obj2;
                Composer composer7 = (Composer) obj3;
                int i7 = (Integer) obj4;
                if ((i7 & 48) == 0) {
                    i7 |= ((ComposerImpl) composer7).changed(composeSettingsScope10) ? 32 : 16;
                }
                ComposerImpl composerImpl7 = (ComposerImpl) composer7;
                if (ComposerUtils.shouldExecute(composerImpl7, i7 & 1, (i7 & 145) != 144)) {
                    Modifier modifierFor4 = PaddingKt.padding(Modifier.Companion, composeSettingsScope10);
                    // Same hand-built node as case 1, but with a Column measure policy (top
                    // arrangement, start alignment) computed through the composer; the padded
                    // modifier sits on the Column.
                    MeasurePolicy rememberState = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl7, 0);
                    int hashCode2 = Long.hashCode(composerImpl7.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap2 = composerImpl7.getCurrentCompositionLocalMap();
                    Modifier applyModifier2 = ComposedModifierKt.materializeModifier(composerImpl7, modifierFor4);
                    kotlin.jvm.functions.Function0 initializerDispatch2 = ComposeUiNode.Companion.getConstructor();
                    composerImpl7.startReusableNode();
                    if (composerImpl7.getInserting()) {
                        composerImpl7.createNode(initializerDispatch2);
                    } else {
                        composerImpl7.useNode();
                    }
                    ComposerUtils.set(composerImpl7, rememberState, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl7, localMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl7, hashCode2, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl7);
                    ComposerUtils.set(composerImpl7, applyModifier2, ComposeUiNode.Companion.getSetModifier());
                    ResIllustration resIllustration4 = new ResIllustration(R.drawable.ill_warning);
                    AnnotatedText annotatedText6 = new AnnotatedText(R.string.problem_with_working_directory, new AnnotatedText[0], 0L, 252);
                    // A warning illustration with title and description, emitted as the Column's
                    // only child before endNode.
                    ComponentsKt.ContentScaffold(resIllustration4, annotatedText6, new AnnotatedText(R.string.filesystem_cannot_create_root, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl7, 576, 120);
                    composerImpl7.endNode();
                } else {
                    composerImpl7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                PaddingValues composeSettingsScope11 = (PaddingValues) obj;
                PaddingValues composeSettingsScope12 = (PaddingValues) obj2;
                Composer composer8 = (Composer) obj3;
                int i8 = (Integer) obj4;
                if ((i8 & 48) == 0) {
                    i8 |= ((ComposerImpl) composer8).changed(composeSettingsScope12) ? 32 : 16;
                }
                ComposerImpl composerImpl8 = (ComposerImpl) composer8;
                if (ComposerUtils.shouldExecute(composerImpl8, i8 & 1, (i8 & 145) != 144)) {
                    // Uses fillMaxSize as the base modifier rather than the plain companion, so
                    // the loading message fills the available space.
                    // from its callers: the message of a loading resource is ComponentsKt.StatusContent
                    // (the loading's progress over its message, else "loading"); title and description
                    // take their defaults (mask 6), and the unnamed false flag has no counterpart there.
                    ComponentsKt.StatusContent(new ResourceLoading(0, null, null, null, 15), null, null, PaddingKt.padding(SizeModifiers.FILL_MAX_SIZE, composeSettingsScope12), composerImpl8, 0, 6);
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                PaddingValues composeSettingsScope15 = (PaddingValues) obj;
                PaddingValues composeSettingsScope16 = (PaddingValues) obj2;
                Composer composer10 = (Composer) obj3;
                int i10 = (Integer) obj4;
                if ((i10 & 48) == 0) {
                    i10 |= ((ComposerImpl) composer10).changed(composeSettingsScope16) ? 32 : 16;
                }
                ComposerImpl composerImpl10 = (ComposerImpl) composer10;
                if (ComposerUtils.shouldExecute(composerImpl10, i10 & 1, (i10 & 145) != 144)) {
                    // Every optional argument is null or 0, so only the padded fill-max-size
                    // modifier shapes the layout.
                    ComponentsKt.EmptyStateLayout(null, null, null, null, 0, PaddingKt.padding(SizeModifiers.FILL_MAX_SIZE, composeSettingsScope16), composerImpl10, 0, 63);
                } else {
                    composerImpl10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                PaddingValues composeSettingsScope17 = (PaddingValues) obj;
                PaddingValues composeSettingsScope18 = (PaddingValues) obj2;
                Composer composer11 = (Composer) obj3;
                int i11 = (Integer) obj4;
                if ((i11 & 48) == 0) {
                    i11 |= ((ComposerImpl) composer11).changed(composeSettingsScope18) ? 32 : 16;
                }
                ComposerImpl composerImpl11 = (ComposerImpl) composer11;
                if (ComposerUtils.shouldExecute(composerImpl11, i11 & 1, (i11 & 145) != 144)) {
                    ResIllustration resIllustration5 = new ResIllustration(R.drawable.ill_info_all_done);
                    // Unlike case 0, the slot after the modifier receives ComposeCache.keyI
                    // instead of null.
                    ComponentsKt.ContentScaffold(resIllustration5, new AnnotatedText(R.string.data_manager_info_users_title, new AnnotatedText[0], 0L, 252), null, null, null, PaddingKt.padding(Modifier.Companion, composeSettingsScope18), ComposeCache.keyI, composerImpl11, 1572928, 28);
                } else {
                    composerImpl11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                GeoMarker geoMarker = (GeoMarker) obj;
                Function0 function0 = (Function0) obj2;
                Composer composer12 = (Composer) obj3;
                int intValue3 = (Integer) obj4;
                // The marker gets the two-way check of case 2, but the callback is always compared
                // with changedInstance, whatever bit 64 holds.
                if ((intValue3 & 6) == 0) {
                    intValue3 |= ((intValue3 & 8) == 0 ? ((ComposerImpl) composer12).changed(geoMarker) : ((ComposerImpl) composer12).changedInstance(geoMarker)) ? 4 : 2;
                }
                if ((intValue3 & 48) == 0) {
                    intValue3 |= ((ComposerImpl) composer12).changedInstance(function0) ? 32 : 16;
                }
                ComposerImpl composerImpl12 = (ComposerImpl) composer12;
                if (ComposerUtils.shouldExecute(composerImpl12, intValue3 & 1, (intValue3 & 147) != 146)) {
                    // Only bit 8 is forced on for the callee; unlike cases 2 and 3, bit 64 is not
                    // added.
                    GeoDataComposables.GeoItemDetail(geoMarker, function0, composerImpl12, (intValue3 & 14) | 8 | (intValue3 & 112));
                } else {
                    composerImpl12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Any index without a case lands here, negative ones included, and the message carries
            // the index.
            default:
                // Indexes 4, 8, 12, 13, 14, 15 and the StartupTask default are built by no site
                // that the program reads; their first-commit lines stand in
                // ScreenContentLambdaUnbuiltCases.
                throw new IllegalStateException("case " + this.switchIndex + " not written");
        }
    }
}
