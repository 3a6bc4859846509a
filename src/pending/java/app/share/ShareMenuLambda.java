/*
 * Composable two-argument function of composer and flags that draws one button of
 * TrackShareUrlLinkFragment's segmented rows, chosen by kind. Kinds 0, 4 and 5 draw a close button
 * with no label or handler. Kind 1 draws a share action button, kind 3 an enable-sharing action
 * button, and kind 2 a disable-sharing close button. Any other kind, such as the 6 set by the
 * two-argument constructor, renders the fragment's share link directly.
 */
package app.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ShareMenuLambda implements Function2 {
    public final TrackShareUrlLinkFragment owner;
    /**
     * Fixed per object; ScreenContentLambda builds kinds 0 to 5.
     */
    public final int kind;

    public ShareMenuLambda(TrackShareUrlLinkFragment fragment, int i, byte b) {
        this.kind = i;
        this.owner = fragment;
    }

    /**
     * Sets kind 6, so invoke takes its default branch.
     */
    public ShareMenuLambda(TrackShareUrlLinkFragment fragment, int i) {
        this.kind = 6;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.kind;
        // Read once for the remember checks in kinds 1 to 3.
        Object empty = Composer.Companion.getEmpty();
        Unit2 unit = Unit2.INSTANCE;
        TrackShareUrlLinkFragment f = this.owner;
        // skip stays false and is passed as the third argument of every button call.
        boolean skip = false;

        switch (i) {
            case 0: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                // execute is false only when the 2 bit is set and the 1 bit is clear. Flags 2 give
                // 2 & 3 = 2, so false; flags 3 or 0 give true. When shouldExecute declines, the
                // group is skipped and its earlier output kept.
                boolean execute = (flags & 3) != 2 ? true : skip;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // The same bare close button as kinds 4 and 5.
                    ComponentsKt.closeButton(f, null, skip, null, comp, 0, 14);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                boolean execute = (flags & 3) != 2;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    AnnotatedText text = new AnnotatedText(R.string.share, new AnnotatedText[0], 0L, 252);
                    // The ShareActionInvoker is rebuilt only on first composition or when the
                    // fragment changes, so ActionButton otherwise keeps getting the same instance.
                    boolean changed = comp.changed(f);
                    Object currentValue = comp.rememberedValue();
                    if (changed || currentValue == empty) {
                        currentValue = new ShareActionInvoker(f, 1);
                        comp.updateRememberedValue(currentValue);
                    }
                    ComponentsKt.ActionButton(f, text, skip, (Function0) currentValue, comp, 64, 4);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                boolean execute = (flags & 3) != 2;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // The disable-sharing button uses closeButton with its own text and
                    // ShareActionInvoker 4, remembered the same way.
                    AnnotatedText text = new AnnotatedText(R.string.sharing_disable, new AnnotatedText[0], 0L, 252);
                    boolean changed = comp.changed(f);
                    Object currentValue = comp.rememberedValue();
                    if (changed || currentValue == empty) {
                        currentValue = new ShareActionInvoker(f, 4);
                        comp.updateRememberedValue(currentValue);
                    }
                    ComponentsKt.closeButton(f, text, skip, (Function0) currentValue, comp, 64, 4);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                boolean execute = (flags & 3) != 2;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // Mirrors kind 1, with the sharing_enable text and ShareActionInvoker 3.
                    AnnotatedText text = new AnnotatedText(R.string.sharing_enable, new AnnotatedText[0], 0L, 252);
                    boolean changed = comp.changed(f);
                    Object currentValue = comp.rememberedValue();
                    if (changed || currentValue == empty) {
                        currentValue = new ShareActionInvoker(f, 3);
                        comp.updateRememberedValue(currentValue);
                    }
                    ComponentsKt.ActionButton(f, text, skip, (Function0) currentValue, comp, 64, 4);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                boolean execute = (flags & 3) != 2 ? true : skip;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    ComponentsKt.closeButton(f, null, skip, null, comp, 0, 14);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer cmp = (Composer) first;
                int flags = (Integer) second;
                boolean execute = (flags & 3) != 2 ? true : skip;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    ComponentsKt.closeButton(f, null, skip, null, comp, 0, 14);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer cmp = (Composer) first;
                ((Integer) second).getClass();
                // No flag check here: the int is only cast-checked, and renderShareUrlLink gets
                // updateChangedFlags(1) rather than the caller's flags.
                int changed = ComposerUtils.updateChangedFlags(1);
                f.renderShareUrlLink(cmp, changed);
                return unit;
            }
        }
    }
}
