package app.library;

/**
 * Kind 0 returns un0.j_2.i of the scope. Every other kind returns v1.c_2.r of the scope's
 * coroutine context.
 */
public final class ScopeContextProvider implements uk0.a_2 {
    public final int kind;
    public final un0.c0_2 scope;

    public /* synthetic */ ScopeContextProvider(un0.c0_2 coroutineScope, int kind) {
        this.kind = kind;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        un0.c0_2 coroutineScope = this.scope;
        switch (kind) {
            case 0:
                return un0.j_2.i(coroutineScope);
            default:
                return v1.c_2.r(coroutineScope.getCoroutineContext());
        }
    }
}
