package ui.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitFractionTest {

	@Test
	public void aFractionIsShownAsItsPercentAndReadBack() {
		UnitFraction units = new UnitFraction();
		assertEquals(50.0, units.toValue(0.5), 1e-9);
		assertEquals(0.5, units.toRawValue(50.0), 1e-9);
	}
}
