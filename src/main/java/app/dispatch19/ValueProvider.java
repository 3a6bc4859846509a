package app.dispatch19;

import app.context.AppContextHolder;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import kotlin.jvm.functions.Function0;

/**
 * Function0 whose invoke builds one lazily created value, picked by kind (fixed at construction).
 * Kind 25 is the split-install manager that LanguageRequester downloads language resources with.
 */
public final class ValueProvider implements Function0 {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 25: {
                // One manager for the whole app, bound to the application context.
                return SplitInstallManagerFactory.create(AppContextHolder.getContext());
            }
            default: {
                // Kind 26 (LanguageRequester.managerLazyAlt) is never read, so what it builds is
                // not known.
                throw new IllegalArgumentException("ValueProvider: unknown kind " + this.kind);
            }
        }
    }
}
