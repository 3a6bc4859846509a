/*
 * Scope lambda that wraps the optional content and secondary slots in remembered composable
 * lambdas and builds a fill modifier with inset padding. It then passes these, together with body,
 * to ComponentsKt.ScaffoldBody. A null slot stays null rather than becoming an empty lambda, and
 * each branch has its own replace group so the remembered lambdas keep their slots.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.WeakHashMap;

import app.coroutines.layout.ComposeSettingsLambda;

public final class ScaffoldContentLambda implements kotlin.jvm.functions.Function3 {
    public final kotlin.jvm.functions.Function2 secondary;
    public final androidx.compose.runtime.internal.ComposableLambda body;
    public final int flags;
    public final z1.e3_2 colors;
    public final kotlin.jvm.functions.Function3 content;

    public ScaffoldContentLambda(kotlin.jvm.functions.Function3 content, kotlin.jvm.functions.Function2 secondary, z1.e3_2 colors, int i, androidx.compose.runtime.internal.ComposableLambda body) {
        this.content = content;
        this.secondary = secondary;
        this.colors = colors;
        this.flags = i;
        this.body = body;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        d2.x_2 columnScope = (d2.x_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int intValue = (Integer) obj3;
        columnScope.getClass();
        // Mask 17 keeps bits 0 and 4; the value 16 allows skipping, and any other value runs.
        boolean z3 = (intValue & 17) != 16;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z3)) {
            kotlin.jvm.functions.Function3 function3 = this.content;
            // bodyContent, which holds the secondary slot, starts as null and is set only when
            // secondary is non-null.
            androidx.compose.runtime.internal.ComposableLambda bodyContent = null;
            androidx.compose.runtime.internal.ComposableLambda bodyContent2;
            if (function3 != null) {
                composerImpl.startReplaceGroup(632775616);
                bodyContent2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-205984429, true, new BoxSlotContent(function3, 1), composerImpl, 54);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(632971969);
                composerImpl.endReplaceGroup();
                bodyContent2 = null;
            }
            kotlin.jvm.functions.Function2 function2 = this.secondary;
            if (function2 != null) {
                composerImpl.startReplaceGroup(633053779);
                bodyContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1508529518, true, new SlotContent(1, function2), composerImpl, 54);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(633231873);
                composerImpl.endReplaceGroup();
            }
            d2.i0_2 fillModifier = d2.h2_2.c;
            WeakHashMap map = d2.u2_2.w;
            d2.l2_2 insets = d2.d_2.p(composerImpl).l;
            // The fill modifier is extended with a d2.m1_2 built from one inset set and d2.v2_2.d.
            androidx.compose.ui.Modifier modifier = d2.d_2.n(fillModifier, new d2.m1_2(insets, d2.v2_2.d));
            androidx.compose.runtime.internal.ComposableLambda rememberComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-954032679, true, new ComposeSettingsLambda(this.body, this.flags, 1), composerImpl, 54);
            // content's wrapper goes first and secondary's wrapper second. The flag expression
            // moves bit 24 of flags to bit 12, so the value is 1597440 when that bit is clear and
            // 1601536 when it is set.
            ComponentsKt.ScaffoldBody(bodyContent2, bodyContent, null, this.colors, false, modifier, rememberComposableLambda, composerImpl, (((this.flags >> 21) & 8) << 9) | 1597440, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
