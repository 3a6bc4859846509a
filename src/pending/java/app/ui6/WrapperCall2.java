/*
 * Re-runs RichTextComponents.showEnableToggle with fifteen captured values and a Composer, given a
 * Composer and a changed value. Two flags words are derived from $dynamicProperties, with its low
 * bit set, and from $PassThrough as stored, each through ComposerUtils.updateChangedFlags.
 * $default goes last, unchanged.
 */
package app.ui6;

import runtime.ComposerUtils;

import androidx.compose.material3.TextFieldColors;

public final class WrapperCall2 implements kotlin.jvm.functions.Function2 {
   public final AnnotatedText $title;
   public final ud.m $enabledState;
   public final boolean $isEnabled;
   public final AnnotatedText $flags;
   public final kotlin.jvm.functions.Function2 $content;
   public final kotlin.jvm.functions.Function2 $action;
   public final AnnotatedText $flow;
   public final KeyboardInputOptions $state;
   public final FocusBehavior $onFocusChanged;
   public final TextFieldColors $textStyle;
   public final boolean $focused;
   public final boolean $showContent;
   public final boolean $isEnabledState;
   public final androidx.compose.ui.Modifier $iconRight;
   public final androidx.compose.ui.Modifier $iconLeft;
   public final int $dynamicProperties;
   public final int $PassThrough;
   public final int $default;

   /**
    * Every argument is stored as given. invoke passes the fifteen object and boolean values in
    * constructor order, so this list and the call must change together.
    */
   public WrapperCall2(AnnotatedText title, ud.m enabledState, boolean isEnabled, AnnotatedText flags, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function2 action, AnnotatedText flow, KeyboardInputOptions state, FocusBehavior onFocusChanged, TextFieldColors textStyle, boolean focused, boolean showContent, boolean isEnabledState, androidx.compose.ui.Modifier iconRight, androidx.compose.ui.Modifier iconLeft, int dynamicProperties, int passThrough, int defaultFlags) {
      this.$title = title;
      this.$enabledState = enabledState;
      this.$isEnabled = isEnabled;
      this.$flags = flags;
      this.$content = content;
      this.$action = action;
      this.$flow = flow;
      this.$state = state;
      this.$onFocusChanged = onFocusChanged;
      this.$textStyle = textStyle;
      this.$focused = focused;
      this.$showContent = showContent;
      this.$isEnabledState = isEnabledState;
      this.$iconRight = iconRight;
      this.$iconLeft = iconLeft;
      this.$dynamicProperties = dynamicProperties;
      this.$PassThrough = passThrough;
      this.$default = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // Only the first word gets the low bit. For example, $dynamicProperties 6 becomes 7 before
      // conversion.
      int flags = ComposerUtils.updateChangedFlags(this.$dynamicProperties | 1);
      // $PassThrough is converted as stored, so 6 stays 6.
      int flags1 = ComposerUtils.updateChangedFlags(this.$PassThrough);
      // The Composer sits between the captured values and the three ints, following the callee's
      // parameter order.
      RichTextComponents.showEnableToggle(this.$title, this.$enabledState, this.$isEnabled, this.$flags, this.$content, this.$action, this.$flow, this.$state, this.$onFocusChanged, this.$textStyle, this.$focused, this.$showContent, this.$isEnabledState, this.$iconRight, this.$iconLeft, composer, flags, flags1, this.$default);
      return kotlin.Unit.INSTANCE;
   }
}
