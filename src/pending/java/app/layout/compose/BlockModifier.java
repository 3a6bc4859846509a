package app.layout.compose;

import lambda.function.Function1;

public final class BlockModifier extends LayoutModifierBase {
    public Function1 block;

    @Override
    public final ContentDrawScope applyLayout(ContentDrawScope scope) {
        this.block.invoke(scope);
        return scope;
    }
}
