package app.ui2;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.compose.theme.IconStyle;
import app.compose.ui.Alignment;
import app.compose.ui.AlignmentConstants;
import app.compose.ui.ComposeFactory;
import app.compose.ui.Modifier;
import app.compose.ui.ModifierCompanion;
import app.context.ResourceUtils;
import app.coroutine3.MaterialThemeKt;
import app.coroutines.core.CoroutineContext;
import app.dispatch15.InitializerDispatch;
import androidx.compose.ui.node.ComposeUiNode;
import app.folder.ComposeCache;
import app.geocaching.RoutePlannerHolder;
import app.image.FrameScope;
import app.image.ImageScope;
import app.layout.RealSubcomposeImageScope;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeStateHolder;
import app.layout.compose.ComposeStateHolderFactory;
import app.layout.compose.ComposeTheme;
import app.layout.compose.FillModifier;
import app.layout.compose.SizeModifiers;
import app.lazylist.PremiumViewModel;
import app.map.draw.GeoMarker;
import app.map.sort.GeoDataComposables;
import app.persistent3.PersistentHashMap;
import app.resource.ResourceLoading;
import app.sensors.ui.SensorComposables;
import app.startup.provider.ProviderArgs;
import app.startup.tasks.StartupArgs;
import app.startup.tasks.StartupTask;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentSize;
import app.ui6.ComponentsKt;
import app.ui6.ResIllustration;
import app.ui6.ResourceImage;
import app.ui8.ProgressIndicators;
import kotlin.Unit;
import datastore.MessageFormatter;
import layout.measure.MeasureDefaults;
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

/**
 * The first commit's ScreenContentLambda with every case, out of the build. Indexes 4, 8, 12, 13,
 * 14 and the StartupTask default are built by no site of the program; 15 is built only into
 * ComposeDefaults.primaryStyle, which no file reads. ScreenContentLambda throws for them.
 *
 * Renders one of several composable bodies chosen by switchIndex. Arguments 1 and 2 are per-case
 * inputs, argument 3 is the Composer and argument 4 the incoming change-flag int. Indexes 0 to 15
 * draw UI and return Unit.INSTANCE. Any other index builds a StartupTask instead.
 */
final class ScreenContentLambdaUnbuiltCases implements Function4 {

    /**
     * Fixed at construction, so each instance always takes the same branch of invoke3.
     */
    public final int switchIndex;

    public ScreenContentLambdaUnbuiltCases(int i) {
        this.switchIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each branch casts its arguments to fixed types. Passing another type for a given index
        // fails with ClassCastException before anything is drawn.
        switch (this.switchIndex) {
            case 0:
                PaddingValues composeSettingsScope = (PaddingValues) obj;
                PaddingValues composeSettingsScope2 = (PaddingValues) obj2;
                Composer composer = (Composer) obj3;
                // The flags start from the caller's int. Bits 16 and 32 then record whether the
                // second scope argument was reported unchanged (16) or changed (32).
                int i3 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope, composeSettingsScope2);
                // Compares the argument only when the caller left both bits of mask 48 clear. An
                // answer the caller already supplied is kept.
                if ((i3 & 48) == 0) {
                    i3 |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // 145 is 128+16+1. The body is skipped only when bits 128 and 16 are set and bit 0
                // is clear. Any other combination redraws, including when the scope changed (32
                // instead of 16).
                if (ComposerUtils.shouldExecute(composerImpl, i3 & 1, (i3 & 145) != 144)) {
                    ResIllustration resIllustration = new ResIllustration(R.drawable.ill_empty);
                    ComponentsKt.ContentScaffold(resIllustration, new AnnotatedText(R.string.gtm_no_folders_with_media, new AnnotatedText[0], 0L, 252), null, null, null, ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope2), null, composerImpl, 64, 92);
                } else {
                    // A skipped body must still advance the composer past its group, or the slot
                    // table falls out of step with the next call.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                PaddingValues composeSettingsScope3 = (PaddingValues) obj;
                PaddingValues composeSettingsScope4 = (PaddingValues) obj2;
                Composer composer2 = (Composer) obj3;
                int i4 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope3, composeSettingsScope4);
                if ((i4 & 48) == 0) {
                    i4 |= ((ComposerImpl) composer2).changed(composeSettingsScope4) ? 32 : 16;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, i4 & 1, (i4 & 145) != 144)) {
                    Modifier modifierFor2 = ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope4);
                    MeasurePolicy measurePolicyFor = BoxKt.maybeCachedBoxMeasurePolicy(AlignmentConstants.startAlignment, false);
                    // Long.hashCode folds the 64-bit key to an int as (int)(v ^ (v >>> 32)). For
                    // example, key 0x1_0000_0002 gives 2 ^ 1 = 3.
                    int hashCode = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl2.getCurrentCompositionLocalMap();
                    Modifier applyModifier = ComposeFactory.applyModifier(composerImpl2, modifierFor2);
                    kotlin.jvm.functions.Function0 initializerDispatch = ComposeUiNode.Companion.getConstructor();
                    // A node group is opened here and must be closed by endNode below. Every exit
                    // from this block passes through both calls.
                    composerImpl2.startReusableNode();
                    // On first composition a fresh node is created. On recomposition the existing
                    // node is reused, so the setters below update it in place.
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(initializerDispatch);
                    } else {
                        composerImpl2.useNode();
                    }
                    // The setters act on the node just created or reused. They must follow
                    // createNode/useNode and come before endNode.
                    ComposerUtils.set(composerImpl2, measurePolicyFor, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl2, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl2, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    // In every node block here the modifier is set after endUpdate, after the
                    // other three properties.
                    ComposerUtils.set(composerImpl2, applyModifier, ComposeUiNode.Companion.getSetModifier());
                    ResIllustration resIllustration2 = new ResIllustration(R.drawable.ill_success);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.track_share_url_title, new AnnotatedText[0], 0L, 252);
                    // The scaffold is emitted inside the node opened above, so it becomes that
                    // node's child.
                    ComponentsKt.ContentScaffold(resIllustration2, annotatedText2, new AnnotatedText(R.string.track_share_url_valid_disabled, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl2, 576, 120);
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
                // Bits 2 and 4 (mask 6) hold the first argument's state. When bit 8 is set, the
                // comparison is by instance rather than by changed().
                if ((intValue & 6) == 0) {
                    intValue |= ((intValue & 8) == 0 ? ((ComposerImpl) composer3).changed(routePlannerHolder) : ((ComposerImpl) composer3).changedInstance(routePlannerHolder)) ? 4 : 2;
                }
                if ((intValue & 48) == 0) {
                    // Same scheme for the second argument: mask 48 holds the result and bit 64
                    // selects the instance comparison.
                    intValue |= ((intValue & 64) == 0 ? ((ComposerImpl) composer3).changed(sensorInfo) : ((ComposerImpl) composer3).changedInstance(sensorInfo)) ? 32 : 16;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                // 147 is 128+16+2+1. Skipping needs both arguments reported unchanged (2 and 16)
                // together with bit 128, and bit 0 clear.
                if (ComposerUtils.shouldExecute(composerImpl3, intValue & 1, (intValue & 147) != 146)) {
                    // Forwards both arguments' state bits (masks 14 and 112). It also sets 72 =
                    // 64+8, the bits that in this code select changedInstance for the first and
                    // second argument.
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
                    // Same flag handling as index 2, with the details view instead of the actions.
                    SensorComposables.sensorDetails(routePlannerHolder2, sensorInfo2, composerImpl4, (intValue2 & 112) | (intValue2 & 14) | 72);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                PaddingValues composeSettingsScope5 = (PaddingValues) obj;
                PaddingValues composeSettingsScope6 = (PaddingValues) obj2;
                Composer composer5 = (Composer) obj3;
                int i5 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope5, composeSettingsScope6);
                if ((i5 & 48) == 0) {
                    i5 |= ((ComposerImpl) composer5).changed(composeSettingsScope6) ? 32 : 16;
                }
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl5, i5 & 1, (i5 & 145) != 144)) {
                    // The padding arguments are 16, 8, 16 and 24, applied on top of the
                    // scope-derived modifier.
                    ComponentsKt.LoadingPanel(ComposeTheme.padding(ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope6), 16.0f, 8.0f, 16.0f, 24.0f), null, 0, false, composerImpl5, 0, 14);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                PaddingValues composeSettingsScope7 = (PaddingValues) obj;
                PaddingValues composeSettingsScope8 = (PaddingValues) obj2;
                Composer composer6 = (Composer) obj3;
                int i6 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope7, composeSettingsScope8);
                if ((i6 & 48) == 0) {
                    i6 |= ((ComposerImpl) composer6).changed(composeSettingsScope8) ? 32 : 16;
                }
                ComposerImpl composerImpl6 = (ComposerImpl) composer6;
                if (ComposerUtils.shouldExecute(composerImpl6, i6 & 1, (i6 & 145) != 144)) {
                    ResIllustration resIllustration3 = new ResIllustration(R.drawable.ill_empty);
                    String appName;
                    try {
                        // The app name is looked up at draw time. If the lookup throws, the
                        // message still renders with the fallback name below.
                        appName = ResourceUtils.getStringRes(R.string._app_name);
                    } catch (Exception e) {
                        LogCategory logCategory = LogCategory.CORE;
                        // Logs only when the category's minimum level priority is at most 6. When
                        // no logger instance is set, LoggerDefault takes the call.
                        if (logCategory.minPriority.getValue() <= 6) {
                            ILogger iLogger = Logger.instance;
                            (iLogger == null ? LoggerDefault.INSTANCE : iLogger).error(Logger.buildTag(logCategory, null), "appName", e);
                        }
                        appName = "App";
                    }
                    // The app name is passed as the only format argument of the new-install title.
                    AnnotatedText[] appNameTexts = {new AnnotatedText(appName, null, 0L, 0L, null, 254)};
                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.file_manager_storage_manager_new_install_X, appNameTexts, 0L, 252);
                    ComponentsKt.ContentScaffold(resIllustration3, annotatedText4, new AnnotatedText(R.string.file_manager_storage_manager_new_install_desc, new AnnotatedText[0], 0L, 252), null, null, ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope8), null, composerImpl6, 576, 88);
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                PaddingValues composeSettingsScope9 = (PaddingValues) obj;
                PaddingValues composeSettingsScope10 = (PaddingValues) obj2;
                Composer composer7 = (Composer) obj3;
                int i7 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope9, composeSettingsScope10);
                if ((i7 & 48) == 0) {
                    i7 |= ((ComposerImpl) composer7).changed(composeSettingsScope10) ? 32 : 16;
                }
                ComposerImpl composerImpl7 = (ComposerImpl) composer7;
                if (ComposerUtils.shouldExecute(composerImpl7, i7 & 1, (i7 & 145) != 144)) {
                    Modifier modifierFor4 = ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope10);
                    // The remembered state holder is installed below as this node's measure
                    // policy, in place of a measurePolicyFor result.
                    ComposeStateHolder rememberState = ComposeStateHolderFactory.rememberState(ComposeTheme.defaultKey, AlignmentConstants.initialState, composerImpl7, 0);
                    int hashCode2 = Long.hashCode(composerImpl7.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap2 = composerImpl7.getCurrentCompositionLocalMap();
                    Modifier applyModifier2 = ComposeFactory.applyModifier(composerImpl7, modifierFor4);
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
                int i8 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope11, composeSettingsScope12);
                if ((i8 & 48) == 0) {
                    i8 |= ((ComposerImpl) composer8).changed(composeSettingsScope12) ? 32 : 16;
                }
                ComposerImpl composerImpl8 = (ComposerImpl) composer8;
                if (ComposerUtils.shouldExecute(composerImpl8, i8 & 1, (i8 & 145) != 144)) {
                    // Uses fillMaxSize as the base modifier rather than the plain companion, so
                    // the loading message fills the available space.
                    ComponentsKt.MessageState(new ResourceLoading(0, null, null, null, 15), ComposeTheme.modifierFor(SizeModifiers.fillMaxSize, composeSettingsScope12), false, composerImpl8, 0);
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                PaddingValues composeSettingsScope13 = (PaddingValues) obj;
                PaddingValues composeSettingsScope14 = (PaddingValues) obj2;
                Composer composer9 = (Composer) obj3;
                int i9 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope13, composeSettingsScope14);
                if ((i9 & 48) == 0) {
                    i9 |= ((ComposerImpl) composer9).changed(composeSettingsScope14) ? 32 : 16;
                }
                ComposerImpl composerImpl9 = (ComposerImpl) composer9;
                if (ComposerUtils.shouldExecute(composerImpl9, i9 & 1, (i9 & 145) != 144)) {
                    // The base modifier here is the companion followed by wrapContent. Index 9
                    // differs only in using fillMaxSize.
                    ComponentsKt.EmptyStateLayout(null, null, null, null, 0, ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope14).then(SizeModifiers.wrapContent), composerImpl9, 0, 63);
                } else {
                    composerImpl9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                PaddingValues composeSettingsScope15 = (PaddingValues) obj;
                PaddingValues composeSettingsScope16 = (PaddingValues) obj2;
                Composer composer10 = (Composer) obj3;
                int i10 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope15, composeSettingsScope16);
                if ((i10 & 48) == 0) {
                    i10 |= ((ComposerImpl) composer10).changed(composeSettingsScope16) ? 32 : 16;
                }
                ComposerImpl composerImpl10 = (ComposerImpl) composer10;
                if (ComposerUtils.shouldExecute(composerImpl10, i10 & 1, (i10 & 145) != 144)) {
                    ComponentsKt.EmptyStateLayout(null, null, null, null, 0, ComposeTheme.modifierFor(SizeModifiers.fillMaxSize, composeSettingsScope16), composerImpl10, 0, 63);
                } else {
                    composerImpl10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                PaddingValues composeSettingsScope17 = (PaddingValues) obj;
                PaddingValues composeSettingsScope18 = (PaddingValues) obj2;
                Composer composer11 = (Composer) obj3;
                int i11 = MessageFormatter.computeFlags((Integer) obj4, composeSettingsScope17, composeSettingsScope18);
                if ((i11 & 48) == 0) {
                    i11 |= ((ComposerImpl) composer11).changed(composeSettingsScope18) ? 32 : 16;
                }
                ComposerImpl composerImpl11 = (ComposerImpl) composer11;
                if (ComposerUtils.shouldExecute(composerImpl11, i11 & 1, (i11 & 145) != 144)) {
                    ResIllustration resIllustration5 = new ResIllustration(R.drawable.ill_info_all_done);
                    // The flag 1572928 goes with the extra ComposeCache.keyI slot argument, which
                    // the other scaffolds leave null.
                    ComponentsKt.ContentScaffold(resIllustration5, new AnnotatedText(R.string.data_manager_info_users_title, new AnnotatedText[0], 0L, 252), null, null, null, ComposeTheme.modifierFor(ModifierCompanion.INSTANCE, composeSettingsScope18), ComposeCache.keyI, composerImpl11, 1572928, 28);
                } else {
                    composerImpl11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                GeoMarker geoMarker = (GeoMarker) obj;
                Function0 function0 = (Function0) obj2;
                Composer composer12 = (Composer) obj3;
                int intValue3 = (Integer) obj4;
                if ((intValue3 & 6) == 0) {
                    // Same first-argument check as index 2. The second argument, a function, is
                    // always compared by instance.
                    intValue3 |= ((intValue3 & 8) == 0 ? ((ComposerImpl) composer12).changed(geoMarker) : ((ComposerImpl) composer12).changedInstance(geoMarker)) ? 4 : 2;
                }
                if ((intValue3 & 48) == 0) {
                    intValue3 |= ((ComposerImpl) composer12).changedInstance(function0) ? 32 : 16;
                }
                ComposerImpl composerImpl12 = (ComposerImpl) composer12;
                if (ComposerUtils.shouldExecute(composerImpl12, intValue3 & 1, (intValue3 & 147) != 146)) {
                    // Passes bit 8, so the callee compares geoMarker by instance.
                    GeoDataComposables.GeoItemDetail(geoMarker, function0, composerImpl12, (intValue3 & 14) | 8 | (intValue3 & 112));
                } else {
                    composerImpl12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                RealSubcomposeImageScope realSubcomposeImageScope = (RealSubcomposeImageScope) obj;
                FrameScope frameScope = (FrameScope) obj2;
                Composer composer13 = (Composer) obj3;
                int intValue4 = (Integer) obj4;
                ComposerImpl composerImpl13 = (ComposerImpl) composer13;
                // No argument is compared here. 129 is 128+1, so the body is skipped only when bit
                // 128 is set and bit 0 is clear. The scope arguments are not used.
                if (ComposerUtils.shouldExecute(composerImpl13, intValue4 & 1, (intValue4 & 129) != 128)) {
                    // Fills the area with the current color scheme's backgroundView color, read
                    // through the composition local.
                    ComponentsKt.Spacer(composerImpl13, MaterialThemeKt.tinted(SizeModifiers.fillMaxSize, ((ColorScheme) composerImpl13.consume(ThemeSelector.primaryStyle)).backgroundView, d4.ColorFormat.RECTANGLE));
                } else {
                    composerImpl13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                RealSubcomposeImageScope realSubcomposeImageScope2 = (RealSubcomposeImageScope) obj;
                FrameScope frameScope2 = (FrameScope) obj2;
                Composer composer14 = (Composer) obj3;
                int intValue5 = (Integer) obj4;
                ComposerImpl composerImpl14 = (ComposerImpl) composer14;
                if (ComposerUtils.shouldExecute(composerImpl14, intValue5 & 1, (intValue5 & 129) != 128)) {
                    Alignment boxAlignment = AlignmentConstants.boxAlignment;
                    ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                    FillModifier fillMaxSize = SizeModifiers.fillMaxSize;
                    // Box-aligned node filling the available size, with a 48-unit progress
                    // indicator as its only child.
                    MeasurePolicy measurePolicyFor2 = BoxKt.maybeCachedBoxMeasurePolicy(boxAlignment, false);
                    int hashCode3 = Long.hashCode(composerImpl14.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap3 = composerImpl14.getCurrentCompositionLocalMap();
                    Modifier applyModifier3 = ComposeFactory.applyModifier(composerImpl14, fillMaxSize);
                    kotlin.jvm.functions.Function0 initializerDispatch3 = ComposeUiNode.Companion.getConstructor();
                    composerImpl14.startReusableNode();
                    if (composerImpl14.getInserting()) {
                        composerImpl14.createNode(initializerDispatch3);
                    } else {
                        composerImpl14.useNode();
                    }
                    ComposerUtils.set(composerImpl14, measurePolicyFor2, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl14, localMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl14, hashCode3, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl14);
                    ComposerUtils.set(composerImpl14, applyModifier3, ComposeUiNode.Companion.getSetModifier());
                    ProgressIndicators.progressIndicator(SizeModifiers.size(modifierCompanion, 48.0f), 0L, 0.0f, 0L, 0, 0.0f, composerImpl14, 6, 62);
                    composerImpl14.endNode();
                } else {
                    composerImpl14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                RealSubcomposeImageScope realSubcomposeImageScope3 = (RealSubcomposeImageScope) obj;
                ImageScope imageScope = (ImageScope) obj2;
                Composer composer15 = (Composer) obj3;
                int intValue6 = (Integer) obj4;
                ComposerImpl composerImpl15 = (ComposerImpl) composer15;
                if (ComposerUtils.shouldExecute(composerImpl15, intValue6 & 1, (intValue6 & 129) != 128)) {
                    Alignment boxAlignment2 = AlignmentConstants.boxAlignment;
                    FillModifier fillMaxSize2 = SizeModifiers.fillMaxSize;
                    // Same box layout as index 13, with an avatar icon in place of the progress
                    // indicator.
                    MeasurePolicy measurePolicyFor3 = BoxKt.maybeCachedBoxMeasurePolicy(boxAlignment2, false);
                    int hashCode4 = Long.hashCode(composerImpl15.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap4 = composerImpl15.getCurrentCompositionLocalMap();
                    Modifier applyModifier4 = ComposeFactory.applyModifier(composerImpl15, fillMaxSize2);
                    kotlin.jvm.functions.Function0 initializerDispatch4 = ComposeUiNode.Companion.getConstructor();
                    composerImpl15.startReusableNode();
                    if (composerImpl15.getInserting()) {
                        composerImpl15.createNode(initializerDispatch4);
                    } else {
                        composerImpl15.useNode();
                    }
                    ComposerUtils.set(composerImpl15, measurePolicyFor3, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl15, localMap4, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl15, hashCode4, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl15);
                    ComposerUtils.set(composerImpl15, applyModifier4, ComposeUiNode.Companion.getSetModifier());
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_exclamation_circle, 6, null), ComponentSize.MEDIUM, null, null, null, composerImpl15, 48, 28);
                    composerImpl15.endNode();
                } else {
                    composerImpl15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                PremiumViewModel premiumViewModel = (PremiumViewModel) obj;
                int intValue7 = (Integer) obj2;
                Composer composer16 = (Composer) obj3;
                int intValue8 = (Integer) obj4;
                // Only the int argument is compared. The PremiumViewModel argument is neither
                // compared nor used.
                if ((intValue8 & 48) == 0) {
                    intValue8 |= ((ComposerImpl) composer16).changed(intValue7) ? 32 : 16;
                }
                ComposerImpl composerImpl16 = (ComposerImpl) composer16;
                if (ComposerUtils.shouldExecute(composerImpl16, intValue8 & 1, (intValue8 & 145) != 144)) {
                    // intValue7 is used directly as an index into IconStyle.styles, so callers
                    // must pass an index that exists there.
                    AvatarKt.AvatarImage(((IconStyle) IconStyle.styles.get(intValue7)).icon, ComponentSize.UNSPECIFIED, MeasureDefaults.standard, null, MaterialThemeKt.tinted(SizeModifiers.fillMaxSize, ((ColorScheme) composerImpl16.consume(ThemeSelector.primaryStyle)).background, d4.ColorFormat.RECTANGLE), composerImpl16, 432, 8);
                } else {
                    composerImpl16.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Not a composable branch. All four arguments are passed straight to the StartupTask
            // constructor, and the new task is returned.
            default:
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                Context context = (Context) obj2;
                StartupArgs startupArgs = (StartupArgs) obj3;
                ProviderArgs providerArgs = (ProviderArgs) obj4;
                return new StartupTask(coroutineContext, context, startupArgs, providerArgs);
        }
    }
}
