package app.filter;

import androidx.lifecycle.ViewModelStoreOwner;

import bridemex.BrideMexFragment;

import kotlin.jvm.functions.Function0;

/**
 * Lazy supplier keyed by kind. Up to 21, even kinds return the held fragment and odd kinds an
 * owner from a nested provider. From 23 to 28 that pattern flips, and 22 is special.
 */
public final class DelegateProvider implements Function0 {
  public final int kind;
  public final Object value;

  public DelegateProvider(final Object value, final int kind) {
    this.kind = kind;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    final int kind = this.kind;
    final Object value = this.value;
    switch (kind) {
      case 7:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 6:
        return ((BrideMexFragment)value);
      default:
        // Kinds other than 6 and 7 are built by no site of the program (its one site, BrideMexFragment,
        // builds 6 and 7); their lines stand in DelegateProviderUnbuiltCases.
        throw new IllegalStateException("DelegateProvider: kind " + kind + " is built by no site; its lines stand in DelegateProviderUnbuiltCases");
    }
  }
}
