/*
 * Composes the contents of a dropdown menu box for choosing among groups. A text field anchored to
 * the menu shows the selected item's title and carries trailing content tied to the selection
 * states. Below it come one selectable row per group, then a final select-all row. Field colors
 * come from FieldColorTokens, and each disabled color is its token's color with the token's
 * disabled opacity applied. Group rows read their checked state from groupStates by position, and
 * the last row reads allSelected. Click actions and row contents share these two states, so a
 * click in one row is visible to the others.
 */
package app.ui6;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import app.compose.LibraryScreenLambda;
import kotlin.collections.CollectionsKt;
import app.layout.compose.SizeModifiers;
import d4.ColorFormat;
import f3.ColorToken;
import f3.FieldColorTokens;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import app.library.StateSetterLambda;
import app.compose4.ListItemUpdater;
import app.sync.work.TaskDispatcher;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.values.Unit2;
import androidx.compose.ui.Modifier;
import app.startup.tasks.SelectionColorLocals;
import app.startup.tasks.SelectionColors;
import app.ui8.ColorResolver;
import app.ui8.DropdownFieldDefaults;
import app.ui8.FieldColors;
import app.ui8.MenuBoxScope;
import app.ui8.SelectableSurface;

public final class ChoiceDialogContent implements Function3 {

    /**
     * Holds one Boolean per entry of groups, read by the same index, so it must be at least as
     * long as groups.
     */
    public final SnapshotStateList groupStates;

    /**
     * May be null; it maps the selected item to the field title.
     */
    public final Function1 labelSelector;

    /**
     * Maps an item to its DropdownItemParams. It provides the fallback title and is handed to
     * every row's content.
     */
    public final Function1 itemParams;

    public final boolean enabled;

    /**
     * Besides being shown in the field, its presence changes the packed offset given to each row:
     * 56 in the first half instead of 0.
     */
    public final Function2 leadingIcon;

    public final List groups;

    /**
     * Not called here; it is passed to each group row's content and to the select-all row's
     * content.
     */
    public final Function1 onSelectionChange;

    /**
     * Backs the select-all row's checked state and is shared with every click action, the trailing
     * content and every row's content.
     */
    public final MutableState allSelected;

    public final Object selectedItem;

    public final AnnotatedText label;

    public final AnnotatedText placeholder;

    public ChoiceDialogContent(Function1 labelSelector, Object selectedItem, Function1 itemParams, AnnotatedText label, boolean enabled, Function2 leadingIcon, AnnotatedText placeholder, List groups, MutableState allSelected, SnapshotStateList groupStates, Function1 onSelectionChange) {
        this.labelSelector = labelSelector;
        this.selectedItem = selectedItem;
        this.itemParams = itemParams;
        this.label = label;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.placeholder = placeholder;
        this.groups = groups;
        this.allSelected = allSelected;
        this.groupStates = groupStates;
        this.onSelectionChange = onSelectionChange;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MenuBoxScope column = (MenuBoxScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Integer) obj3).intValue();
        column.getClass();
        // When the caller has not yet recorded column's change state (bits 1 and 2 both 0), the
        // composer is asked: 4 means changed, 2 means same. Bit 8 selects instance comparison
        // instead of equals.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? ((ComposerImpl) composer).changed(column) : ((ComposerImpl) composer).changedInstance(column)) ? 4 : 2;
        }
        // Mask 19 covers bit 0, the column bits and bit 16. Only 18 (column same, bit 16 set, bit
        // 0 clear) allows skipping.
        boolean shouldCompose = (changed & 19) != 18;
        int group = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(impl, group, shouldCompose)) {
            String title;
            // Falls back to the item's own label when no selector is set or it yields null.
            if (this.labelSelector == null || (title = (String) this.labelSelector.invoke(this.selectedItem)) == null) {
                title = ((DropdownItemParams) this.itemParams.invoke(this.selectedItem)).label.text.value;
            }
            Modifier semantics = column.anchorModifier();
            long focusedTextColor = ColorResolver.fromToken(FieldColorTokens.focusInputColor, impl);
            long unfocusedTextColor = ColorResolver.fromToken(FieldColorTokens.inputColor, impl);
            long disabledInput = ColorResolver.fromToken(FieldColorTokens.disabledInputColor, impl);
            // Disabled text color is the disabled token color with the disabled opacity as alpha.
            // Outline, icons, label and placeholder follow the same pattern below.
            long disabledTextColor = ColorFormat.withAlpha(FieldColorTokens.disabledInputOpacity, disabledInput);
            long errorTextColor = ColorResolver.fromToken(FieldColorTokens.errorInputColor, impl);
            // Transparent is passed for the four arguments that follow the error text color.
            long transparent = ColorFormat.TRANSPARENT;
            long cursorColor = ColorResolver.fromToken(FieldColorTokens.caretColor, impl);
            long errorCursorColor = ColorResolver.fromToken(FieldColorTokens.errorFocusCaretColor, impl);
            SelectionColors selectionColors = (SelectionColors) impl.consume(SelectionColorLocals.LOCAL);
            long focusedBorderColor = ColorResolver.fromToken(FieldColorTokens.focusOutlineColor, impl);
            long unfocusedBorderColor = ColorResolver.fromToken(FieldColorTokens.outlineColor, impl);
            long disabledOutline = ColorResolver.fromToken(FieldColorTokens.disabledOutlineColor, impl);
            long disabledBorderColor = ColorFormat.withAlpha(FieldColorTokens.disabledOutlineOpacity, disabledOutline);
            long errorBorderColor = ColorResolver.fromToken(FieldColorTokens.errorOutlineColor, impl);
            long focusedLeadingIconColor = ColorResolver.fromToken(FieldColorTokens.focusLeadingIconColor, impl);
            long unfocusedLeadingIconColor = ColorResolver.fromToken(FieldColorTokens.leadingIconColor, impl);
            long disabledLeadingIcon = ColorResolver.fromToken(FieldColorTokens.disabledLeadingIconColor, impl);
            long disabledLeadingIconColor = ColorFormat.withAlpha(FieldColorTokens.disabledLeadingIconOpacity, disabledLeadingIcon);
            long errorLeadingIconColor = ColorResolver.fromToken(FieldColorTokens.errorLeadingIconColor, impl);
            long focusedTrailingIconColor = ColorResolver.fromToken(FieldColorTokens.focusTrailingIconColor, impl);
            long unfocusedTrailingIconColor = ColorResolver.fromToken(FieldColorTokens.trailingIconColor, impl);
            long disabledTrailingIcon = ColorResolver.fromToken(FieldColorTokens.disabledTrailingIconColor, impl);
            long disabledTrailingIconColor = ColorFormat.withAlpha(FieldColorTokens.disabledTrailingIconOpacity, disabledTrailingIcon);
            long errorTrailingIconColor = ColorResolver.fromToken(FieldColorTokens.errorTrailingIconColor, impl);
            long focusedLabelColor = ColorResolver.fromToken(FieldColorTokens.focusLabelColor, impl);
            long unfocusedLabelColor = ColorResolver.fromToken(FieldColorTokens.labelColor, impl);
            long disabledLabel = ColorResolver.fromToken(FieldColorTokens.disabledLabelColor, impl);
            long disabledLabelColor = ColorFormat.withAlpha(FieldColorTokens.disabledLabelOpacity, disabledLabel);
            long errorLabelColor = ColorResolver.fromToken(FieldColorTokens.errorLabelColor, impl);
            ColorToken placeholderToken = FieldColorTokens.inputPlaceholderColor;
            long focusedPlaceholderColor = ColorResolver.fromToken(placeholderToken, impl);
            // Focused and unfocused placeholder colors come from the same token. The later
            // arguments repeat this token and its disabled form for the remaining color slots.
            long unfocusedPlaceholderColor = ColorResolver.fromToken(placeholderToken, impl);
            ColorToken disabledPlaceholderToken = FieldColorTokens.disabledPlaceholderColor;
            long disabledPlaceholder = ColorResolver.fromToken(disabledPlaceholderToken, impl);
            float disabledPlaceholderOpacity = FieldColorTokens.disabledPlaceholderOpacity;
            FieldColors style = DropdownFieldDefaults.textFieldColors(focusedTextColor, unfocusedTextColor, disabledTextColor, errorTextColor, transparent, transparent, transparent, transparent, cursorColor, errorCursorColor, selectionColors, focusedBorderColor, unfocusedBorderColor, disabledBorderColor, errorBorderColor, focusedLeadingIconColor, unfocusedLeadingIconColor, disabledLeadingIconColor, errorLeadingIconColor, focusedTrailingIconColor, unfocusedTrailingIconColor, disabledTrailingIconColor, errorTrailingIconColor, focusedLabelColor, unfocusedLabelColor, disabledLabelColor, errorLabelColor, focusedPlaceholderColor, unfocusedPlaceholderColor, ColorFormat.withAlpha(disabledPlaceholderOpacity, disabledPlaceholder), ColorResolver.fromToken(placeholderToken, impl), ColorResolver.fromToken(placeholderToken, impl), ColorResolver.fromToken(placeholderToken, impl), ColorFormat.withAlpha(disabledPlaceholderOpacity, ColorResolver.fromToken(disabledPlaceholderToken, impl)), ColorResolver.fromToken(placeholderToken, impl), ColorResolver.fromToken(placeholderToken, impl), ColorResolver.fromToken(placeholderToken, impl), ColorFormat.withAlpha(disabledPlaceholderOpacity, ColorResolver.fromToken(disabledPlaceholderToken, impl)), ColorResolver.fromToken(placeholderToken, impl), impl, 3072, 0, 15);
            // Created once and then reused. rememberedValue reads the next slot in order, so the
            // remembered reads in this method must happen in the same sequence on every
            // composition.
            Object items = impl.rememberedValue();
            Object itemsInEmptyList = Composer.Companion.getEmpty();
            if (items == itemsInEmptyList) {
                items = new TaskDispatcher(14);
                impl.updateRememberedValue(items);
            }
            Function1 onValueChange = (Function1) items;
            SnapshotStateList snapshotStateList = this.groupStates;
            MutableState mutableStateInitialState = this.allSelected;
            // Built from allSelected and groupStates, and remembered under a fixed key so it is
            // not recreated on each pass.
            ComposableLambda trailingContent = ComposableLambdaFactory.rememberComposableLambda(-365050176, new ListItemUpdater(mutableStateInitialState, snapshotStateList), impl);
            RichTextComponents.showTextInputField(this.label, title, onValueChange, this.enabled, true, null, this.leadingIcon, trailingContent, null, this.placeholder, null, null, style, false, false, false, null, semantics, null, impl, 1086349704, 1769472, 679200);
            // The group rows get their own replace group, so a change in the number of groups does
            // not shift the remembered slots after the loop.
            impl.startReplaceGroup(636558418);
            int index = 0;
            for (Object item : this.groups) {
                int nextIndex = index + 1;
                // Guards against the counter wrapping past Integer.MAX_VALUE. throwIndexOverflow
                // always throws, so the throw null is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SpinnerGroup spinnerItem = (SpinnerGroup) item;
                // groupStates.get throws IndexOutOfBoundsException if the list is shorter than
                // groups.
                boolean checkState = ((Boolean) this.groupStates.get(index)).booleanValue();
                float indent = this.leadingIcon == null ? 0.0f : 56.0f;
                // Packs two floats into one long: the first value in the high 32 bits, the second
                // in the low 32. With a leading icon, the high half holds the bits of 56.0f and
                // the low half holds the bits of 0.0f, which are zero.
                long minTouchTarget = ((long) Float.floatToRawIntBits(indent) << 32) | (Float.floatToRawIntBits(0.0f) & 4294967295L);
                long background = ((ColorScheme) impl.consume(ThemeSelector.primaryStyle)).backgroundVariant;
                // Each row matches the anchor's width, bounded by a range of 0 to 520.
                Modifier itemModifier = SizeModifiers.widthIn(MenuBoxScope.matchAnchorWidth(column), 0.0f, 520.0f, 1);
                // The click action is rebuilt when the index changes, so each row's action resets
                // state for its own position.
                boolean indexChanged = impl.changed(index);
                Object onClick = impl.rememberedValue();
                if (indexChanged || onClick == itemsInEmptyList) {
                    onClick = new StateResetAction(this.allSelected, this.groupStates, index, 1);
                    impl.updateRememberedValue(onClick);
                }
                // Row content gets the group, its index, onSelectionChange, itemParams, the
                // selected item and both selection states.
                SelectableSurface.selectableItem(checkState, (Function0) onClick, itemModifier, minTouchTarget, null, null, null, background, 0.0f, ComposableLambdaFactory.rememberComposableLambda(-1463972859, new SpinnerGroupItems(spinnerItem, index, this.onSelectionChange, this.itemParams, this.selectedItem, this.allSelected, this.groupStates), impl), impl, 0, 1904);
                index = nextIndex;
            }
            impl.endReplaceGroup();
            // The select-all row comes after every group row and takes its checked state from
            // allSelected.
            boolean checkState2 = ((Boolean) this.allSelected.getValue()).booleanValue();
            long minTouchTarget2 = ((long) Float.floatToRawIntBits(this.leadingIcon == null ? 0.0f : 56.0f) << 32) | (Float.floatToRawIntBits(0.0f) & 4294967295L);
            long background2 = ((ColorScheme) impl.consume(ThemeSelector.primaryStyle)).backgroundVariant;
            Modifier itemModifier2 = SizeModifiers.widthIn(MenuBoxScope.matchAnchorWidth(column), 0.0f, 520.0f, 1);
            Object onClick2 = impl.rememberedValue();
            // Built only when the slot is empty, that is, on the first composition.
            if (onClick2 == itemsInEmptyList) {
                onClick2 = new StateSetterLambda(28, this.allSelected);
                impl.updateRememberedValue(onClick2);
            }
            // Its content receives the full groups list, both selection states, onSelectionChange,
            // itemParams and the selected item.
            SelectableSurface.selectableItem(checkState2, (Function0) onClick2, itemModifier2, minTouchTarget2, null, null, null, background2, 0.0f, ComposableLambdaFactory.rememberComposableLambda(-1783741610, new LibraryScreenLambda(this.groups, this.allSelected, this.groupStates, this.onSelectionChange, this.itemParams, this.selectedItem), impl), impl, 48, 1904);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
