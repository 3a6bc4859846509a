/*
 * ThreadLocal whose per-thread first value comes from the supplier. Every kind takes that path, so
 * the supplier must be a ConstantsSupplier or the cast fails.
 */
package app.webserver;

import java.util.function.Supplier;

public final class ThreadLocalSupplier extends ThreadLocal {
  public final Supplier supplier;
  public final int kind;

  public ThreadLocalSupplier(Supplier supplier, int kind) {
    this.kind = kind;
    this.supplier = supplier;
  }

  @Override
  public final Object initialValue() {
    switch (kind) {
      default:
        return ((ConstantsSupplier) supplier).get();
    }
  }
}
