/*
 * Common supplier type for these providers; declares no members of its own.
 */
package di.provider;

import app.util.supplier.ValueSupplier;

public interface Provider extends ValueSupplier {
}
