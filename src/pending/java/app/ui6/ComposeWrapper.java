/*
 * Re-runs RichTextComponents.showTextInputFieldInternal with twenty captured values and a
 * Composer, given a Composer and a changed value. Two flags words are derived from captured ints:
 * $dynamicProperties with its low bit set, and $panelHeader as stored, each converted by
 * ComposerUtils.updateChangedFlags. $PassThrough is passed last, unchanged. The fields are final,
 * so every run passes the same references the constructor received.
 */
package app.ui6;

import runtime.ComposerUtils;

import androidx.compose.material3.TextFieldColors;

public final class ComposeWrapper implements kotlin.jvm.functions.Function2 {
   public final AnnotatedText $message;
   public final l5.w_2 $state;
   public final kotlin.jvm.functions.Function1 $callbacks;
   public final boolean $isError;
   public final boolean $isEnabled;
   public final AnnotatedText $text1;
   public final kotlin.jvm.functions.Function2 $content;
   public final kotlin.jvm.functions.Function2 $action;
   public final AnnotatedText $text2;
   public final AnnotatedText $text3;
   public final AnnotatedText $text;
   public final KeyboardInputOptions $helperText;
   public final FocusBehavior $params;
   public final TextFieldColors $textSpec;
   public final boolean $readOnly;
   public final boolean $isReadOnly;
   public final boolean $onFocus;
   public final androidx.compose.ui.Modifier $modifier;
   public final androidx.compose.ui.Modifier $trailingModifier;
   public final kotlin.jvm.functions.Function0 $onTrailingClick;
   public final int $dynamicProperties;
   public final int $panelHeader;
   public final int $PassThrough;

   /**
    * Each argument is stored unchanged and passed back in the same position in invoke. A parameter
    * added or reordered here must be mirrored there, and must match the callee's own order.
    */
   public ComposeWrapper(AnnotatedText message, l5.w_2 state, kotlin.jvm.functions.Function1 callbacks, boolean isError, boolean isEnabled, AnnotatedText text1, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function2 action, AnnotatedText text2, AnnotatedText text3, AnnotatedText text, KeyboardInputOptions helperText, FocusBehavior params, TextFieldColors textSpec, boolean readOnly, boolean isReadOnly, boolean onFocus, androidx.compose.ui.Modifier modifier, androidx.compose.ui.Modifier trailingModifier, kotlin.jvm.functions.Function0 onTrailingClick, int dynamicProperties, int panelHeader, int passThrough) {
      this.$message = message;
      this.$state = state;
      this.$callbacks = callbacks;
      this.$isError = isError;
      this.$isEnabled = isEnabled;
      this.$text1 = text1;
      this.$content = content;
      this.$action = action;
      this.$text2 = text2;
      this.$text3 = text3;
      this.$text = text;
      this.$helperText = helperText;
      this.$params = params;
      this.$textSpec = textSpec;
      this.$readOnly = readOnly;
      this.$isReadOnly = isReadOnly;
      this.$onFocus = onFocus;
      this.$modifier = modifier;
      this.$trailingModifier = trailingModifier;
      this.$onTrailingClick = onTrailingClick;
      this.$dynamicProperties = dynamicProperties;
      this.$panelHeader = panelHeader;
      this.$PassThrough = passThrough;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // Only this first flags word gets the low bit. For example, a stored 6 becomes 7 before
      // conversion.
      int flags = ComposerUtils.updateChangedFlags(this.$dynamicProperties | 1);
      // The second word is converted without adding the low bit, so a stored 6 stays 6 before
      // conversion.
      int flags1 = ComposerUtils.updateChangedFlags(this.$panelHeader);
      // The Composer comes after the twenty captured values and before the two flags words and the
      // final int, following the callee's parameter order.
      RichTextComponents.showTextInputFieldInternal(this.$message, this.$state, this.$callbacks, this.$isError, this.$isEnabled, this.$text1, this.$content, this.$action, this.$text2, this.$text3, this.$text, this.$helperText, this.$params, this.$textSpec, this.$readOnly, this.$isReadOnly, this.$onFocus, this.$modifier, this.$trailingModifier, this.$onTrailingClick, composer, flags, flags1, this.$PassThrough);
      return kotlin.Unit.INSTANCE;
   }
}
