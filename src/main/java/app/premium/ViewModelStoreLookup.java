/*
 * On each invoke, returns either the ViewModelStore of a lazily resolved owner or that owner's
 * default creation extras, chosen by kind. Every even kind from 0 to 16 returns the store. Every
 * odd kind from 1 to 15, and any kind the switch does not list, returns the extras, or
 * CreationExtras.Empty when the owner has no default factory. Because the owner is read through
 * the Lazy inside invoke, resolving it is deferred from construction to the first call.
 */
package app.premium;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Lazy;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;

/**
 * Resolves the ViewModelStore or the default creation extras from an owner-based Lazy delegate.
 */
public final class ViewModelStoreLookup implements Function0 {

    /**
     * Must yield a ViewModelStoreOwner; any other value makes the casts in invoke throw
     * ClassCastException.
     */
    public final Lazy ownerLazy;
    /**
     * Within 0 to 16 only its parity matters. The value 17, any value above it, and any negative
     * value all reach the default extras branch.
     */
    public final int kind;

    public ViewModelStoreLookup(Lazy ownerLazy, int i) {
        this.kind = i;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kotlin's Lazy computes its value at most once, so repeated invokes return the
                // store of the same owner.
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            case 1: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                // An owner that does not implement HasDefaultViewModelProviderFactory is not an
                // error here; it simply gets CreationExtras.Empty.
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            // Kinds 2 to 16 repeat the pairing of kinds 0 and 1 case by case. Changing one branch
            // without its twins makes kinds of the same parity return different kinds of result.
            case 2: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 3: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 4: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 5: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 6: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 7: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 8: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 9: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 10: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 11: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 12: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 13: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 14: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 15: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
            case 16: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            // Reached by kind 17 and by any value outside 0 to 16, so an out-of-range kind yields
            // extras, not a store.
            default: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ownerLazy.getValue();
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            }
        }
    }
}
