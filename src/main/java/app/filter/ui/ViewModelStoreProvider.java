/*
 * Supplies either a ViewModelStore or default CreationExtras from one lazily resolved owner,
 * choosing by variant parity. Even variants 0 through 28 return the owner's store. Odd variants
 * and every value outside 0 to 28 return the owner's default creation extras, or
 * CreationExtras.Empty when the owner does not implement HasDefaultViewModelProviderFactory. The
 * owner is read through the Lazy on every call, so its first resolution happens at the first
 * invoke, and instances built around the same Lazy see the same owner.
 */
package app.filter.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Fifteen store branches and fifteen extras branches exist with identical bodies within each kind;
 * which label matches changes nothing beyond the store-or-extras choice.
 */
public final class ViewModelStoreProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch; it is fixed at construction and never reassigned.
     */
    public final int variant;
    /**
     * Must yield a ViewModelStoreOwner, or the cast in every branch throws ClassCastException; a
     * null owner gets through the cast.
     */
    public final kotlin.Lazy lazyOwner;

    /**
     * No argument is checked here; a bad Lazy only fails once invoke reads it.
     */
    public ViewModelStoreProvider(kotlin.Lazy lazy, int i) {
        this.variant = i;
        this.lazyOwner = lazy;
    }

    /**
     * Takes no arguments; the variant alone picks between returning a ViewModelStore and returning
     * CreationExtras, both typed as Object.
     */
    @Override
    public final Object invoke() {
        // Shared local reused by every extras branch; each branch assigns it before reading it.
        HasDefaultViewModelProviderFactory factory;
        switch (this.variant) {
            // Worked example: new ViewModelStoreProvider(lazy, 0) resolves the owner and returns
            // its ViewModelStore; a null owner here throws NullPointerException at
            // getViewModelStore.
            case 0:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 1:
                // Worked example: variant 1 with an owner that implements
                // HasDefaultViewModelProviderFactory returns that owner's
                // getDefaultViewModelCreationExtras() result.
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.lazyOwner.getValue();
                // An owner without a default factory does not cause a null return. The branch
                // falls back to CreationExtras.Empty instead.
                if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
                    // The downcast is guarded by the instanceof test above, so it cannot throw.
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
                } else {
                    factory = null;
                }
                // A null owner also lands here, because instanceof is false for null, so the
                // extras branches tolerate a null owner where the store branches do not.
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                // The extras come straight from the owner; this class adds nothing to them.
                return factory.getDefaultViewModelCreationExtras();
            // Variant 2 repeats variant 0 exactly, as every even label up to 28 does.
            case 2:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // Variant 3 repeats the variant 1 logic, including the Empty fallback.
            case 3:
                ViewModelStoreOwner viewModelStoreOwner2 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner2 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner2;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Store branch for variant 4; unlike the odd branches, it applies no instanceof test
            // before calling the owner.
            case 4:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // Extras branch for variant 5: the result type differs from variant 4, so callers must
            // cast according to the variant they constructed.
            case 5:
                ViewModelStoreOwner viewModelStoreOwner3 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner3 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner3;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Variant 6 returns the store; even labels never reach the default branch while they
            // are 28 or below.
            case 6:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // Variant 7 returns extras; each odd label through 27 is handled explicitly, and 29
            // falls to default with the same outcome.
            case 7:
                ViewModelStoreOwner viewModelStoreOwner4 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner4 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner4;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 8:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // Variant 9 extras branch; its local owner variable differs from the other branches'
            // only by name.
            case 9:
                ViewModelStoreOwner viewModelStoreOwner5 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner5 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner5;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Variant 10: the Lazy's value is fetched anew on each call here too, which reuses the
            // cached owner after the first resolution.
            case 10:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 11:
                ViewModelStoreOwner viewModelStoreOwner6 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner6 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner6;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 12:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // Variant 13 extras branch; the owner is fetched once into a local so the instanceof
            // test and the cast see the same object.
            case 13:
                ViewModelStoreOwner viewModelStoreOwner7 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner7 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner7;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Variants 14 through 28 continue the same alternation: even labels return the store,
            // odd labels the extras.
            case 14:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 15:
                ViewModelStoreOwner viewModelStoreOwner8 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner8 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner8;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 16:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 17:
                ViewModelStoreOwner viewModelStoreOwner9 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner9 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner9;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Variant 18 store branch; an exception thrown by the owner's getViewModelStore
            // propagates straight to the caller.
            case 18:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 19:
                ViewModelStoreOwner viewModelStoreOwner10 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner10 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner10;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 20:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 21:
                ViewModelStoreOwner viewModelStoreOwner11 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner11 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner11;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 22:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 23:
                ViewModelStoreOwner viewModelStoreOwner12 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner12 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner12;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 24:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 25:
                ViewModelStoreOwner viewModelStoreOwner13 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner13 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner13;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            case 26:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            case 27:
                ViewModelStoreOwner viewModelStoreOwner14 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner14 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner14;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                return factory.getDefaultViewModelCreationExtras();
            // Variant 28 is the last store branch; an even value above it, such as 30, has no case
            // and receives creation extras from the default branch.
            case 28:
                return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
            // This handles 29 and every unlisted value, including negatives. Like the odd cases,
            // it returns CreationExtras.Empty when the owner has no default factory.
            default:
                ViewModelStoreOwner viewModelStoreOwner15 = (ViewModelStoreOwner) this.lazyOwner.getValue();
                if (viewModelStoreOwner15 instanceof HasDefaultViewModelProviderFactory) {
                    factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner15;
                } else {
                    factory = null;
                }
                if (factory == null) {
                    return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
                // Returns the owner's default extras directly, with no wrapping.
                return factory.getDefaultViewModelCreationExtras();
        }
    }
}
