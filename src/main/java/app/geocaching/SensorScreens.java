/*
 * Composable pieces of the sensors screen, plus the entry point that opens the sensors manager.
 * openSensorManager builds a SensorScreenModel, registers it under a generated key and shows the
 * manager fragment; showSensorScreen renders one sensor as a list item from that model.
 * showSensorState and showSensorMessage each locate the active controller whose sensor id matches
 * the given sensor and collect its connection or error flow, so their output follows that
 * controller. Each composable computes dirty flags, skips when nothing changed, and registers a
 * restart lambda holding its arguments.
 */
package app.geocaching;

import runtime.ComposerUtils;
import app.actions2.MultiLambda;

import app.dialog.BaseDrawerActivity;

import android.os.Bundle;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.android.sensors.SensorInfoId;

import app.compose.ComposeLambda;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;

import content.ContentLambda;

import app.convert.ValueConverter;

import app.dashboard.edit.ScreenLambda;

import app.error.ErrorInfo;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import app.geocaching2.GeocachingUtils;

import app.ui.ListItems;

import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import app.dialog.MiscUtilsKt;

import app.dispatch20.PathUtils;

import app.context.ResourceUtils;

import app.lorlevik.ScreenContentLambda;

import app.sensor.SensorController;
import app.sensor.SensorManager2;

import app.sensors.ui.SensorScreenContent;

import app.connectivity.StringUtils;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;

import app.weather.ui.WeatherSectionLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Sensors screen functions.
 */
public abstract class SensorScreens {

    /**
     * Header lambda handed to every SensorScreenModel; it is built from ContentLambda 21 in the
     * static block.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda sensorListLambda;

    static {
        ContentLambda firstContent = new ContentLambda(19);
        // The factory results for ContentLambda 19 and 20 are not stored; only the third instance
        // is assigned to a field.
        app.persistent3.ComposableLambdaFactory.instance(firstContent, false, 563871503);
        ContentLambda secondContent = new ContentLambda(20);
        app.persistent3.ComposableLambdaFactory.instance(secondContent, false, 1380706078);
        ContentLambda thirdContent = new ContentLambda(21);
        sensorListLambda = app.persistent3.ComposableLambdaFactory.instance(thirdContent, false, 1914596727);
    }

    /**
     * Shows the connection state of the given sensor as text.
     */
    public static final void showSensorState(RoutePlannerHolder holder, SensorInfo sensorInfo,
                                             boolean highlighted, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1374158877);
        int dirty;
        // Each parameter owns a three-bit slot in changed: holder uses bits 1-3 and sensorInfo
        // bits 4-6. When the caller left a slot's low bits empty, the argument itself is compared,
        // giving 4 (changed) or 2 (same) for holder and 32 or 16 for sensorInfo. Bit 8 or 0x40
        // picks the identity comparison.
        if ((changed & 6) == 0) {
            dirty = changed | (((changed & 8) == 0 ? composerImpl.changed(holder) : composerImpl.changedInstance(holder)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // 0x6d80 sets both low bits of the slots starting at bits 7, 10 and 13.
        int dirty2 = ((changed & 0x30) == 0
                ? dirty | (((changed & 0x40) == 0 ? composerImpl.changed(sensorInfo) : composerImpl.changedInstance(sensorInfo)) ? 32 : 16)
                : dirty) | 0x6d80;
        // The body may be skipped only when bit 0 is clear and the masked value equals 0x2492,
        // meaning holder reported 2 and sensorInfo reported 16; the 0x6d80 mask already supplies
        // bits 7, 10 and 13. Example: changed 0 with both arguments unchanged gives dirty2 0x6d92,
        // masked to 0x2492 = 9362, so the composer may skip; if sensorInfo changed, 32 replaces 16
        // and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty2 & 1, (dirty2 & 0x2493) != 9362)) {
            // find controller of the displayed sensor
            Iterator iterator = ((List) ComposerUtils.collectAsState(SensorManager2.activeConnectors, composerImpl, 0, 1)
                    .getValue()).iterator();
            // Linear search over the active connectors: candidate ends as the first controller
            // whose sensor id equals sensorInfo's id, or null once the list is exhausted,
            // including when it is empty.
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (SensorInfoId.getId(((SensorController) candidate).sensor) != SensorInfoId.getId(sensorInfo));
            SensorController ctrl = (SensorController) candidate;
            // The value is discarded; reading the collected state subscribes this scope, so a
            // change of the holder's update counter recomposes the text.
            ComposerUtils.collectAsState(holder.sensorState.updateCounter, composerImpl, 0, 1).getValue();
            SensorHandler internalState;
            MutableStateFlow connFlow;
            // A missing controller, or a controller without handler state, leaves connFlow null,
            // and then no label is shown.
            if (ctrl != null && (internalState = ctrl.getState()) != null) {
                connFlow = internalState.stateFlow;
            } else {
                connFlow = null;
            }

            State state2;
            // Both branches open a replace group with distinct keys, so whether collectAsState is
            // called does not shift the slots that follow.
            if (connFlow == null) {
                composerImpl.startReplaceGroup(-2060502572);
                composerImpl.endReplaceGroup();
                state2 = null;
            } else {
                composerImpl.startReplaceGroup(2011742157);
                state2 = ComposerUtils.collectAsState(connFlow, composerImpl, 0, 1);
                composerImpl.endReplaceGroup();
            }
            ConnectionState connState;
            if (state2 != null) {
                connState = (ConnectionState) state2.getValue();
            } else {
                connState = null;
            }
            // The slot is filled only while it still holds the androidx.compose.runtime.Composer.Companion.getEmpty() marker, so the same
            // lastAction object lives across recompositions.
            Object rememberedValue = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (rememberedValue == empty) {
                rememberedValue = androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(rememberedValue);
            }
            MutableState lastAction = (MutableState) rememberedValue;

            Boolean effectKey = true;
            // The connection ordinal, or -1 when there is no state, is compared against its slot,
            // so a new ActionCoroutine holding the current state and lastAction is remembered when
            // the connection state changes, or on first composition.
            boolean invalid = (dirty2 & 0x1c00) == 2048
                    | composerImpl.changed(connState == null ? -1 : connState.ordinal());
            Object rememberedEffect = composerImpl.rememberedValue();
            if (invalid || rememberedEffect == empty) {
                rememberedEffect = new ActionCoroutine(0, connState, lastAction, 0);
                composerImpl.updateRememberedValue(rememberedEffect);
            }
            ComposerUtils.launchedEffect(effectKey, connState, (kotlin.jvm.functions.Function2) rememberedEffect, composerImpl);

            // SensorStateOrdinals maps ordinals 0-3 to cases 1-4. Case 1 shows the disconnected
            // text; cases 2 (searching) and 3 (waiting) each join their label with lastAction
            // through PathUtils.combine; case 4 shows the connected text. -1 means no state and
            // yields no label, and an ordinal left at 0 in the table reaches the throw.
            int stateCase;
            if (connState == null) {
                stateCase = -1;
            } else {
                stateCase = SensorStateOrdinals.$SwitchMap$connection$ConnectionState[connState.ordinal()];
            }
            String text;
            if (stateCase != -1) {
                if (stateCase != 1) {
                    String label;
                    String action;
                    if (stateCase != 2) {
                        if (stateCase != 3) {
                            if (stateCase != 4) {
                                if (true) throw new kotlin.NoWhenBranchMatchedException();
                                return;
                            }
                            text = ResourceUtils.getStringRes(R.string.connected);
                        } else {
                            label = ResourceUtils.getStringRes(R.string.sen_state_waiting);
                            action = (String) lastAction.getValue();
                            text = PathUtils.combine(label, action);
                        }
                    } else {
                        label = ResourceUtils.getStringRes(R.string.sen_state_searching);
                        action = (String) lastAction.getValue();
                        text = PathUtils.combine(label, action);
                    }
                } else {
                    text = ResourceUtils.getStringRes(R.string.sen_state_disconnected);
                }
            } else {
                text = null;
            }
            // Distinct group keys for the label and no-label paths keep the slot layout stable
            // when the state appears or disappears.
            if (text == null) {
                composerImpl.startReplaceGroup(-2059301105);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-2059301104);
                ComponentsKt.StyledLabel(new AnnotatedText(text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                        app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 0.0F, 8.0F, 0.0F, 0.0F, 13), composerImpl, 8, 100663296, 262142);
                composerImpl.endReplaceGroup();
            }
            highlighted = true;
        } else {
            composerImpl.skipToGroupEnd();
        }

        // endRestartGroup returns null when nothing in this scope can invalidate it; otherwise a
        // WeatherSectionLambda capturing the original changed value and the arguments is
        // registered as the restart action.
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new WeatherSectionLambda(changed, 1, holder, sensorInfo, highlighted));
        }
    }

    /**
     * Shows the current status message of the given sensor, if any.
     */
    public static final void showSensorMessage(SensorInfo sensorInfo, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2023360600);
        int dirty;
        // Only sensorInfo has a slot here (bits 1-3): 4 if it changed, 2 if not, with bit 8
        // selecting the identity comparison. The body may be skipped when bit 0 is clear and the
        // low bits equal 2; for example, changed 0 with an unchanged sensor gives dirty 2.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(sensorInfo) : composerImpl.changedInstance(sensorInfo)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 3) != 2)) {
            // find controller of the displayed sensor
            Iterator iterator = ((List) ComposerUtils.collectAsState(SensorManager2.activeConnectors, composerImpl, 0, 1)
                    .getValue()).iterator();
            // Same search as in showSensorState: the first controller with a matching sensor id,
            // or null.
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (SensorInfoId.getId(((SensorController) candidate).sensor) != SensorInfoId.getId(sensorInfo));
            SensorController ctrl = (SensorController) candidate;
            SensorHandler internalState;
            MutableStateFlow errorFlow;
            // Only the error flow is read here; with no controller or no handler state there is
            // nothing to show.
            if (ctrl != null && (internalState = ctrl.getState()) != null) {
                errorFlow = internalState.errorFlow;
            } else {
                errorFlow = null;
            }
            State stateErrors;
            if (errorFlow == null) {
                composerImpl.startReplaceGroup(1930790825);
                composerImpl.endReplaceGroup();
                stateErrors = null;
            } else {
                composerImpl.startReplaceGroup(1170662232);
                stateErrors = ComposerUtils.collectAsState(errorFlow, composerImpl, 0, 1);
                composerImpl.endReplaceGroup();
            }
            ErrorInfo value;
            if (stateErrors != null) {
                value = (ErrorInfo) stateErrors.getValue();
            } else {
                value = null;
            }
            if (value == null) {
                composerImpl.startReplaceGroup(1930842874);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1930842875);
                // An ErrorInfo that reports ok is shown as an info message, and any other as a
                // warning.
                MessageSeverity severity = value.isOk() ? MessageSeverity.INFO : MessageSeverity.WARNING;
                CharSequence title = value.title;
                // A title or message that fails the text check becomes null, so messageBox
                // receives null instead of an empty AnnotatedText.
                if (!StringUtils.hasText(title)) {
                    title = null;
                }
                AnnotatedText annotatedTitle = title != null
                        ? new AnnotatedText(title.toString(), null, 0L, 0L, null, 254) : null;
                CharSequence message = value.message;
                if (!StringUtils.hasText(message)) {
                    message = null;
                }
                ComponentsKt.messageBox(severity, false, null, annotatedTitle,
                        message != null ? new AnnotatedText(message.toString(), null, 0L, 0L, null, 254) : null,
                        false, null, 0.0F, app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 8.0F, 4.0F, 8.0F, 4.0F), composerImpl, 294912, 462);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // SensorInfoLambda mode 0 calls showSensorMessage again with the captured changed
            // value plus bit 0.
            endRestartGroup.updateScope(new SensorInfoLambda(sensorInfo, changed, 0));
        }
    }

    /**
     * Shows the item of the given sensor on the sensors screen.
     */
    public static final void showSensorScreen(
            SensorInfo sensorInfo,
            SensorScreenModel screenState,
            RoutePlannerHolder viewModel,
            androidx.compose.ui.Modifier modifier,
            androidx.compose.runtime.Composer composer,
            int changed,
            int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1239961032);
        // Unlike the state composables, every argument is compared here and ORed into changed:
        // sensorInfo gives 4 or 2, screenState 32 or 16, and viewModel 256 or 128.
        int dirty = changed | (composerImpl.changedInstance(sensorInfo) ? 4 : 2) | (composerImpl.changedInstance(screenState) ? 32 : 16)
                | (composerImpl.changedInstance(viewModel) ? 256 : 128);
        // When defaults bit 8 is set, the modifier argument is ignored and androidx.compose.ui.Modifier.Companion is used
        // instead.
        int modifierDefault = defaults & 8;
        int dirty2;
        if (modifierDefault != 0) {
            // A defaulted modifier gets 0xc00; the skip test below masks only bit 10 of that slot,
            // so a defaulted modifier never blocks skipping.
            dirty2 = dirty | 0xc00;
        } else {
            dirty2 = dirty | (composerImpl.changed(modifier) ? 2048 : 1024);
        }
        androidx.compose.ui.Modifier toolbarModifier;
        // The body may be skipped only when bit 0 is clear and the 0x493 mask yields 0x492,
        // meaning all three objects and the modifier matched. Example: changed 0 with everything
        // unchanged gives 2+16+128+1024 = 1170, so the composer may skip; a changed sensor turns 2
        // into 4, giving 1172, and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
            if (modifierDefault != 0) {
                toolbarModifier = companion;
            } else {
                toolbarModifier = modifier;
            }
            // Read only to subscribe: a change of the holder's refresh counter recomposes the
            // item.
            ComposerUtils.collectAsState(viewModel.sensorState.refreshCounter, composerImpl, 0, 1).getValue();
            composerImpl.startReplaceGroup(-1334151612);
            composerImpl.endReplaceGroup();
            composerImpl.startReplaceGroup(-1334080188);
            composerImpl.endReplaceGroup();

            // SensorDetailContent mode 0 supplies the name label, and mode 1 supplies the avatar
            // passed to listItem.
            androidx.compose.runtime.internal.ComposableLambda liveContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-263823641, true, new SensorDetailContent(sensorInfo, 0), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda contentComp = screenState.stateFlow;
            androidx.compose.runtime.internal.ComposableLambda actionsComp;
            // With no stateFlow lambda in the model, the actions slot stays null; otherwise a
            // ComposeLambda wraps it together with the holder and sensor.
            if (contentComp == null) {
                composerImpl.startReplaceGroup(-1333922367);
                composerImpl.endReplaceGroup();
                actionsComp = null;
            } else {
                composerImpl.startReplaceGroup(-1333922366);
                actionsComp = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1843425007, true, new ComposeLambda(5, contentComp, viewModel, sensorInfo),
                        composerImpl, 54);
                composerImpl.endReplaceGroup();
            }
            // The composed SensorListContent is created with showHeader false, so it adds no click
            // handling, and the caller's modifier, or Modifier.Companion when defaulted, is
            // chained after it.
            ListItems.listItem(null, liveContent, actionsComp,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(234733161, true, new SensorDetailContent(sensorInfo, 1), composerImpl, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(484011562, true, new MultiLambda(3, screenState, viewModel, sensorInfo, false), composerImpl, 54),
                    false, 4.0F, 0.0F, null, null, true, false,
                    androidx.compose.ui.ComposedModifierKt.composed(companion, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new SensorListContent(false, true, screenState, viewModel, sensorInfo))
                            .then(toolbarModifier),
                    composerImpl, 27696, 0, 2977);

            androidx.compose.runtime.internal.ComposableLambda content = screenState.content;
            if (content == null) {
                composerImpl.startReplaceGroup(-1333102076);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1896659357);
                // Flags for the model's content lambda: viewModel's bits 7-8 shift down to bits
                // 1-2, sensorInfo's bits 1-2 shift up to bits 4-5, and 0x48 sets bits 3 and 6,
                // which callees such as showSensorState read as a request to compare by identity.
                // Example: dirty2 1172 (sensor changed, the rest unchanged) gives 2 | 32 | 72 =
                // 106.
                content.invoke(viewModel, sensorInfo, composerImpl, dirty2 >> 6 & 0xe | 0x48 | dirty2 << 3 & 0x70);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
            // When the body is skipped, the received modifier is handed to the restart lambda
            // unchanged.
            toolbarModifier = modifier;
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ScreenLambda(sensorInfo, screenState, viewModel, toolbarModifier, changed, defaults));
        }
    }

    /**
     * Opens the sensors manager dialog.
     */
    public static void openSensorManager(BaseDrawerActivity activity) {
        // selectedState starts as null and is handed to both the toolbar lambda and the manager
        // content, so they share one state object.
        MutableState selectedState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        AnnotatedText[] noArgs = new AnnotatedText[0];
        AnnotatedText title = new AnnotatedText(R.string.sen_sensors_manager, noArgs, 0L, 252);
        ValueConverter onRefresh = new ValueConverter(7);
        ScreenContentLambda toolbar = new ScreenContentLambda(3, selectedState);
        SensorScreenContent managerContent = new SensorScreenContent(0, selectedState);
        androidx.compose.runtime.internal.ComposableLambda contentLambda = app.persistent3.ComposableLambdaFactory.instance(managerContent, true, -68682556);
        SensorScreenModel ssm = new SensorScreenModel(title, onRefresh, toolbar, contentLambda);
        // The key joins the "smc_" prefix with System.nanoTime(); it is stored both as the
        // registry key and under "smc.id" in the fragment arguments, which ties the fragment to
        // this model.
        String screenKey = MiscUtilsKt.concatWithLong(System.nanoTime(), "smc_");
        SensorScreenRegistry.screens.put(screenKey, ssm);

        SensorsManagerFragment fragment = new SensorsManagerFragment();
        Bundle b1 = new Bundle();
        b1.putString("smc.id", screenKey);
        fragment.setArguments(b1);

        GeocachingUtils.showDialogForClass(fragment, activity);
    }
}
