/*
 * A zero-argument function that reads the touch handler at call time. Kind 0 returns its scroll
 * value as a boxed float, and any other kind returns scrollableState.current(). Nothing is cached,
 * so each call sees the latest value.
 */
package app.map.state;

import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
    public final int kind;
    public final TouchHandler owner;

    public ValueProvider(TouchHandler touchHandler, int n2) {
        this.kind = n2;
        this.owner = touchHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return this.owner.scrollValue.floatValue();
            }
            default: {
                return this.owner.scrollableState.current();
            }
        }
    }
}
