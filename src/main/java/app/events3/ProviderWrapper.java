/*
 * Holds one ProviderSimple reference in a final public field set by the constructor.
 */
package app.events3;

import com.dradenia.locus.maps.services.ProviderSimple;

public final class ProviderWrapper {
    public final ProviderSimple provider;

    public ProviderWrapper(ProviderSimple provider) {
        this.provider = provider;
    }
}
