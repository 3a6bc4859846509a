package app.crs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtmTest {

	@Test
	public void zonesAreSixDegreesWideAndStayWithinOneToSixty() {
		assertEquals(33, Utm.getZoneNumber(14.4));
		assertEquals(1, Utm.getZoneNumber(-180));
		assertEquals(60, Utm.getZoneNumber(180));
	}

	@Test
	public void bandsAreEightDegreesWithXUpToEightyFour() {
		assertEquals("U", Utm.getLatitudeBand(50.1));
		assertEquals("N", Utm.getLatitudeBand(0));
		assertEquals("M", Utm.getLatitudeBand(-0.5));
		assertEquals("X", Utm.getLatitudeBand(84));
		assertEquals("C", Utm.getLatitudeBand(-80));
		assertEquals("Z", Utm.getLatitudeBand(84.5));
	}
}
