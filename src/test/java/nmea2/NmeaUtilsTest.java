package nmea2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NmeaUtilsTest {

	@Test
	public void appendsTheXorChecksumAndLineEnd() {
		assertEquals("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n",
				NmeaUtils.appendChecksum("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,"));
	}

	@Test
	public void readsDegreesAndMinutesWithTheHemisphereSign() {
		assertEquals(48.1173, NmeaUtils.parseLatitude("4807.038", "N"), 1e-9);
		assertEquals(-48.1173, NmeaUtils.parseLatitude("4807.038", "S"), 1e-9);
		assertEquals(-(11 + 31.5 / 60), NmeaUtils.parseLongitude("01131.5", "W"), 1e-9);
		assertEquals(8 + 7.5 / 60, NmeaUtils.parseLatitude("807.5", "N"), 1e-9);
		assertTrue(Double.isNaN(NmeaUtils.parseLatitude("0000.000", "N")));
	}
}
