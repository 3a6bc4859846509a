package app.track.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import locus.api.objects.extra.Location;

import org.junit.Test;

public class CoordinateParserTest {

	@Test
	public void readsDegreesMinutesSecondsWithHemispheres() {
		Location location = CoordinateParser.INSTANCE.parseLocation(" 50:30:36 n  14:15:00.5 W ");

		assertEquals(50.51, location.getLatitude(), 1e-9);
		assertEquals(-(14.25 + 0.5 / 3600), location.getLongitude(), 1e-9);
	}

	@Test
	public void givesNullForTextWithoutCoordinates() {
		assertNull(CoordinateParser.INSTANCE.parseLocation("50.51 N, 14.25 E"));
	}
}
