package app.jobs;

// Cases 14 and 20 of SourceActionFunction: no site in the program builds SourceActionFunction(14)
// or SourceActionFunction(20) (its sites use 2, 5, 7, 8, 17, 19, 23 and 27), and the types they use
// (app.maps.model.MapSourceFunction, app.compose5.Range, app.ranges.BoundedRange) are declared
// nowhere in this code; kept out of the build with their lines unchanged.

import app.maps.model.MapSourceFunction;
import app.compose5.Range;
import app.ranges.BoundedRange;

final class SourceActionFunctionUnresolved {
    Object invoke(int kind, Object obj) {
        boolean result = false;
        switch (kind) {
            case 14:
                TravelMode travelMode = (TravelMode) obj;
                travelMode.getClass();
                return new DropdownItemParams(ComposableLambdaFactory.instance(new MapSourceFunction(travelMode, 21), true, -279303805), new AnnotatedText(travelMode.title, null, 0L, 0L, null, 254), 4);
            case 20:
                Range range = (BoundedRange) obj;
                range.getClass();
                // True only for an inverted range where min exceeds max. Equal bounds give false.
                if (((Number) range.getMin()).intValue() > ((Number) range.getMax()).intValue()) {
                    result = true;
                }
                return Boolean.valueOf(result);
            default:
                return null;
        }
    }
}
