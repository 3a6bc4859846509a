/*
 * Disposable effect result that holds one ActionRunner and runs it when Compose disposes the
 * effect. Both branches of dispose call invoke on that runner.
 */
package app.core3;

import app.search.ActionRunner;

import androidx.compose.runtime.DisposableEffectResult;

public final class RunnableAction implements DisposableEffectResult {
    public final int kind;
    public final ActionRunner action;

    public RunnableAction(ActionRunner action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        ActionRunner action = this.action;
        switch (kind) {
            case 0:
                {
                    // Compose calls dispose when the effect leaves composition or restarts for new
                    // keys, so the runner runs at that point.
                    action.invoke();
                    return;
                }
            default:
                {
                    action.invoke();
                    return;
                }
        }
    }
}
