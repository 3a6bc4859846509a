/*
 * Restart callback that replays a composable with the arguments of its original call: kind 0 calls
 * FeedItemPanel.showItemPanel, and kind 1 calls r2_2.a. Each constructor fixes the kind and stores
 * its arguments in shared Object fields whose meaning depends on the kind, and invoke casts them
 * back. FeedItemPanel registers a kind 0 instance through updateScope after every run.
 */
package app.profile;

import runtime.ComposerUtils;
import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import app.rating.y0_2;

import app.ui8.r1_2;
import app.ui8.r2_2;

public final class FeedItemContentWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final float size;
    /**
     * Shared slots. For kind 0 they hold the state, subtitle, link, title, footer lambda and click
     * callback. For kind 1 they hold the modifier, three slot lambdas, and the r1_2 and y0_2
     * values. A cast in the wrong branch throws ClassCastException, so the kind and the field
     * contents must stay paired as the constructors set them.
     */
    public final Object stateOrModifier;
    public final Object subtitleOrSlot;
    public final Object linkOrSlot;
    public final Object titleOrSlot;
    /**
     * Holds the header lambda for kind 0 and the trailing lambda for kind 1.
     */
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final Object footerOrValue;
    public final Object onClickOrValue;
    /**
     * For kind 0 this is the defaults mask passed on to showItemPanel; for kind 1 it is the
     * changed mask of the original call.
     */
    public final int flags;

    /**
     * Only i2 is stored, in flags. The three strings arrive in the order subtitle, link, title,
     * matching the call in FeedItemPanel.
     */
    public FeedItemContentWrapper(float f, MutableState state, String str, String str2, String str3, androidx.compose.runtime.internal.ComposableLambda composableLambda,
            androidx.compose.runtime.internal.ComposableLambda composableLambda2, kotlin.jvm.functions.Function0 function0, int i, int i2) {
        this.kind = 0;
        this.size = f;
        this.stateOrModifier = state;
        this.subtitleOrSlot = str;
        this.linkOrSlot = str2;
        this.titleOrSlot = str3;
        this.content = composableLambda;
        this.footerOrValue = composableLambda2;
        this.onClickOrValue = function0;
        this.flags = i2;
    }

    public FeedItemContentWrapper(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, kotlin.jvm.functions.Function2 function23,
            r1_2 value, y0_2 value2, float f, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i) {
        this.kind = 1;
        this.stateOrModifier = modifier;
        this.subtitleOrSlot = function2;
        this.linkOrSlot = function22;
        this.titleOrSlot = function23;
        this.footerOrValue = value;
        this.onClickOrValue = value2;
        this.size = f;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object onClickOrValue = this.onClickOrValue;
        Object footerOrValue = this.footerOrValue;
        Object titleOrSlot = this.titleOrSlot;
        Object linkOrSlot = this.linkOrSlot;
        Object subtitleOrSlot = this.subtitleOrSlot;
        Object stateOrModifier = this.stateOrModifier;
        switch (kind) {
            case 0:
                {
                    MutableState state = (MutableState) stateOrModifier;
                    String subtitle = (String) subtitleOrSlot;
                    String link = (String) linkOrSlot;
                    String title = (String) titleOrSlot;
                    androidx.compose.runtime.internal.ComposableLambda footerContent = (androidx.compose.runtime.internal.ComposableLambda) footerOrValue;
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) onClickOrValue;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                    ((Integer) obj2).getClass();
                    // A fixed mask goes through updateChangedFlags. The stored defaults are passed
                    // last, so a link left unset on the first call still takes its default.
                    int changed = ComposerUtils.updateChangedFlags(1769521);
                    FeedItemPanel.showItemPanel(size, state, subtitle, link, title, this.content, footerContent,
                            onClick, composer, changed, flags);
                    return unit;
                }
            default:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) stateOrModifier;
                    kotlin.jvm.functions.Function2 firstSlot = (kotlin.jvm.functions.Function2) subtitleOrSlot;
                    kotlin.jvm.functions.Function2 secondSlot = (kotlin.jvm.functions.Function2) linkOrSlot;
                    kotlin.jvm.functions.Function2 thirdSlot = (kotlin.jvm.functions.Function2) titleOrSlot;
                    r1_2 value = (r1_2) footerOrValue;
                    y0_2 value2 = (y0_2) onClickOrValue;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                    ((Integer) obj2).getClass();
                    // Sets the low bit, which these files pass to shouldExecute as the force flag,
                    // before updateChangedFlags.
                    int changed = ComposerUtils.updateChangedFlags(flags | 1);
                    r2_2.a(modifier, firstSlot, secondSlot, thirdSlot, value, value2, size, this.content, composer,
                            changed);
                    return unit;
                }
        }
    }
}
