/*
 * Supplies the body of one of three sections as a three-argument composable function: a selectable
 * list of rows, a colour list shown through ColorPickerKt.showColorList, or an opening-hours line.
 * The constructors store a list or a calendar in data, callbacks or the hours in owner and extra,
 * and a position in index. invoke casts those fields back according to kind. Every branch gates
 * its drawing on the changed mask through ComposerUtils.shouldExecute and otherwise calls
 * skipToGroupEnd. The row branch remembers one click action per row and chooses each row's
 * trailing slot based on whether any row has a config slot.
 */
package app.compose;

import runtime.ComposerUtils;
import app.directions.ActionInvoker;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import app.ui.actions.PointDetailsUi;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import app.colorpicker.ColorPickerKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import layout.LayoutUtils;

import weltatra.android.locus.R;

import app.schedule.OpeningHours;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.WindowInfo;

/**
 * Implements the three-argument function type. The second argument of invoke is the composer and
 * the third is the changed mask.
 */
public final class SectionContent implements kotlin.jvm.functions.Function3 {
    public final int kind;
    /**
     * For kind 0, the position of the selected row. For kind 1, an input whose change rebuilds the
     * remembered callback. For kind 2, only the value 0 passes true to OpeningHoursText.
     */
    public final int index;
    /**
     * The row list for kind 0, the list handed to showColorList for kind 1, and a Calendar for
     * kind 2.
     */
    public final Object data;
    /**
     * A Function1 for kinds 0 and 1, and the OpeningHours for kind 2.
     */
    public final Object owner;
    /**
     * A Function0 for kind 0, a Function1 for kind 1, and a MutableState for kind 2.
     */
    public final Object extra;

    /**
     * Always sets kind 2, so invoke takes the opening-hours default branch.
     */
    public SectionContent(Calendar calendar, OpeningHours openingHours, int i, MutableState mutableState) {
        this.kind = 2;
        this.data = calendar;
        this.index = i;
        this.extra = mutableState;
        this.owner = openingHours;
    }
    /**
     * For kind 0 the list must be an ArrayList, because invoke casts data to ArrayList; for kind 1
     * any List works. callback is stored in extra and is cast to a Function0 for kind 0 and to a
     * Function1 for kind 1.
     */
    public SectionContent(List list, int i, kotlin.jvm.functions.Function1 function1, kotlin.Function callback, int kind) {
        this.kind = kind; this.data = list; this.index = i;
        this.owner = function1; this.extra = callback;
    }


    /**
     * Casts data, owner and extra to the types its kind expects, so a mismatched constructor call
     * fails here with ClassCastException. changed must be a non-null Integer, because every branch
     * unboxes it.
     */
    @Override public final Object invoke(Object scope, Object composer, Object changed) {
        int kind = this.kind;
        // The marker rememberedValue returns when nothing has yet been stored at the current slot.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        Object extra = this.extra;
        Object owner = this.owner;
        Object data = this.data;
        // Passed to showColorList when LayoutUtils.isCompact is true. The non-compact value is 2.
        int i = 1;
        switch (kind) {
            case 0: {
                ArrayList arrayList = (ArrayList) data;
                kotlin.jvm.functions.Function1 onItemClick = (kotlin.jvm.functions.Function1) owner;
                kotlin.jvm.functions.Function0 afterClick = (kotlin.jvm.functions.Function0) extra;
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) composer);
                int changedFlags = (Integer) changed;
                // Draws only when shouldExecute returns true. The second argument is false only
                // when bit 4 of changed is set and bit 0 is clear. For changed = 16, 16 & 0x11 = 16
                // gives false; for changed = 17 the result is 17, which gives true.
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // rows reserve trailing space as soon as one of them has trailing content
                    boolean anyConfigSlot = false;
                    // An empty list leaves anyConfigSlot false, and the loop below draws no rows.
                    if (!arrayList.isEmpty()) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            if (((SlotHolder) it.next()).configSlot != null) {
                                anyConfigSlot = true;
                                break;
                            }
                        }
                    }
                    int position = 0;
                    for (Object item : arrayList) {
                        int nextPosition = position + 1;
                        // position only turns negative after overflowing past Integer.MAX_VALUE
                        // rows. throwIndexOverflow throws, and the throw null after it only
                        // satisfies the compiler.
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        SlotHolder slotHolder = (SlotHolder) item;
                        // For index = 2 the third row is selected. An index below 0, or at or
                        // above the list size, selects no row.
                        boolean selected = position == index;
                        // The non-short-circuit | makes all three changed calls run on every pass,
                        // so the composer sees the same sequence of checks each time.
                        boolean argsChanged = composerImpl.changed(onItemClick) | composerImpl.changed(position) | composerImpl.changed(afterClick);
                        Object action = composerImpl.rememberedValue();
                        // A new ActionRunnable is built and stored through updateRememberedValue
                        // only when an input changed or rememberedValue returned the empty marker.
                        // Otherwise the object it returned is reused for this row.
                        if (argsChanged || action == empty) {
                            action = new ActionRunnable(onItemClick, position, afterClick);
                            composerImpl.updateRememberedValue(action);
                        }
                        kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) action;
                        androidx.compose.runtime.internal.ComposableLambda composableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-14804342, true, new ContentLambda(slotHolder, 0), composerImpl, 54);
                        AnnotatedText secondary = slotHolder.secondarySlot;
                        androidx.compose.runtime.internal.ComposableLambda composableLambda2;
                        // A missing secondary text still opens and closes an empty group, and its
                        // key differs from the one used when the text exists.
                        if (secondary == null) {
                            composerImpl.startReplaceGroup(-1768609501);
                            composerImpl.endReplaceGroup();
                            composableLambda2 = null;
                        } else {
                            composerImpl.startReplaceGroup(-1768609500);
                            // PanelContent kind 0 draws the secondary text through StyledLabel
                            // after its own mask test.
                            composableLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1160566308, true, new PanelContent(0, secondary), composerImpl, 54);
                            composerImpl.endReplaceGroup();
                        }
                        androidx.compose.runtime.internal.ComposableLambda trailing;
                        // Three outcomes are possible. If row A has a config slot and row B does
                        // not, A gets its own trailing content and B gets the shared
                        // PanelLambdas.emptyTrailing. If no row has a config slot, every row gets
                        // null.
                        if (slotHolder.configSlot != null) {
                            composerImpl.startReplaceGroup(1466972382);
                            trailing = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(371964164, true, new ContentLambda(slotHolder, 1), composerImpl, 54);
                            composerImpl.endReplaceGroup();
                        } else if (anyConfigSlot) {
                            composerImpl.startReplaceGroup(1466910025);
                            composerImpl.endReplaceGroup();
                            trailing = PanelLambdas.emptyTrailing;
                        } else {
                            composerImpl.startReplaceGroup(-1768394764);
                            composerImpl.endReplaceGroup();
                            trailing = null;
                        }
                        ComponentsKt.IconTextPanel(selected, onClick, composableLambda, composableLambda2, trailing, null, false, null, composerImpl, 3072, 452);
                        // position advances once per row, so it always equals the current row's
                        // list index.
                        position = nextPosition;
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                List list = (List) data;
                kotlin.jvm.functions.Function1 onColorClick = (kotlin.jvm.functions.Function1) owner;
                kotlin.jvm.functions.Function1 onColorLongClick = (kotlin.jvm.functions.Function1) extra;
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) composer);
                int changedFlags = (Integer) changed;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // The title is built again on every drawing pass; only the callback is
                    // remembered.
                    AnnotatedText title = new AnnotatedText(R.string.color_picker_recent_colors, new AnnotatedText[0], 0L, 252);
                    boolean indexChanged = composerImpl.changed(index);
                    Object callback = composerImpl.rememberedValue();
                    // The callback is rebuilt only when index changed or when rememberedValue
                    // returned the empty marker.
                    if (indexChanged || callback == empty) {
                        callback = new ActionInvoker(index, 8);
                        composerImpl.updateRememberedValue(callback);
                    }
                    ColorPickerKt.showColorList(title, list, (kotlin.jvm.functions.Function1) callback, onColorClick, onColorLongClick, null, !LayoutUtils.isCompact(composerImpl) ? 2 : i, composerImpl, 8, 32);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Calendar calendar = (Calendar) data;
                OpeningHours openingHours = (OpeningHours) owner;
                MutableState mutableState = (MutableState) extra;
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) composer);
                int changedFlags = (Integer) changed;
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // Only the section at index 0 passes true as the third argument. The calendar
                    // is passed both directly and to openingHours.dayData.
                    PointDetailsUi.ALTERNATE_INSTANCE.OpeningHoursText(calendar, openingHours.dayData(calendar), index == 0, mutableState, composerImpl, 27648);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

}
