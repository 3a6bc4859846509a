/*
 * Builds the Compose UI for one sensor's entry: a connect or disconnect button, a collapsible list
 * of live values, status messages, a usage hint and an actions block that lists the track-record
 * profiles which auto-start the sensor. Each method takes a Composer and a change bitmask, works
 * out whether it may skip, and registers a restart lambda so Compose can rerun it later with the
 * same arguments. sensorDetails calls trackingDataList, connectionButton and
 * SensorScreens.showSensorMessage in that order, passing its own change bits down. sensorDetails,
 * trackingDataList and sensorActions each read the holder's refresh counter, so they recompose on
 * each tick of that shared counter. Every startReplaceGroup, startReusableNode and
 * startRestartGroup is matched by its end call on every path, including early returns.
 */
package app.sensors.ui;

import runtime.ComposerUtils;
import com.dradenia.android.sensors.SensorInfo;

import app.settings.ValueSetter;

import app.dispatch2.DispatchTask;

import app.ui2.ItemAction;
import app.ui2.ScreenContentLambda;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.PaddingValues;

import d4.ColorFormat;

import trackrecord.TrackRecordProfiles;

import app.sensor.SensorController;
import app.sensor.SensorManager2;

import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorInfoLambda;
import app.geocaching.SensorScreens;

import app.searchpager.SwitchLambda;

import ant.sensors.MessageSensorHandler;
import ant.sensors.SensorMessage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;
import app.bluetooth3.SensorValue;

import androidx.compose.runtime.CompositionLocalMap;

import app.graphics.ThemeColors;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.material3.ButtonColors;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.track5.TrackRecordProfile;

import androidx.compose.material3.ButtonDefaults;
import app.compose3.DialogActionColors;
import app.layout.compose.ComposeTheme;
import androidx.compose.foundation.layout.Arrangement;

import zc.AppHelpers;

/**
 * Abstract and holding only static members, so it works as a namespace and the shown code never
 * instantiates it.
 */
public abstract class SensorComposables {

    /**
     * Created once at class load: a shared composable lambda wrapping ScreenContentLambda variant
     * 2 under a fixed group key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda screenContent = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(2), false, 1226200955);

    /**
     * Same as screenContent, but wrapping ScreenContentLambda variant 3 under its own group key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda screenContentSecondary = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(3), false, 1476399328);

    /**
     * Draws a full-width row with one outlined button whose label and colour depend on whether the
     * sensor is connected; clicking runs a DispatchTask built from that connected flag and the
     * sensor.
     */
    public static final void connectionButton(final SensorInfo sensorInfo, final Composer p0, final int i) {
        ComposerImpl composer = (ComposerImpl) p0;
        composer.startRestartGroup(707945709);
        int flags;
        // When the caller left the parameter's low bits at zero, the method checks the argument
        // itself: bit 8 picks identity-based changedInstance over equality-based changed, and the
        // result is marked 4 for changed or 2 for unchanged.
        if ((i & 6) == 0) {
            flags = (((i & 8) == 0 ? composer.changed(sensorInfo) : composer.changedInstance(sensorInfo)) ? 4 : 2) | i;
        } else {
            flags = i;
        }
        // The body may be skipped only when the parameter is marked unchanged and bit 0 (forced
        // recomposition) is clear; for example, flags 2 gives 2 & 3 == 2, so the composer may skip
        // to the group end.
        if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
            // Collecting the active connector flow as state makes this button recompose whenever a
            // controller is added or removed.
            List value = (List) ComposerUtils.collectAsState(SensorManager2.activeConnectors, composer, 0, 1).getValue();
            // true when one of the active controllers belongs to this sensor
            boolean connected = false;
            if (value == null || !value.isEmpty()) {
                Iterator iterator = value.iterator();
                while (iterator.hasNext()) {
                    // A controller counts as this sensor's when the createdAt values match, so two
                    // SensorInfo objects with the same createdAt are treated as one sensor.
                    if (((SensorController) iterator.next()).sensor.createdAt == sensorInfo.createdAt) {
                        connected = true;
                        break;
                    }
                }
            }
            Alignment.Vertical horizontalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal verticalArrangement = Arrangement.INSTANCE.getStart();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            Modifier modifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
            // Children start at the left and are centred vertically inside the row.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54);
            int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion.getClass();
            composer.startReusableNode();
            // A new layout node is created only on first insertion and reused afterwards; measure
            // policy, composition locals, key hash and modifier are then applied before the
            // children, and endNode closes the row.
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composer);
            ComposerUtils.set(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Connected sensors show the disconnect text and unconnected ones show the connect
            // text; the same flag picks the negative or the positive theme colour below.
            AnnotatedText annotatedText = new AnnotatedText(connected ? R.string.sen_disconnect : R.string.sen_connect, new AnnotatedText[0], 0L, 252);
            PaddingValues defaultPadding = ButtonDefaults.INSTANCE.getContentPadding();
            ButtonColors colors = DialogActionColors.textButtonColors(ColorFormat.fromArgb(connected ? ThemeColors.negativeColor() : ThemeColors.positiveColor()));
            Modifier buttonModifier = AppHelpers.padding(modifierCompanion, 0.0F, 8.0F, 7);
            // The click handler is rebuilt when the connected flag changes or when sensorInfo is
            // marked changed (4), or is marked instance-checked (8) and differs by identity, so
            // the handler always captures the current state.
            boolean changed = composer.changed(connected) | ((flags & 0xe) == 4 || (flags & 8) != 0 && composer.changedInstance(sensorInfo));
            Object onClick = composer.rememberedValue();
            // On the first composition the slot holds Composer's empty marker, so a handler is
            // always created at least once.
            if (changed || onClick == Composer.Companion.getEmpty()) {
                onClick = new DispatchTask(connected, sensorInfo, 6);
                composer.updateRememberedValue(onClick);
            }
            ComponentsKt.styledButton(ButtonStyle.OUTLINED, null, annotatedText, null, false, false, colors, 0.0F, 0, buttonModifier, (kotlin.jvm.functions.Function0) onClick, composer, 518, 0, 442);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns a scope only when this group read observable state; registering
        // the lambda lets Compose rerun this method with the same sensorInfo and bits.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SensorInfoLambda(sensorInfo, i, 1));
        }
    }

    /**
     * Composes the details under a sensor entry: tracked values, the connection button, sensor
     * messages, any message list from a message-based handler, and a hint for sensors whose type
     * has an antenna offset.
     */
    public static final void sensorDetails(final RoutePlannerHolder holder, final SensorInfo sensorInfo, final Composer p0, final int i) {
        ComposerImpl composer = (ComposerImpl) p0;
        composer.startRestartGroup(-223383582);
        int flags;
        if ((i & 6) == 0) {
            flags = i | (((i & 8) == 0 ? composer.changed(holder) : composer.changedInstance(holder)) ? 4 : 2);
        } else {
            flags = i;
        }
        // The second parameter's bits sit three places higher (mask 0x70): 32 means changed, 16
        // unchanged, and 0x40 selects the identity check.
        if ((i & 0x30) == 0) {
            flags |= ((i & 0x40) == 0 ? composer.changed(sensorInfo) : composer.changedInstance(sensorInfo)) ? 32 : 16;
        }
        // Skipping needs both parameters unchanged and no force bit: holder 2 plus sensorInfo 16
        // gives 18, and 18 & 0x13 == 18, so the body may be skipped.
        if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 0x13) != 18)) {
            // read the tick so the section recomposes on every update
            ((Number) ComposerUtils.collectAsState(holder.sensorState.refreshCounter, composer, 0, 1).getValue()).longValue();
            // Both parameters' change bits pass through unchanged, and 0x48 sets the
            // identity-check bit for each slot.
            trackingDataList(holder, sensorInfo, composer, flags & 0xe | 0x48 | flags & 0x70);
            // The sensorInfo bits move down into the first parameter slot of the one-argument
            // callees; for example, 16 >> 3 & 0xe is 2, plus 8 gives 10, which means unchanged and
            // checked by identity.
            int infoFlags = flags >> 3 & 0xe | 8;
            connectionButton(sensorInfo, composer, infoFlags);
            SensorScreens.showSensorMessage(sensorInfo, composer, infoFlags);
            // Only a MessageSensorHandler offers a connection state flow and a message list; with
            // no controller or another handler type, both stay null and their sections are left
            // out.
            SensorController controller = SensorManager2.findConnector(sensorInfo);
            ConnectionState state = null;
            SensorHandler handler;
            if (controller != null) {
                handler = controller.getState();
            } else {
                handler = null;
            }
            MessageSensorHandler messageHandler;
            if (handler instanceof MessageSensorHandler) {
                messageHandler = (MessageSensorHandler) handler;
            } else {
                messageHandler = null;
            }
            MutableStateFlow stateFlow;
            if (messageHandler != null) {
                stateFlow = messageHandler.connectionState;
            } else {
                stateFlow = null;
            }
            State connectionState;
            // Both branches call startReplaceGroup with different keys and a matching endReplaceGroup, so either path
            // leaves the composer at the same depth.
            if (stateFlow == null) {
                composer.startReplaceGroup(-1915277777);
                composer.endReplaceGroup();
                connectionState = null;
            } else {
                composer.startReplaceGroup(76764178);
                connectionState = ComposerUtils.collectAsState(stateFlow, composer, 0, 1);
                composer.endReplaceGroup();
            }
            // With no flow, state stays null, which is not CLOSED, so the message check below
            // relies only on the list.
            if (connectionState != null) {
                state = (ConnectionState) connectionState.getValue();
            }
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            if (messageHandler != null) {
                ArrayList<SensorMessage> messages = messageHandler.messages;
                // Messages appear only while the connection is not closed and at least one message
                // exists; otherwise an empty group with the same key keeps the slot table shape
                // stable.
                if (state != ConnectionState.CLOSED && !messages.isEmpty()) {
                    composer.startReplaceGroup(-1915117537);
                    // Indented by 72 so the text lines up with the content of the sensor entry
                    // rather than its leading edge.
                    Modifier modifier = ComposeTheme.padding(modifierCompanion, 72.0F, 0.0F, 16.0F, 8.0F, 2);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
                    ComposeUiNode.Companion.getClass();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composer);
                    ComposerUtils.set(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // The loop sits in its own replace group because the number of labels changes
                    // as messages arrive.
                    composer.startReplaceGroup(-1266151516);
                    for (SensorMessage message : messages) {
                        ComponentsKt.StyledLabel(new AnnotatedText(message.text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, null, false, ComposeTheme.padding(modifierCompanion, 0.0F, 8.0F, 1), composer, 8, 100663296, 262142);
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1914686048);
                    composer.endReplaceGroup();
                }
            } else {
                composer.startReplaceGroup(-1914686048);
                composer.endReplaceGroup();
            }
            // Only sensor types flagged with an antenna offset get the hint on how to use a GNSS
            // device.
            if (sensorInfo.type.hasAntennaOffset) {
                composer.startReplaceGroup(-1914528351);
                ComponentsKt.StyledLabel(new AnnotatedText(R.string.sen_how_to_use_gnss_device, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, false, ComposeTheme.padding(modifierCompanion, 72.0F, 4.0F, 16.0F, 8.0F),
                        composer, 8, 0, 262142);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1914252544);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // Rerunning this method also reruns the three child sections it calls, since they receive
        // flags derived from the same bits.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SensorItemContent(holder, sensorInfo, i, 1));
        }
    }

    /**
     * Shows a collapsible section listing a sensor's values, but only while its handler reports
     * TRACKING_DATA and at least one value has data.
     */
    public static final void trackingDataList(final RoutePlannerHolder holder, final SensorInfo sensorInfo, Composer p0, final int i) {
        ComposerImpl composer = (ComposerImpl) p0;
        composer.startRestartGroup(304626883);
        int flags;
        if ((i & 6) == 0) {
            flags = (((i & 8) == 0 ? composer.changed(holder) : composer.changedInstance(holder)) ? 4 : 2) | i;
        } else {
            flags = i;
        }
        if ((i & 0x30) == 0) {
            flags |= ((i & 0x40) == 0 ? composer.changed(sensorInfo) : composer.changedInstance(sensorInfo)) ? 32 : 16;
        }
        if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 0x13) != 18)) {
            ((Number) ComposerUtils.collectAsState(holder.sensorState.refreshCounter, composer, 0, 1).getValue()).longValue();
            // A controller with a handler supplies the state flow; without one, connectionState is
            // null and the method takes the early return below.
            SensorController controller = SensorManager2.findConnector(sensorInfo);
            SensorHandler handler;
            MutableStateFlow stateFlow;
            if (controller != null && (handler = controller.getState()) != null) {
                stateFlow = handler.stateFlow;
            } else {
                stateFlow = null;
            }
            State connectionState;
            if (stateFlow == null) {
                composer.startReplaceGroup(-126165586);
                composer.endReplaceGroup();
                connectionState = null;
            } else {
                composer.startReplaceGroup(688666803);
                connectionState = ComposerUtils.collectAsState(stateFlow, composer, 0, 1);
                composer.endReplaceGroup();
            }
            // values are only listed while the sensor delivers data
            if ((connectionState != null ? (ConnectionState) connectionState.getValue() : null) != ConnectionState.TRACKING_DATA) {
                // Early returns skip the common tail, so the restart group must be closed and its
                // scope registered here, or the composer would be left inside an open group.
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new SensorItemContent(holder, sensorInfo, i, 2));
                    return;
                }
                return;
            }
            // controller is non-null here, because reaching TRACKING_DATA needed a flow, and a
            // flow needs both a controller and a handler.
            SensorValue[] values = controller.getState().getValues();
            ArrayList<SensorValue> shownValues = new ArrayList<>();
            for (SensorValue value : values) {
                // A value is listed if it was updated at least once (lastUpdate above zero) or
                // reports itself valid, so values that never arrived are hidden.
                if (value.lastUpdate > 0L || value.isValid()) {
                    shownValues.add(value);
                }
            }
            // If no value qualifies, the section is left out completely instead of showing an
            // empty header.
            if (shownValues.isEmpty()) {
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new SensorItemContent(holder, sensorInfo, i, 3));
                    return;
                }
                return;
            }
            // The expanded flag starts false and lives in the slot table, so the collapsed or open
            // choice survives recomposition but not removal of this section.
            Object expandedState = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (expandedState == empty) {
                expandedState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(expandedState);
            }
            MutableState expanded = (MutableState) expandedState;
            // shownValues is a fresh list on each pass, so this identity check reports a change
            // every time and the header builder always holds the current values.
            boolean valuesChanged = composer.changedInstance(shownValues);
            Object textBuilder = composer.rememberedValue();
            if (valuesChanged || textBuilder == empty) {
                textBuilder = new ItemAction(3, shownValues);
                composer.updateRememberedValue(textBuilder);
            }
            // The header text is built from the remembered builder, which formats the shown
            // values.
            AnnotatedText headerText = RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) textBuilder);
            boolean isExpanded = (Boolean) expanded.getValue();
            // The toggle is created once, because it only needs the expanded state object, which
            // itself stays the same for the life of the section.
            Object onToggle = composer.rememberedValue();
            if (onToggle == empty) {
                onToggle = new ValueSetter(24, expanded);
                composer.updateRememberedValue(onToggle);
            }
            // The body lambda is remembered under a fixed key with the current values, and the
            // section is indented by 56.
            AppHelpers.expandableSection(headerText, isExpanded, (kotlin.jvm.functions.Function1) onToggle, ComposeTheme.padding(androidx.compose.ui.Modifier.Companion, 56.0F, 0.0F, 0.0F, 8.0F, 6), null,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1496431010, true, new SensorPageBody(0, shownValues), composer, 54), composer, 200072, 16);
        } else {
            composer.skipToGroupEnd();
        }
        // Reached after a full compose or a skip; the early-return paths above register their own
        // scopes instead.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SensorItemContent(holder, sensorInfo, i, 4));
        }
    }

    /**
     * Composes a column with a text line built from sensorInfo, a line naming any track-record
     * profiles that auto-start this sensor, and the shared sensor state block.
     */
    public static final void sensorActions(final RoutePlannerHolder holder, final SensorInfo sensorInfo, Composer p0, final int i) {
        ComposerImpl composer = (ComposerImpl) p0;
        composer.startRestartGroup(100156228);
        int changedFlags;
        if ((i & 6) == 0) {
            changedFlags = i | (((i & 8) == 0 ? composer.changed(holder) : composer.changedInstance(holder)) ? 4 : 2);
        } else {
            changedFlags = i;
        }
        // Same parameter checks as the other two-parameter methods, folded into one expression:
        // bits 1 to 3 cover holder and bits 4 to 6 cover sensorInfo.
        int flags = (i & 0x30) == 0 ? changedFlags | (((i & 0x40) == 0 ? composer.changed(sensorInfo) : composer.changedInstance(sensorInfo)) ? 32 : 16) : changedFlags;
        // Skips under the same rule as sensorDetails: both parameters unchanged (18) and no force
        // bit.
        if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 0x13) != 18)) {
            ((Number) ComposerUtils.collectAsState(holder.sensorState.refreshCounter, composer, 0, 1).getValue()).longValue();
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
            int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, androidx.compose.ui.Modifier.Companion);
            ComposeUiNode.Companion.getClass();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            ComposerUtils.set(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composer);
            ComposerUtils.set(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Keeps only sensorInfo's three bits, which are reused below and when calling
            // showSensorState.
            int infoFlags = flags & 0x70;
            // A value of 32 means the sensorInfo was marked changed; with bit 0x40 set the
            // identity check decides instead.
            boolean infoChanged = infoFlags == 32 || (flags & 0x40) != 0 && composer.changedInstance(sensorInfo);
            Object textBuilder = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (infoChanged || textBuilder == empty) {
                // The text builder is rebuilt only for a changed sensorInfo, so an unchanged
                // sensor reuses the remembered builder.
                textBuilder = new SwitchLambda(sensorInfo, 14);
                composer.updateRememberedValue(textBuilder);
            }
            ComponentsKt.StyledLabel(RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) textBuilder), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                    null, composer, 8, 0, 524286);
            // A profile matches when its auto-start device list holds this sensor's createdAt;
            // profiles are compared in the order getAll returns them.
            ArrayList profiles = TrackRecordProfiles.getAll();
            ArrayList<Object> matchingProfiles = new ArrayList<>();
            for (Object profile : profiles) {
                if (((TrackRecordProfile) profile).getHwDevicesAutoStartV2().contains(sensorInfo.createdAt)) {
                    matchingProfiles.add(profile);
                }
            }
            // The profile line appears only when at least one profile matches; the empty group in
            // the else branch keeps group keys aligned.
            if (!matchingProfiles.isEmpty()) {
                composer.startReplaceGroup(-1756428269);
                // As in trackingDataList, the freshly built list always fails the identity check,
                // so the profile text is rebuilt on each pass that reaches it.
                boolean profilesChanged = composer.changedInstance(matchingProfiles);
                Object profilesText = composer.rememberedValue();
                if (profilesChanged || profilesText == empty) {
                    profilesText = new ItemAction(2, matchingProfiles);
                    composer.updateRememberedValue(profilesText);
                }
                ComponentsKt.StyledLabel(RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) profilesText), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        false, null, composer, 8, 0, 524286);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1756089036);
                composer.endReplaceGroup();
            }
            // Passes false and the same bits as sensorDetails gives trackingDataList: holder and
            // sensorInfo change bits with identity checks marked.
            SensorScreens.showSensorState(holder, sensorInfo, false, composer, flags & 0xe | 0x48 | infoFlags);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // Registers a restart that reruns this method with the same holder, sensorInfo and bits.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SensorItemContent(holder, sensorInfo, i, 0));
        }
    }
}
