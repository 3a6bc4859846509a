/*
 * Provider that returns the same object, fixed at construction, from every get call.
 */
package app.dispatch16;

import javax.inject.Provider;

public final class ValueWrapper implements Provider {
    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
