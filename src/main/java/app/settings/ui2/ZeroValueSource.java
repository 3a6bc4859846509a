package app.settings.ui2;

import ui.units.UnitDistance;

/**
 * Distance source that always reports zero decimal digits.
 */
public final class ZeroValueSource extends UnitDistance {

    public ZeroValueSource() {
    }

    @Override
    public final int getDecimalsFor(double value1, double value2, int decimalSeparatorIndex) {
        return 0;
    }
}
