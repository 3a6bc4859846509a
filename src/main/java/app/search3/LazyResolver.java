package app.search3;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/**
 * Function whose behaviour is picked by selector, with target cast to whatever that selector
 * expects. A selector paired with the wrong kind of target fails with ClassCastException only when
 * invoke runs, not at construction.
 */
public final class LazyResolver implements Function0 {
    public final int selector;
    public final Object target;

    public LazyResolver(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    // Each selector value stands for a separate lazily evaluated function over the target.
    @Override
    public final Object invoke() {
        int i = this.selector;
        Object obj = this.target;
        // Most selectors up to 24 come in pairs: one returns target as a fragment, the next
        // expects target to be another LazyResolver. Any selector not listed, including negative
        // ones and those above 28, falls to the default.
        switch (i) {
            case 0:
                return (SearchCachesFullFragment) obj;
            case 1:
                // The inner resolver's result is cast to ViewModelStoreOwner, so the wrapped
                // resolver must yield one.
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 4:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 6:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 8:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 10:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 12:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 14:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 16:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 18:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 20:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 22:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            case 24:
                return (ViewModelStoreOwner) ((LazyResolver) obj).invoke();
            default:
                // Reached for every selector without its own case.
                // No site of the program builds selector 2, the odd ones 3 to 23, 25 to 28 or the
                // first commit's default: the fragments they cast to take their owners from
                // androidx viewModels(), 2 reads a type that no file declares, and 25 to 28 are
                // kotlin-reflect descriptor lambdas. Their lines stand in LazyResolverUnbuiltCases.
                throw new IllegalStateException("LazyResolver selector " + i + " not written");
        }
    }
}
