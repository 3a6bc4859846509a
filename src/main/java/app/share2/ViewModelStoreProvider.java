/*
 * Returns either the ViewModelStore or the default CreationExtras of a lazily obtained
 * ViewModelStoreOwner, chosen by kind. Even kinds 0 to 28 return the owner's store. Odd kinds 1 to
 * 27, and every value that falls to default (29, larger numbers and negatives), return creation
 * extras. Each branch reads the Kotlin Lazy, so the owner is computed on the first invoke and
 * reused afterwards. Each branch also casts it to ViewModelStoreOwner, which throws
 * ClassCastException for any other type.
 */
package app.share2;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final kotlin.Lazy viewModelLazy;

   public ViewModelStoreProvider(kotlin.Lazy viewModelLazy, int kind) {
      this.kind = kind;
      this.viewModelLazy = viewModelLazy;
   }

   @Override
   public final Object invoke() {
      // factory starts null and is set only for owners that implement
      // HasDefaultViewModelProviderFactory. Any other owner gets the CreationExtras.Empty extras instead of an
      // exception.
      HasDefaultViewModelProviderFactory factory = null;
      // The Lazy is only read inside a branch, so constructing this provider does not create the
      // owner.
      kotlin.Lazy lazy = this.viewModelLazy;
      switch (this.kind) {
         case 0:
            // Kinds 0 and 1 form the first pair: this branch returns the store, and the next
            // returns the extras of the same owner.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 1: {
            // Each extras branch reads the Lazy on its own, so every invoke reads it exactly once,
            // whatever the kind.
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               // instanceof is false for null, so a null owner passes the cast above, leaves
               // factory null and ends with the Empty extras.
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            // If no default factory is available, extras fall back to CreationExtras.Empty, so this path never
            // returns null from a missing factory.
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 2:
            // Kind 2 behaves exactly like kind 0. All store branches are identical, so a change to
            // one has to be repeated in each even case.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 3: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 4:
            // Nothing is cached in this class, so repeated calls for kind 4 return whatever
            // getViewModelStore gives at that moment.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 5: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 6:
            // Kind 6 follows the same store rule as kinds 0, 2 and 4.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 7: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            // Example for kind 7: an owner that implements HasDefaultViewModelProviderFactory gets
            // its own getDefaultViewModelCreationExtras result back unchanged.
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 8:
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 9: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 10:
            // Kind 10 returns the store, like every other even kind.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 11: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 12:
            // Kind 12 returns the store; kind 13 below gives the matching extras.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 13: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 14:
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 15: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 16:
            // Kind 16 returns the store of the same owner as kind 17.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 17: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            // This extras branch uses the same instanceof test as kind 1, so the null and
            // non-factory cases resolve the same way.
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 18:
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 19: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 20:
            // Kind 20 returns the store, with the same cast rule as the other store branches.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 21: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 22:
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 23: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 24:
            // Kind 24 returns the store; kind 25 gives the extras.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 25: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 26:
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         case 27: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
         case 28:
            // Kind 28 is the last explicit store branch; kind 29 has no case of its own and lands
            // in default.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
         // default catches 29 and every kind outside 0 to 28, for example 30 or -1. An unexpected
         // kind therefore yields extras rather than an error.
         default: {
            ViewModelStoreOwner value = (ViewModelStoreOwner) lazy.getValue();
            if (value instanceof HasDefaultViewModelProviderFactory) {
               factory = (HasDefaultViewModelProviderFactory) value;
            }
            return factory != null ? factory.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
         }
      }
   }
}
