/*
 * Function that resolves a lazily held owner on each call and returns either its ViewModelStore or
 * its default CreationExtras, depending on the variant fixed at construction. Cases 0 to 28
 * alternate between the two results. Every variant outside that range, including negative ones,
 * falls to the default branch and returns creation extras. An owner that does not implement
 * HasDefaultViewModelProviderFactory still yields a value: CreationExtras.Empty.INSTANCE.
 */
package app.sensors.settings;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import app.values.Lazy;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Supplies the view model store (even variants) or the default creation extras (odd variants) of a lazily resolved owner.
 */
public final class OwnerStoreProvider implements Function0 {
    /**
     * Set only in the constructor, so one instance always returns the same kind of result.
     */
    public final int variant;
    /**
     * Only reached through getValue inside invoke, so the owner is not requested until a call
     * needs it.
     */
    public final Lazy owner;

    /**
     * No check is made on the variant; any int is accepted, and values beyond the explicit cases
     * reach the default branch.
     */
    public OwnerStoreProvider(Lazy param, int i) {
        this.variant = i;
        this.owner = param;
    }

    /**
     * Returns Object, so callers must cast to ViewModelStore or CreationExtras according to the
     * variant they built.
     */
    @Override
    public final Object invoke() {
        // The Lazy is read inside each case, so the owner value is requested afresh on every
        // invoke.
        int i = this.variant;
        Lazy lazy = this.owner;
        // The branch depends only on the variant value, never on the owner's type. An owner
        // lacking ViewModelStoreOwner fails in every case, while lacking the factory interface
        // only changes the extras cases.
        switch (i) {
            case 0:
                // The cast throws ClassCastException if the lazy value is not a
                // ViewModelStoreOwner; the store cases do no other check.
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 1:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) lazy.getValue();
                // The instanceof test lets owners without a default factory through; for them the
                // null path returns CreationExtras.Empty.INSTANCE instead of throwing.
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                // When a factory is present, the owner's getDefaultViewModelCreationExtras result
                // is returned directly.
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 2:
                // Identical to case 0; the even cases differ only in their number.
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 3:
                // Identical to case 1; each odd case repeats the same factory check.
                ViewModelStoreOwner viewModelStoreOwner2 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = viewModelStoreOwner2 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner2 : null;
                return hasDefaultViewModelProviderFactory2 != null ? hasDefaultViewModelProviderFactory2.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 4:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 5:
                ViewModelStoreOwner viewModelStoreOwner3 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory3 = viewModelStoreOwner3 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner3 : null;
                return hasDefaultViewModelProviderFactory3 != null ? hasDefaultViewModelProviderFactory3.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 6:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 7:
                ViewModelStoreOwner viewModelStoreOwner4 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory4 = viewModelStoreOwner4 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner4 : null;
                return hasDefaultViewModelProviderFactory4 != null ? hasDefaultViewModelProviderFactory4.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 8:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 9:
                ViewModelStoreOwner viewModelStoreOwner5 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory5 = viewModelStoreOwner5 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner5 : null;
                return hasDefaultViewModelProviderFactory5 != null ? hasDefaultViewModelProviderFactory5.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 10:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 11:
                ViewModelStoreOwner viewModelStoreOwner6 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory6 = viewModelStoreOwner6 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner6 : null;
                return hasDefaultViewModelProviderFactory6 != null ? hasDefaultViewModelProviderFactory6.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 12:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 13:
                ViewModelStoreOwner viewModelStoreOwner7 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory7 = viewModelStoreOwner7 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner7 : null;
                return hasDefaultViewModelProviderFactory7 != null ? hasDefaultViewModelProviderFactory7.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 14:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 15:
                ViewModelStoreOwner viewModelStoreOwner8 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory8 = viewModelStoreOwner8 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner8 : null;
                return hasDefaultViewModelProviderFactory8 != null ? hasDefaultViewModelProviderFactory8.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 16:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 17:
                ViewModelStoreOwner viewModelStoreOwner9 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory9 = viewModelStoreOwner9 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner9 : null;
                return hasDefaultViewModelProviderFactory9 != null ? hasDefaultViewModelProviderFactory9.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 18:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 19:
                ViewModelStoreOwner viewModelStoreOwner10 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory10 = viewModelStoreOwner10 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner10 : null;
                return hasDefaultViewModelProviderFactory10 != null ? hasDefaultViewModelProviderFactory10.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 20:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 21:
                ViewModelStoreOwner viewModelStoreOwner11 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory11 = viewModelStoreOwner11 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner11 : null;
                return hasDefaultViewModelProviderFactory11 != null ? hasDefaultViewModelProviderFactory11.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 22:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 23:
                ViewModelStoreOwner viewModelStoreOwner12 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory12 = viewModelStoreOwner12 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner12 : null;
                return hasDefaultViewModelProviderFactory12 != null ? hasDefaultViewModelProviderFactory12.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 24:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 25:
                ViewModelStoreOwner viewModelStoreOwner13 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory13 = viewModelStoreOwner13 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner13 : null;
                return hasDefaultViewModelProviderFactory13 != null ? hasDefaultViewModelProviderFactory13.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            case 26:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            case 27:
                ViewModelStoreOwner viewModelStoreOwner14 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory14 = viewModelStoreOwner14 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner14 : null;
                return hasDefaultViewModelProviderFactory14 != null ? hasDefaultViewModelProviderFactory14.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            // Case 28 is the last explicit store case; 29 and above reach the default branch.
            case 28:
                return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
            // Handles 29, every larger value and every negative value with the extras logic of the
            // odd cases, so variant 30 returns extras even though it is even.
            default:
                ViewModelStoreOwner viewModelStoreOwner15 = (ViewModelStoreOwner) lazy.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory15 = viewModelStoreOwner15 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner15 : null;
                return hasDefaultViewModelProviderFactory15 != null ? hasDefaultViewModelProviderFactory15.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}
