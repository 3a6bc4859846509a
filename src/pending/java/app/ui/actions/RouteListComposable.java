/*
 * Builds a list row for a `Tag`. Kind 0 calls `ConfigFactory.listItem` with two remembered slot
 * lambdas that are themselves `RouteListComposable` instances: kind 1 shows the display name of
 * the tag's key, and any other kind shows that of its value. Each branch checks the changed flags
 * and either runs its body or skips to its group end.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import java.util.Objects;

import app.callbacks3.Directories;
import app.callbacks3.Tag;
import app.config.ConfigFactory;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

public final class RouteListComposable implements kotlin.jvm.functions.Function2 {
    /**
     * 0 builds the row and 1 the key label; every other value draws the value label.
     */
    public final int kind;
    public final Tag routes;

    public RouteListComposable(Tag tag, int i) {
        this.kind = i;
        this.routes = tag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Tag tag = this.routes;
        boolean z = false;
        switch (i) {
            case 0:
                int iIntValue = ((Integer) p2).intValue();
                // `z` is false only when flags & 3 equals 2, e.g. flags 2 or 6. `z` and bit 0 then
                // go to `shouldExecute`.
                if ((iIntValue & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) p1);
                if (ComposerUtils.shouldExecute(composerImplN, iIntValue & 1, z)) {
                    // The two lambdas fill `listItem`'s first two slots with kinds 1 and 2 of this
                    // class on the same tag. Remembering them keeps the lambda instances across
                    // recompositions.
                    ConfigFactory.listItem(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-630165508, true, new RouteListComposable(tag, 1), composerImplN, 54), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(664253339, true, new RouteListComposable(tag, 2), composerImplN, 54), null, null, null, false, 0.0f, 0.0f, null, null, false, false, null, composerImplN, 54, 0, 8188);
                } else {
                    composerImplN.skipToGroupEnd();
                }
                return unit2;
            case 1:
                int iIntValue2 = ((Integer) p2).intValue();
                if ((iIntValue2 & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN2 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) p1);
                if (ComposerUtils.shouldExecute(composerImplN2, iIntValue2 & 1, z)) {
                    // `requireNonNull` throws `NullPointerException` if `Directories` returns no
                    // display name for the key. Otherwise the name is drawn as an unstyled
                    // `AnnotatedText`.
                    ComponentsKt.StyledLabel(new AnnotatedText(Objects.requireNonNull(Directories.getDisplayName(tag.key)), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImplN2, 8, 0, 524286);
                } else {
                    composerImplN2.skipToGroupEnd();
                }
                return unit2;
            default:
                int iIntValue3 = ((Integer) p2).intValue();
                if ((iIntValue3 & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN3 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) p1);
                if (ComposerUtils.shouldExecute(composerImplN3, iIntValue3 & 1, z)) {
                    // This matches kind 1 except that it reads `tag.value`, so the key and value
                    // labels get identical styling arguments.
                    ComponentsKt.StyledLabel(new AnnotatedText(Objects.requireNonNull(Directories.getDisplayName(tag.value)), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImplN3, 8, 0, 524286);
                } else {
                    composerImplN3.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
