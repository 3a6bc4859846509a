/*
 * A modifier part that measures one measurable under packed constraints and returns its layout.
 */
package layout.measure;

import app.modifier.ModifierPart;

public interface MeasuringModifier extends ModifierPart {
    MeasuredLayout measure(MeasureProvider scope, Measurable2 measurable, long constraints);
}
