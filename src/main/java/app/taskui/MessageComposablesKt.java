/*
 * Renders an app notification as a tappable card, and separately a thin label along the bottom of
 * an enclosing box. MessageCard opens a column node and fills a list-item layout with three
 * MessageLambda slots for title, body and icon, coloured by the notification type and wrapped in a
 * remembered click handler. It then turns up to two actions into label and Intent pairs; when at
 * least one exists, it adds a row of text buttons inside the same column. Both functions follow
 * the Compose restart-group protocol: they build dirty flags, may skip, and register a restart
 * lambda carrying their arguments.
 */
package app.taskui;

import runtime.ComposerUtils;
import android.content.Context;
import android.content.Intent;


import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.DelegatingLambda;

import config.ConfigFactory;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import boxlayout.BoxScopeImpl;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import app.compose3.SheetComposables;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;

import d4.ColorFormat;

import kotlin.Pair;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;

import app.util.AppHelpers;
import app.util15.MapUtils;

import app.ui4.ViewHelper;

import java.util.WeakHashMap;

import app.menu.ui.MenuContent;

import notifications.AppNotification;
import notifications.NotificationType;


import app.drarino.request.BravaLioPhotoTask;




import kotlin.jvm.functions.Function1;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class MessageComposablesKt {

    /**
     * Built once in the static initializer from MenuContent(23), so every composition shares the
     * same instance.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaCache;

    static {
        MenuContent menuContent = new MenuContent(23);
        lambdaCache = app.persistent3.ComposableLambdaFactory.instance(menuContent, false, -2116074510);
    }

    public static final void ShowLabel(int id, int changed, long color, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1347557469);
        // Each parameter's change state takes its own bit slot, with id at 16/32 and color at
        // 128/256, OR-ed over the caller's flags; for example, an unchanged id, a changed color
        // and changed = 0 give 16 | 256 = 272.
        int dirty = (composerImpl.changed(id) ? 32 : 16) | changed | (composerImpl.changed(color) ? 256 : 128);
        // The second argument is false only when both slots read "unchanged" and bit 1 is set with
        // bit 0 clear: dirty = 16 | 128 | 2 = 146 masks to 146, which lets the group skip to its
        // end.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            Integer label = id;
            long unspecifiedColor = ColorFormat.TRANSPARENT;
            Modifier sizeModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 2.0F);
            Alignment alignment = Alignment.Companion.getBottomCenter();
            Modifier alignedModifier = BoxScopeImpl.INSTANCE.align(sizeModifier, alignment);
            // Shifting right by three moves id's slot to the 0xe bits and color's to the 0x70
            // bits, which match showLabelText's first two parameters, label and color; 272 >> 3 =
            // 34 keeps 32 under 0x70.
            int shifted = dirty >> 3;
            ComponentsKt.showLabelText(label, color, unspecifiedColor, 2, alignedModifier, composerImpl,
                    shifted & 0xe | 0x180 | shifted & 0x70, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A non-null scope means this group can be recomposed on its own, so it gets a lambda
        // holding the same id, color and changed flags to call ShowLabel again.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DelegatingLambda(id, color, changed));
        }
    }

    public static final void MessageCard(AppNotification message, Function1 onMessageAction, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-858463334);
        // The message slot uses 2/4 and the callback slot 16/32, so later checks can read each one
        // by masking 0xe or 0x70.
        int dirty = changed | (composerImpl.changedInstance(message) ? 4 : 2) | (composerImpl.changedInstance(onMessageAction) ? 32 : 16);
        // Skipping is only possible when both argument slots say unchanged (2 and 16) and bit 0 is
        // clear; changed = 0 with the same instances gives 18, which masks to 18.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            // Context is read from the composition local because both the card click handler and
            // the action Intents need it.
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // Opens the column's layout node; it must be closed by the endNode at the end of this
            // branch, after every child has been emitted.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // A new node is created only while the composer is inserting; on recomposition the
            // existing node is reused and only the setters below update it.
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            // The setters are kept in locals because the row node further down applies the same
            // four setters in the same order.
            kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, columnPolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, keyHashValue, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, columnModifier, setModifier);
            // Indices 0, 1 and 2 make MessageLambda draw the title, the message body and the icon
            // avatar; each is remembered under its own key.
            androidx.compose.runtime.internal.ComposableLambda title = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1824714715, true, new MessageLambda(message, 0), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda body = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-674882428, true, new MessageLambda(message, 1), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(474949859, true, new MessageLambda(message, 2), composerImpl, 54);
            NotificationType type = message.getType();
            // The type gives two colours: the surface colour becomes the list item's content
            // colour and the primary colour fills the card background.
            long contentColor = MessageColors.getSurfaceColor(type, composerImpl, 0);
            Object contentColorValue = ColorFormat.box(contentColor);
            Modifier backgroundModifier = foundation.ModifierExtensions.background(modifierCompanion, MessageColors.getPrimaryColor(type, composerImpl, 0), ColorFormat.RECTANGLE);
            WindowInsetsHolder.Companion insetsViews = WindowInsetsHolder.Companion;
            Modifier paddedModifier = SheetComposables.windowInsetsPadding(backgroundModifier, 15);
            int messageDirty = dirty & 0xe;
            // The click handler is rebuilt when the message slot reads 4 or the message instance
            // changed, or when the context changed; the non-short-circuit | runs the context check
            // every time.
            boolean messageChanged = (messageDirty == 4 || composerImpl.changedInstance(message)) | composerImpl.changedInstance(context);
            int actionDirty = dirty & 0x70;
            boolean clickChanged = messageChanged | actionDirty == 32;
            Object onClick = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // A fresh handler is also built on first composition, when the remembered slot still
            // holds the composer's empty marker.
            if (clickChanged || onClick == empty) {
                onClick = new BravaLioPhotoTask(8, message, context, onMessageAction);
                composerImpl.updateRememberedValue(onClick);
            }
            // Clicks are attached after the inset padding and background, so the whole coloured
            // area, padding included, responds.
            Modifier clickableModifier = foundation.ModifierExtensions.clickable(paddedModifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15);
            Pair secondaryAction = null;
            // Title, body and icon are passed as composable slots, and the boxed surface colour as
            // the content colour, so the item lays out and recolours them itself.
            app.listitem.ConfigFactory.itemLayout(null, title, body, icon, null, false, 0.0F, 0.0F, null, contentColorValue, false, false,
                    clickableModifier, composerImpl, 3504, 0, 3569);
            // The first button draws on the message's "secondary" action fields and the second
            // button on its "tertiary" ones.
            String primaryText = message.getSecondaryActionName();
            context.getClass();
            // createActionIntent can return null, so an action whose name or Intent is missing
            // produces no button.
            Intent primaryIntent = AppHelpers.createActionIntent(context, message.getSecondaryAction(), message.getSecondaryActionData());
            Pair primaryAction;
            // Label and Intent are paired so each button closure receives both values together.
            if (primaryText != null && primaryIntent != null) {
                primaryAction = new Pair(primaryText, primaryIntent);
            } else {
                primaryAction = null;
            }
            String secondaryText = message.getTertiaryActionName();
            Intent secondaryIntent = AppHelpers.createActionIntent(context, message.getTertiaryAction(), message.getTertiaryActionData());
            if (secondaryText != null && secondaryIntent != null) {
                secondaryAction = new Pair(secondaryText, secondaryIntent);
            }
            // With no usable action the row is not laid out at all; this startReplaceGroup/endReplaceGroup pair is all
            // that is emitted.
            if (primaryAction == null && secondaryAction == null) {
                composerImpl.startReplaceGroup(2036951582);
                composerImpl.endReplaceGroup();
            } else {
                // Only this branch emits the row node, so a card with no actions has no empty row
                // or padding beneath it.
                composerImpl.startReplaceGroup(2035645273);
                // Row of action buttons below the card content
                androidx.compose.foundation.layout.Arrangement.Horizontal rowArrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart();
                Modifier rowModifier = d2.d_2.F(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 0.0F, 0.0F, 8.0F, 4.0F, 3);
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(rowArrangement, androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 6);
                int rowKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                androidx.compose.runtime.CompositionLocalMap rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                composerImpl.startReusableNode();
                // Reuses the column's nodeFactory and setters; the row is a child node of the
                // still-open column.
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
                ComposerUtils.set(composerImpl, rowLocalMap, setLocalMap);
                runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash);
                ComposerUtils.set(composerImpl, rowMaterialized, setModifier);
                ButtonStyle buttonStyle = ButtonStyle.TEXT;
                // Every startReplaceGroup in this method is matched by an endReplaceGroup in the same branch, empty
                // branches included. Keep them paired when adding or removing a button.
                if (primaryAction == null) {
                    composerImpl.startReplaceGroup(-607670775);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-607670774);
                    AnnotatedText label = new AnnotatedText((String) primaryAction.getFirst(), null, 0L, 0L, null, 254);
                    PaddingValues buttonDefaults = androidx.compose.material3.ButtonDefaults.INSTANCE.getContentPadding();
                    androidx.compose.material3.ButtonColors colors = app.compose3.DialogActionColors.textButtonColors(MessageColors.getSurfaceColor(type, composerImpl, 0));
                    // Besides the remembered inputs of the card click, this also checks the pair
                    // itself, because a new Intent builds a new Pair on every composition.
                    boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(primaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.changedInstance(message));
                    Object onPrimaryClick = composerImpl.rememberedValue();
                    if (actionChanged || onPrimaryClick == empty) {
                        // The trailing 0 marks the first button; the handler receives context, the
                        // label/Intent pair, the callback and the message.
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, primaryAction, onMessageAction, message, 0);
                        composerImpl.updateRememberedValue(launch);
                        onPrimaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (kotlin.jvm.functions.Function0) onPrimaryClick, composerImpl, 518, 0, 954);
                    composerImpl.endReplaceGroup();
                }
                if (secondaryAction == null) {
                    composerImpl.startReplaceGroup(-607110295);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-607110294);
                    AnnotatedText label = new AnnotatedText((String) secondaryAction.getFirst(), null, 0L, 0L, null, 254);
                    PaddingValues buttonDefaults = androidx.compose.material3.ButtonDefaults.INSTANCE.getContentPadding();
                    androidx.compose.material3.ButtonColors colors = app.compose3.DialogActionColors.textButtonColors(MessageColors.getSurfaceColor(type, composerImpl, 0));
                    boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(secondaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.changedInstance(message));
                    Object onSecondaryClick = composerImpl.rememberedValue();
                    if (actionChanged || onSecondaryClick == empty) {
                        // Same handler type as the first button, built with index 1 from the
                        // second pair.
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, secondaryAction, onMessageAction, message, 1);
                        composerImpl.updateRememberedValue(launch);
                        onSecondaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (kotlin.jvm.functions.Function0) onSecondaryClick, composerImpl, 518, 0, 954);
                    composerImpl.endReplaceGroup();
                }
                // Closes the row node before its replace group ends, so nodes and groups nest in
                // the same order they were opened.
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            // Closes the column node opened before the list item, placing the item and the
            // optional row as its children.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Restarts reuse the caller's original changed flags rather than the computed dirty
            // value, so the change checks run again on the next pass.
            scope.updateScope(new MessageCardRestart(message, onMessageAction, changed));
        }
    }
}
