/*
 * Provider bound to a CoroutineScope that reads the scope on each invoke. Kind 0 returns un0.j_2.i
 * applied to the scope, and any other kind returns v1.c_2.r applied to the scope's coroutine
 * context.
 */
package app.library;

public final class ScopeContextProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Only 0 is distinguished; every other value takes the coroutine-context branch.
     */
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;

    public /* synthetic */ ScopeContextProvider(kotlinx.coroutines.CoroutineScope coroutineScope, int kind) {
        this.kind = kind;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlinx.coroutines.CoroutineScope coroutineScope = this.scope;
        switch (kind) {
            case 0:
                return un0.j_2.i(coroutineScope);
            default:
                return v1.c_2.r(coroutineScope.getCoroutineContext());
        }
    }
}
