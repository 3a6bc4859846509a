/*
 * Composable content for checkbox rows of SetFilterFragment, chosen by kind: kind 0 shows the
 * filter's found-by-me flag, kind 1 its hidden-by-me flag and any other kind its active flag. Each
 * reads the filter from the fragment's view model at composition time.
 */
package app.filter;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class FilterToggleContent implements Function2 {
  public final int kind;
  public final SetFilterFragment fragment;

  public FilterToggleContent(final SetFilterFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    final int kind = this.kind;
    final Unit unit2 = Unit.INSTANCE;
    final SetFilterFragment fragment = this.fragment;
    switch (kind) {
      case 0:
        final ComposerImpl composer = (ComposerImpl)p1;
        final int intValue = (Integer)p2;
        // p2 carries the change flags; shouldExecute gets bit 0 and whether the low two bits
        // differ from 0b10, e.g. flags 2 give 0 and false, and when it returns false the group is
        // skipped and the earlier output stays.
        if (ComposerUtils.shouldExecute(composer, intValue & 0x1, (intValue & 0x3) != 0x2)) {
          ComponentsKt.checkBox(fragment.getViewModel().getFilterState().getFoundByMe(), null, false, null, composer, 48, 12);
        }
        else {
          composer.skipToGroupEnd();
        }
        return unit2;
      case 1:
        final ComposerImpl composer2 = (ComposerImpl)p1;
        final int intValue2 = (Integer)p2;
        if (ComposerUtils.shouldExecute(composer2, intValue2 & 0x1, (intValue2 & 0x3) != 0x2)) {
          ComponentsKt.checkBox(fragment.getViewModel().getFilterState().getHiddenByMe(), null, false, null, composer2, 48, 12);
        }
        else {
          composer2.skipToGroupEnd();
        }
        return unit2;
      default:
        final ComposerImpl composer3 = (ComposerImpl)p1;
        final int intValue3 = (Integer)p2;
        if (ComposerUtils.shouldExecute(composer3, intValue3 & 0x1, (intValue3 & 0x3) != 0x2)) {
          final Boolean active = fragment.getViewModel().getFilterState().isActive();
          // isActive() may return null, which shows as unchecked.
          ComponentsKt.checkBox(active != null && (boolean)active, null, false, null, composer3, 48, 12);
        }
        else {
          composer3.skipToGroupEnd();
        }
        return unit2;
    }
  }
}
