/*
 * Supplies either a ViewModelStore or the CreationExtras of a view model owner, chosen by an int
 * index fixed at construction. The owner comes from a kotlin Lazy that is read on every invoke, so
 * it is created on first use and reused afterwards. Even indexes 0 through 28 return the owner's
 * ViewModelStore, while odd indexes 1 through 27 and every other value return creation extras.
 */
package app.sensor.dialog;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider implements kotlin.jvm.functions.Function0 {

    /**
     * Selector read on every invoke. Example: 12 returns the store, 13 returns the extras, and 30
     * or -1 fall to default and also return the extras.
     */
    public final int index;

    /**
     * Its value must be a ViewModelStoreOwner, or the casts in invoke throw ClassCastException.
     */
    public final kotlin.Lazy owner;

    /**
     * Stores the Lazy without reading it, so the owner is not created until invoke runs.
     */
    public ViewModelStoreProvider(kotlin.Lazy lazyOwner, int index) {
        this.index = index;
        owner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            // Odd selectors 1 to 27 resolve here or in the matching groups below and yield
            // creation extras.
            case 3: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 7: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 11: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 15: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 19: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 23: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 27: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            // Even selectors from 0 to 28 land in this group and return the owner's own
            // ViewModelStore.
            case 2:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 6:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 8:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 12:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 16:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 20:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 22:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 24:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 28:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 4:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 10:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 14:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 18:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 26:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 0:
                return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
            case 1: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 5: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 9: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 13: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 17: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 21: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            case 25: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
            // Unlisted indexes, negatives and anything above 28 included, take the extras path.
            default: {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
                return defaultCreationExtras(storeOwner);
            }
        }
    }

    /**
     * An owner that does not implement HasDefaultViewModelProviderFactory cannot supply its own
     * extras, so CreationExtras.Empty is returned in that case instead.
     */
    private static Object defaultCreationExtras(ViewModelStoreOwner viewModelStoreOwner) {
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory)viewModelStoreOwner;
        }

        // Returns Object so invoke can hand back either kind of result from one switch.
        return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
