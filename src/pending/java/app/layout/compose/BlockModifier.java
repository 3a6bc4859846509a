/*
 * Layout step that runs the stored block on the incoming scope and returns that same scope.
 */
package app.layout.compose;

import kotlin.jvm.functions.Function1;

public final class BlockModifier extends LayoutModifierBase {
    public Function1 block;

    @Override
    public final ContentDrawScope applyLayout(ContentDrawScope scope) {
        this.block.invoke(scope);
        return scope;
    }
}
