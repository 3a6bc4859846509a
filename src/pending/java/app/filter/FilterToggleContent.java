package app.filter;

import app.ui6.ComponentsKt;

import app.values.z_2;

import g3.i0_2;

import lambda.function.n_2;

/**
 * Two-argument content lambda. Kind 0 shows found-by-me, kind 1 hidden-by-me, and any other kind
 * the active flag.
 */
public final class FilterToggleContent implements n_2 {
  public final int kind;
  public final SetFilterFragment fragment;

  public FilterToggleContent(final SetFilterFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    final int kind = this.kind;
    final z_2 unit2 = z_2.a;
    final SetFilterFragment fragment = this.fragment;
    switch (kind) {
      case 0:
        final i0_2 composer = (i0_2)p1;
        final int intValue = (Integer)p2;
        if (composer.R(intValue & 0x1, (intValue & 0x3) != 0x2)) {
          ComponentsKt.SectionDivider(fragment.getViewModel().getFilterState().getFoundByMe(), null, false, null, composer, 48, 12);
        }
        else {
          composer.U();
        }
        return unit2;
      case 1:
        final i0_2 composer2 = (i0_2)p1;
        final int intValue2 = (Integer)p2;
        if (composer2.R(intValue2 & 0x1, (intValue2 & 0x3) != 0x2)) {
          ComponentsKt.SectionDivider(fragment.getViewModel().getFilterState().getHiddenByMe(), null, false, null, composer2, 48, 12);
        }
        else {
          composer2.U();
        }
        return unit2;
      default:
        final i0_2 composer3 = (i0_2)p1;
        final int intValue3 = (Integer)p2;
        if (composer3.R(intValue3 & 0x1, (intValue3 & 0x3) != 0x2)) {
          // isActive yields a nullable Boolean, and null is shown as false.
          final Boolean active = fragment.getViewModel().getFilterState().isActive();
          ComponentsKt.SectionDivider(active != null && (boolean)active, null, false, null, composer3, 48, 12);
        }
        else {
          composer3.U();
        }
        return unit2;
    }
  }
}
