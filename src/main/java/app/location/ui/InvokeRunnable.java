/*
 * Disposable-effect result that runs a stored ActionRunner when dispose is called;
 * SettingsActionLambda returns one built with kind 0.
 */
package app.location.ui;

import app.search.ActionRunner;
import androidx.compose.runtime.DisposableEffectResult;

public final class InvokeRunnable implements DisposableEffectResult {
    public final int kind;
    public final ActionRunner runner;

    public InvokeRunnable(ActionRunner runner, int kind) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        ActionRunner runner = this.runner;
        // Both branches call runner.invoke(), so dispose behaves the same for every kind.
        switch (kind) {
            case 0: {
                runner.invoke();
                return;
            }
            default: {
                runner.invoke();
                return;
            }
        }
    }
}
