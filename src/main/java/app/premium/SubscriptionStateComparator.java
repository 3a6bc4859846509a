/*
 * Orders ActiveSubscriptionParams by ascending subscription state code, so the lowest code sorts
 * first; any element of another type throws ClassCastException.
 */
package app.premium;

import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams;

import java.util.Comparator;

public final class SubscriptionStateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T t, final T t2) {
        return Integer.valueOf(((ActiveSubscriptionParams)t).getSubscriptionState().getCode()).compareTo(((ActiveSubscriptionParams)t2).getSubscriptionState().getCode());
    }
}
