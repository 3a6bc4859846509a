/*
 * Supplier that returns the shared empty list on every call, after reading MetadataSets.values,
 * which initializes that class if it has not been yet.
 */
package metadata;

import kotlin.collections.EmptyList;
import java.util.Set;
import kotlin.jvm.functions.Function0;

public final class EmptySetSupplier implements Function0 {
    public static final EmptySetSupplier INSTANCE = new EmptySetSupplier();

    @Override
    public final Object invoke() {
        Set set = MetadataSets.values;
        return EmptyList.INSTANCE;
    }
}
