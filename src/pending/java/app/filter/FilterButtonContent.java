/*
 * Composable parts of the filter dialog, picked by kind, each taking the composer from p2 and
 * change flags from p3 and skipping its group when shouldExecute declines. Kind 1 builds the
 * dialog scaffold with a title, close icon and dismiss action, and nests kind 0, a more-menu whose
 * remove item appears only for a filter already stored. Other kinds show the save/back chooser.
 * Callbacks are FilterAction instances kept in remembered slots and rebuilt only when the fragment
 * instance changes.
 */
package app.filter;

import runtime.ComposerUtils;
import app.dialog.MiscUtilsKt;

import app.dispatch.SwitchInvoker;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.ScaffoldsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function3;

public final class FilterButtonContent implements Function3 {
  public final int kind;
  public final SetFilterFragment fragment;

  public FilterButtonContent(final SetFilterFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2, final Object p3) {
    final Unit unit;
    final int kind = this.kind;
    unit = Unit.INSTANCE;
    final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
    final SetFilterFragment fragment = this.fragment;
    switch (kind) {
      case 0: {
        final ComposerImpl composer2 = (ComposerImpl)p2;
        final int intValue = (Integer)p3;
        // Here the mask is 0x11, so the second argument is false only when bit 4 is set and bit 0
        // clear: flags 0x10 give false, flags 0x11 give true.
        if (ComposerUtils.shouldExecute(composer2, intValue & 0x1, (intValue & 0x11) != 0x10)) {
          // the remove action is offered only for a filter that is already stored
          if (SearchFilters.INSTANCE.findFilterById(fragment.getViewModel().getFilterState().getId()) != null) {
            final ResourceImage icon = MiscUtilsKt.startGroupAndCreateImage(composer2, -371710848, R.drawable.ic_delete, null, 6);
            final AnnotatedText text = new AnnotatedText(R.string.remove, new AnnotatedText[0], 0L, 252);
            final boolean b = composer2.changedInstance(fragment);
            Object value5 = composer2.rememberedValue();
            // A new FilterAction is stored when the fragment instance differs from the last
            // composition or the slot still holds the empty marker; otherwise the remembered one
            // is reused.
            if (b || value5 == empty) {
              value5 = new FilterAction(fragment, 0);
              composer2.updateRememberedValue(value5);
            }
            final OptionalItem[] array = new OptionalItem[1];
            array[0] = new OptionalItem(icon, null, text, false, false, (kotlin.jvm.functions.Function0)value5, 26);
            ComponentsKt.MoreMenu(null, null, null, fk0.r_2.f(array), false, null, null, composer2, 0, 247);
            // Both branches end with endReplaceGroup, this one after startGroupAndCreateImage
            // received its group key, so the group structure matches whether or not the filter is
            // stored.
            composer2.endReplaceGroup();
          }
          else {
            composer2.startReplaceGroup(-371084276);
            composer2.endReplaceGroup();
          }
        }
        else {
          composer2.skipToGroupEnd();
        }
        return unit;
      }
      // Java matches case labels wherever they stand, so kind 1 still reaches case 1 below and
      // only kinds other than 0 and 1 land here.
      default: {
        final ComposerImpl composer4 = (ComposerImpl)p2;
        final int intValue2 = (Integer)p3;
        if (ComposerUtils.shouldExecute(composer4, intValue2 & 0x1, (intValue2 & 0x11) != 0x10)) {
          final AnnotatedText text2 = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
          final boolean b = composer4.changedInstance(fragment);
          Object value2 = composer4.rememberedValue();
          if (b || value2 == empty) {
            value2 = new FilterAction(fragment, 1);
            composer4.updateRememberedValue(value2);
          }
          final kotlin.jvm.functions.Function0 onSave = (kotlin.jvm.functions.Function0)value2;
          final AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
          final boolean b2 = composer4.changedInstance(fragment);
          // Remembered slots are read in call order, so this second read gets the back action's
          // slot; moving or dropping one of these reads would hand each the other's value.
          Object value3 = composer4.rememberedValue();
          if (b2 || value3 == empty) {
            value3 = new FilterAction(fragment, 2);
            composer4.updateRememberedValue(value3);
          }
          ComponentsKt.ChooserDialog(fragment, text2, onSave, false, backText, (kotlin.jvm.functions.Function0)value3, false, null, null, false, null, null, composer4, 262208, 8088);
        }
        else {
          composer4.skipToGroupEnd();
        }
        return unit;
      }
      case 1: {
        final ComposerImpl composer6 = (ComposerImpl)p2;
        final int intValue3 = (Integer)p3;
        if (ComposerUtils.shouldExecute(composer6, intValue3 & 0x1, (intValue3 & 0x11) != 0x10)) {
          final FullScreenMode fullScreenMode = (FullScreenMode)fragment.rememberScreenMode(composer6).a;
          final AnnotatedText text3 = new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
          final ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
          final boolean b = composer6.changedInstance(fragment);
          Object value4 = composer6.rememberedValue();
          if (b || value4 == empty) {
            // The close action is a SwitchInvoker bound to dismiss() on this fragment, remembered
            // the same way as the FilterAction callbacks.
            final SwitchInvoker dismiss = new SwitchInvoker(0, fragment, SetFilterFragment.class, "dismiss", "dismiss()V", 0, 17);
            composer6.updateRememberedValue(dismiss);
            value4 = dismiss;
          }
          // The kind 0 content is passed as a remembered composable lambda with a fixed key, so
          // the remove menu is composed inside the scaffold.
          ScaffoldsKt.DialogScaffold(fullScreenMode, text3, resourceImage, (kotlin.jvm.functions.Function0)value4, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2009572598, true, new FilterButtonContent(fragment, 0), composer6, 54), 0L, 0L, null, composer6, 24640, 224);
        }
        else {
          composer6.skipToGroupEnd();
        }
        return unit;
      }
    }
  }
}
