/*
 * Text watcher with two modes, chosen by the constructor. Mode 0 parses a NumberStepperView's
 * text. It clamps out-of-range values by writing formatted text back through the options holder;
 * otherwise it enables the less and more buttons and refreshes the stepper. Mode 1 records the
 * text before each edit and refills a POI folder list with the new prefix. In mode 1,
 * beforeTextChanged must run before afterTextChanged so that source holds the previous text.
 */
package app.storeitems;

import android.text.Editable;
import android.text.TextWatcher;

import app.convert.LooseValueParser;
import app.dispatch11.OptionsSectionLambda;
import app.layout.compose.ErrorReporter;
import app.poi.folder.PoiFolderDetailFragment;
import app.text2.StringUtils2;
import weltatra.android.locus.R;

public final class InputTextWatcher implements TextWatcher {
   public final int mode;
   /**
    * In mode 0 this is the stepper. In mode 1 it is the text before the latest edit, set by
    * beforeTextChanged, and null until then.
    */
   public Object source;
   public final Object target;

   public InputTextWatcher(PoiFolderDetailFragment target) {
      this.mode = 1;
      this.target = target;
   }

   public InputTextWatcher(NumberStepperView source, OptionsSectionLambda target) {
      this.mode = 0;
      this.source = source;
      this.target = target;
   }

   @Override
   public final void afterTextChanged(Editable s) {
      double v;
      double minValue;
      double maxValue;
      NumberStepperView stepper;
      switch (this.mode) {
         case 0:
            stepper = (NumberStepperView)this.source;
            switch (stepper.valueType) {
               case INTEGER:
                  // Unparseable text counts as 0 for every value type.
                  v = (double)LooseValueParser.parseIntOr(0, String.valueOf(s));
                  break;
               case DECIMAL:
                  v = LooseValueParser.parseDoubleOrZero(String.valueOf(s));
                  break;
               case PERCENT:
                  // Percent text has " %" removed before parsing, so "42 %" parses as 42.
                  v = (double)LooseValueParser.parseIntOr(0, StringUtils2.replace(String.valueOf(s), " %", "", false));
                  break;
               default:
                  ErrorReporter.onUnhandledBranch();
                  return;
            }

            minValue = stepper.getMinValue();
            maxValue = stepper.getMaxValue();
            // An out-of-range value is clamped, so 150 with a max of 100 becomes 100, and the
            // formatted value is written back. This path returns before the step buttons are
            // updated or the stepper is refreshed.
            if (!(v <= maxValue) || !(minValue <= v)) {
               if (v > maxValue) {
                  v = maxValue;
               }

               if (v < minValue) {
                  v = minValue;
               }

               OptionsSectionLambda holder = (OptionsSectionLambda)this.target;
               String text = holder.formatValue(v);
               holder.setValueText(text);
               return;
            }

            // Each step button is enabled only while one more step stays in range. For example,
            // value 5 with step 1 and min 5 disables "less".
            stepper.getRoot().findViewById(R.id.image_button_size_less).setEnabled(v - stepper.getStep() >= minValue);
            stepper.getRoot().findViewById(R.id.image_button_size_more).setEnabled(v + stepper.getStep() <= stepper.getMaxValue());
            stepper.refresh();
            return;
         default:
            PoiFolderDetailFragment target = (PoiFolderDetailFragment)this.target;
            String newPrefix = s.toString();
            // Prefixes under 2 characters do not filter. A drop from 2 or more characters
            // resets the list to unfiltered.
            if (newPrefix.length() < 2) {
               // Depends on beforeTextChanged having stored the previous text; a null source would
               // fail here.
               String currentPrefix = (String)this.source;
               if (currentPrefix.length() >= 2) {
                  target.fillList("", false, true);
               }
            } else {
               target.fillList(newPrefix, false, true);
            }

      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      switch (this.mode) {
         case 0:
            return;
         default:
            // Keeps the text from before the edit so afterTextChanged can tell whether a filtering
            // prefix shrank below 2 characters.
            this.source = s.toString();
      }
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   private final void onTextDeleted(int start, int before, int count, CharSequence s) {
   }

   private final void onTextTyped(int start, int before, int count, CharSequence s) {
   }

   private final void onTextReplaced(int start, int before, int count, CharSequence s) {
   }
}
