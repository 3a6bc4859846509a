/*
 * Validates a typed decimal number for a form field and turns it into a value in the formatter's
 * raw unit. The constructor fills the field with the starting value formatted in the display unit.
 * validate then parses, converts and checks each entry against optional hard bounds and a soft
 * recommended minimum.
 */
package app.form;

import weltatra.android.locus.R;

import app.convert.LooseValueParser;

import app.ui6.AnnotatedText;

import kotlin.text.StringsKt;

import ui.units.UnitFormatter;

public final class DoubleValidator extends FormFieldState {
    public final boolean allowEmpty;
    public final UnitFormatter units;
    public final double max;
    public final double min;
    public final Double recommendedMin;

    /**
     * Bits of i pick the defaults. Bit 4 set makes an empty entry invalid. Bits 8 and 16 open the
     * lower and upper bound, and bit 32 drops recommendedMin.
     */
    public DoubleValidator(Double d, UnitFormatter units, double d2, double d3, Double d4, int i) {
        super(EvalTiming.INSTANT, null, null);
        boolean allowEmpty = (i & 4) == 0;
        d2 = (i & 8) != 0 ? Double.NEGATIVE_INFINITY : d2;
        d3 = (i & 16) != 0 ? Double.POSITIVE_INFINITY : d3;
        d4 = (i & 32) != 0 ? null : d4;
        this.units = units;
        this.allowEmpty = allowEmpty;
        this.min = d2;
        this.max = d3;
        this.recommendedMin = d4;
        // A null starting value leaves the field empty; otherwise it is shown in the display unit.
        String formatted = d != null ? units.formatWith(units.getDisplayUnitType(), d.doubleValue(), false, " ") : null;
        onInputChanged(formatted == null ? "" : formatted);
    }

    @Override
    public final ValidationResult validate(String input) {
        if (StringsKt.isBlank(input)) {
            if (this.allowEmpty) {
                return new ValidResult(null, null);
            }
            AnnotatedText[] emptyArgs = new AnnotatedText[0];
            return new InvalidResult(new AnnotatedText(R.string.invalid_value, emptyArgs, 0L, 252));
        }
        Double d = LooseValueParser.parseDouble(input);
        if (d == null) {
            return new InvalidResult(new AnnotatedText(R.string.invalid_value, new AnnotatedText[0], 0L, 252));
        }
        double inputValue = d.doubleValue();
        UnitFormatter unitFormatter = this.units;
        // The bounds checks and the returned value use this converted number, not the typed one.
        double converted = unitFormatter.convertRaw(inputValue, unitFormatter.getDisplayUnitType());
        double d2 = this.min;
        // An infinite bound means no bound, so its check is skipped.
        if (d2 != Double.NEGATIVE_INFINITY && converted < d2) {
            AnnotatedText[] minArgs = {new AnnotatedText(unitFormatter.formatSpannable(d2).toString(), null, 0L, 0L, null, 254)};
            return new InvalidResult(new AnnotatedText(R.string.value_below_minimum_X, minArgs, 0L, 252));
        }
        double d3 = this.max;
        if (d3 != Double.POSITIVE_INFINITY && converted > d3) {
            AnnotatedText[] maxArgs = {new AnnotatedText(unitFormatter.formatSpannable(d3).toString(), null, 0L, 0L, null, 254)};
            return new InvalidResult(new AnnotatedText(R.string.value_above_maximum_X, maxArgs, 0L, 252));
        }
        // A value below recommendedMin still yields a valid result, but with a warning. For
        // example, with bounds 0 to 100 and a recommended minimum of 10, a converted 5 returns
        // ValidResult(5.0, warning).
        Double recommendedMin = this.recommendedMin;
        if (recommendedMin == null || !(converted < recommendedMin)) {
            return new ValidResult(Double.valueOf(converted), null);
        }
        double recommendedValue = recommendedMin.doubleValue();
        AnnotatedText[] recommendedArgs = {new AnnotatedText(unitFormatter.formatSpannable(recommendedValue).toString(), null, 0L, 0L, null, 254)};
        return new ValidResult(Double.valueOf(converted), new AnnotatedText(R.string.value_below_recommended_minimum_X, recommendedArgs, 0L, 252));
    }
}
