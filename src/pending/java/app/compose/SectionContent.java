package app.compose;

import app.directions.IndexCallback;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import app.ui.actions.PointDetailsUi;

import app.values.z_2;

import app.locus.core.r_2;

import g3.a1_2;
import g3.i0_2;

import app.colorpicker.ColorPickerKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import layout.LayoutUtils;

import weltatra.android.locus.R;

import app.schedule.OpeningHours;

import app.dispatch19.d1_2;
import app.dispatch19.f2_2;

/**
 * Content for one of three sections, chosen by kind. Kind 0 draws a list of selectable panels,
 * kind 1 the recent-colours picker, and any other value the opening hours for one day. data, owner
 * and extra hold different types for each kind and are cast without checks, so pairing a kind with
 * the wrong objects fails with ClassCastException.
 */
public final class SectionContent implements uk0.o_2 {
    public final int kind;
    public final int index;
    public final Object data;
    public final Object owner;
    public final Object extra;

    /**
     * Always sets kind 2, so i takes the opening-hours default branch.
     */
    public SectionContent(Calendar calendar, OpeningHours openingHours, int i, a1_2 mutableState) {
        this.kind = 2;
        this.data = calendar;
        this.index = i;
        this.extra = mutableState;
        this.owner = openingHours;
    }
    /**
     * For kind 0 the list must be an ArrayList, because i casts data to ArrayList; for kind 1 any
     * List works. callback is stored in extra and is cast to uk0.a_2 for kind 0 and to uk0.k_2 for
     * kind 1.
     */
    public SectionContent(List list, int i, uk0.k_2 function1, ek0.c_2 callback, int kind) {
        this.kind = kind; this.data = list; this.index = i;
        this.owner = function1; this.extra = callback;
    }


    @Override public final Object i(Object scope, Object composer, Object changed) {
        int activePointerIdModifier = this.kind;
        g3.d_2 composerCompanion = g3.k_2.a;
        z_2 unit = z_2.a;
        int modifierEvent = this.index;
        Object modifierMaybeLocalMapView = this.extra;
        Object owner = this.owner;
        Object data = this.data;
        int i = 1;
        switch (activePointerIdModifier) {
            case 0: {
                ArrayList arrayList = (ArrayList) data;
                uk0.k_2 onItemClick = (uk0.k_2) owner;
                uk0.a_2 afterClick = (uk0.a_2) modifierMaybeLocalMapView;
                i0_2 composerImpl = (i0_2) ((g3.l_2) composer);
                int changedFlags = (Integer) changed;
                // Draws only when R returns true. The second argument is false only when bit 4 of
                // changed is set and bit 0 is clear. For changed = 16, 16 & 0x11 = 16 gives false;
                // for changed = 17 the result is 17, which gives true.
                if (composerImpl.R(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // rows reserve trailing space as soon as one of them has trailing content
                    boolean anyConfigSlot = false;
                    if (!arrayList.isEmpty()) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            if (((SlotHolder) it.next()).configSlot != null) {
                                anyConfigSlot = true;
                                break;
                            }
                        }
                    }
                    // With an empty list the loop body never runs and nothing is drawn.
                    int position = 0;
                    for (Object item : arrayList) {
                        int nextPosition = position + 1;
                        // position only goes negative after passing Integer.MAX_VALUE rows. That
                        // branch ends in throw null, which raises NullPointerException.
                        if (position < 0) {
                            r_2.c0();
                            throw null;
                        }
                        SlotHolder slotHolder = (SlotHolder) item;
                        // Rows are counted from 0, so index 2 selects the third row. An index
                        // outside 0 to size - 1, such as -1, selects none.
                        boolean selected = position == modifierEvent;
                        // Using | instead of || makes all three checks run on every row, even when
                        // an earlier one is already true.
                        boolean argsChanged = composerImpl.g(onItemClick) | composerImpl.e(position) | composerImpl.g(afterClick);
                        Object action = composerImpl.O();
                        // A new ActionRunnable is built and stored through m0 only when an input
                        // changed or O returned the k_2.a marker. Otherwise the object returned by
                        // O is reused for this row.
                        if (argsChanged || action == composerCompanion) {
                            action = new ActionRunnable(onItemClick, position, afterClick);
                            composerImpl.m0(action);
                        }
                        uk0.a_2 onClick = (uk0.a_2) action;
                        q3.d_2 composableLambda = q3.e_2.e(-14804342, new ContentLambda(slotHolder, 0), composerImpl);
                        AnnotatedText secondary = slotHolder.secondarySlot;
                        q3.d_2 composableLambda2;
                        if (secondary == null) {
                            composerImpl.b0(-1768609501);
                            composerImpl.q(false);
                            composableLambda2 = null;
                        } else {
                            composerImpl.b0(-1768609500);
                            composableLambda2 = q3.e_2.e(1160566308, new PanelContent(0, secondary), composerImpl);
                            composerImpl.q(false);
                        }
                        q3.d_2 trailing;
                        // Each branch calls b0 with its own key and then q(false) before
                        // IconTextPanel runs, so every row leaves the calls paired.
                        if (slotHolder.configSlot != null) {
                            composerImpl.b0(1466972382);
                            trailing = q3.e_2.e(371964164, new ContentLambda(slotHolder, 1), composerImpl);
                            composerImpl.q(false);
                        } else if (anyConfigSlot) {
                            composerImpl.b0(1466910025);
                            composerImpl.q(false);
                            trailing = PanelLambdas.emptyTrailing;
                        } else {
                            composerImpl.b0(-1768394764);
                            composerImpl.q(false);
                            trailing = null;
                        }
                        ComponentsKt.IconTextPanel(selected, onClick, composableLambda, composableLambda2, trailing, null, false, null, composerImpl, 3072, 452);
                        position = nextPosition;
                    }
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            case 1: {
                List list = (List) data;
                uk0.k_2 onColorClick = (uk0.k_2) owner;
                uk0.k_2 onColorLongClick = (uk0.k_2) modifierMaybeLocalMapView;
                i0_2 composerImpl = (i0_2) ((g3.l_2) composer);
                int changedFlags = (Integer) changed;
                if (composerImpl.R(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    AnnotatedText title = new AnnotatedText(R.string.color_picker_recent_colors, new AnnotatedText[0], 0L, 252);
                    boolean indexChanged = composerImpl.e(modifierEvent);
                    Object callback = composerImpl.O();
                    // The IndexCallback is rebuilt only when index changed or when O returned the
                    // marker.
                    if (indexChanged || callback == composerCompanion) {
                        callback = new IndexCallback(modifierEvent, 8);
                        composerImpl.m0(callback);
                    }
                    // Uses two columns unless the layout is compact, in which case it uses the
                    // local i, which is fixed at 1.
                    ColorPickerKt.showColorList(title, list, (uk0.k_2) callback, onColorClick, onColorLongClick, null, !LayoutUtils.isCompact((f2_2) composerImpl.k(d1_2.u)) ? 2 : i, composerImpl, 8, 32);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                Calendar calendar = (Calendar) data;
                OpeningHours openingHours = (OpeningHours) owner;
                a1_2 mutableState = (a1_2) modifierMaybeLocalMapView;
                i0_2 composerImpl = (i0_2) ((g3.l_2) composer);
                int changedFlags = (Integer) changed;
                if (composerImpl.R(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // Only index 0 passes true as the third argument. The day's data comes from
                    // the same calendar that is passed first.
                    PointDetailsUi.ALTERNATE_INSTANCE.OpeningHoursText(calendar, openingHours.dayData(calendar), modifierEvent == 0, mutableState, composerImpl, 27648);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
        }
    }

}
