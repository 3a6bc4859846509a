package app.loading;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import actions.ViewModelAction;

import app.layout.compose.SizeModifiers;
import app.layout.compose.Spacers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.ui6.LocalProviders;
import app.ui6.StatePointerHandler;
import app.ui8.ControlColors;
import app.ui8.ControlDefaults;
import app.ui8.ControlScope;
import app.ui8.Dimensions;
import app.ui8.IconViews;
import app.values.Unit2;

import clicks.ClickAction;

import com.dradenia.android.library.dbData.domain.model.Folder;

import androidx.compose.ui.draw.RotateKt;

import gestures.ClickModifiers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import androidx.compose.ui.Modifier;

import pointer.PointerInputModifiers;

import positioning.LayoutModifiers;

import resources.ComposeResources;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import runtime.MutableValueHolder;

import state.StateSetter;

import units.Dimension;

import vector.VectorIcon;

// Composed modifiers and content blocks, selected by index.
public final class DatePickerContent implements Function3 {
    public final int index;
    public final Object captured;
    public final boolean flag;

    /**
     * Always builds the content block of case 5. content is invoked ahead of the spacer and icon.
     */
    public DatePickerContent(ComposableLambda content, boolean flag) {
        this.index = 5;
        this.captured = content;
        this.flag = flag;
    }

    public DatePickerContent(boolean flag, Object captured, int index) {
        this.index = index;
        this.flag = flag;
        this.captured = captured;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        int index = this.index;
        Modifier.Companion emptyModifier = Modifier.Companion;
        Unit2 unit2 = Unit2.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        boolean flag = this.flag;
        Object captured = this.captured;
        // Cases 0–4 return the receiver modifier: altered when flag is true, unchanged otherwise.
        // Case 5 and default render content and return Unit.
        switch (index) {
            case 0: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                LoadViewModel viewModel = (LoadViewModel) captured;
                // Group starts and ends must balance. The true branch opens three groups and
                // closes three; the false branch opens two and closes two. Distinct branch keys
                // keep the remembered slots of the two branches apart.
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(2065432466);
                    boolean changed = composer.changedInstance(viewModel);
                    Object action = composer.rememberedValue();
                    // The action is created on first composition, and again only when a different
                    // viewModel instance arrives.
                    if (changed || action == empty) {
                        action = new ViewModelAction(viewModel, 23);
                        composer.updateRememberedValue(action);
                    }
                    modifier = ClickModifiers.clickable(emptyModifier, false, null, (Function0) action, 15);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 1: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                State state = (State) captured;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(-1097574115);
                    MutableState mutableState = (MutableState) state;
                    boolean changed = composer.changed(mutableState);
                    Object handler = composer.rememberedValue();
                    if (changed || handler == empty) {
                        handler = new StatePointerHandler(0, mutableState);
                        composer.updateRememberedValue(handler);
                    }
                    modifier = PointerInputModifiers.pointerInput(modifier, unit2, (PointerInputEventHandler) handler);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 2: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                Folder folder = (Folder) captured;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(1674013736);
                    // Reads the enabled value provided at this point of the composition.
                    boolean enabled = (Boolean) composer.consume(LocalProviders.ENABLED);
                    // The action is rebuilt when the folder instance changes.
                    boolean changed = composer.changed(null) | composer.changedInstance(folder);
                    Object action = composer.rememberedValue();
                    if (changed || action == empty) {
                        action = new ClickAction();
                        composer.updateRememberedValue(action);
                    }
                    modifier = ClickModifiers.clickable(modifier, enabled, null, (Function0) action, 14);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 3: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(-872325361);
                    Object callback = composer.rememberedValue();
                    // Created once and kept for the life of the group. A different captured holder
                    // in later compositions is not picked up.
                    if (callback == empty) {
                        callback = new StateSetter((MutableValueHolder) captured, 23);
                        composer.updateRememberedValue(callback);
                    }
                    modifier = LayoutModifiers.onLayout(modifier, (Function1) callback);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 4: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(482773191);
                    // There is nothing to remember here, so the inner group only wraps the size
                    // call.
                    Dimension dimension = (Dimension) captured;
                    modifier = SizeModifiers.withDimension(modifier, dimension.value);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 5: {
                ComposerImpl composer = (ComposerImpl) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Bits 0 and 4 are tested together. Only 0x10 (bit 4 set, bit 0 clear) gives
                // false. For example, 0x11 or 0x00 still renders.
                boolean shouldRender = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                // When skipped, skipToGroupEnd keeps the previous output of this group.
                if (runtime.ComposerUtils.shouldExecute(composer, forceFlag, shouldRender)) {
                    ((ComposableLambda) captured).invoke(composer, 0);
                    Spacers.spacer(composer, SizeModifiers.size(emptyModifier, Dimensions.SPACING));
                    VectorIcon icon = ComposeResources.expandIcon();
                    String description;
                    // flag selects the day-selection label and rotates the icon 180 degrees.
                    // Otherwise the year-selection label is shown unrotated.
                    if (flag) {
                        composer.startReplaceGroup(1509384391);
                        description = ComposeResources.stringResource(composer, R.string.m3c_date_picker_switch_to_day_selection);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1509478662);
                        description = ComposeResources.stringResource(composer, R.string.m3c_date_picker_switch_to_year_selection);
                        composer.endReplaceGroup();
                    }
                    IconViews.icon(icon, description, RotateKt.rotate(emptyModifier, flag ? 180.0F : 0.0F), 0L, composer, 0, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                ControlScope scope = (ControlScope) receiver;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                ControlDefaults defaults = ControlDefaults.INSTANCE;
                ControlColors colors = (ControlColors) captured;
                // changed & 0xe keeps bits 1–3 of the caller's flags, then 0x6000000 is added.
                // Example: 0x17 becomes 0x6000006.
                defaults.render(scope, null, this.flag, colors, null, null, 0.0F, 0.0F, composer, changed & 0xe | 0x6000000);
                return unit2;
            }
        }
    }
}
