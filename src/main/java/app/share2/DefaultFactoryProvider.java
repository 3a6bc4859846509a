/*
 * Produces a ViewModelProvider.Factory on demand. For kind 17, invoke resolves a store owner from
 * the kotlin.Lazy in source and returns that owner's default factory. It falls back to the default
 * factory of the TrackOverviewFragment in owner.
 */
package app.share2;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import app.gallery.TrackOverviewFragment;

// Shared no-argument lambda; most kinds resolve the ViewModel factory of the lazily
// supplied store owner, falling back to the owning screen's default factory.
public final class DefaultFactoryProvider implements Function0 {
    /**
     * Selects the branch in invoke. Only kind 17 is built; the other kinds stand in
     * DefaultFactoryProviderUnbuiltCases.java and throw here.
     */
    public final int kind;
    /**
     * For kind 17 this must be a TrackOverviewFragment; it is cast only when the fallback is
     * reached.
     */
    public final Object owner;
    /**
     * For kind 17 this must be a kotlin.Lazy whose value is a ViewModelStoreOwner.
     */
    public final Object source;

    public DefaultFactoryProvider(int kind, Object owner, Object source) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        HasDefaultViewModelProviderFactory hasDefaultOwner = null;
        Object owner = this.owner;
        Object source = this.source;
        switch (kind) {
            case 17:
                {
                    // The Lazy is resolved here rather than in the constructor, so the store owner
                    // is obtained only when a factory is first requested.
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((kotlin.Lazy) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    // A store owner that does not implement HasDefaultViewModelProviderFactory, or
                    // that returns a null factory, falls through to the fragment's factory.
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((TrackOverviewFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            default:
                // Every kind other than 17 fails with the kind in the message instead of returning
                // null.
                throw new IllegalStateException("DefaultFactoryProvider: kind " + kind + " is built by no site; its lines stand in DefaultFactoryProviderUnbuiltCases.java");
        }
    }
}
