package weltatra.android.locus.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatesBBoxTest {

	private static String firstMatch(double lon, double lat) {
		for (State state : StatesBBox.states) {
			if (lon >= state.lonLeft && lon <= state.lonRight
					&& lat >= state.latBottom && lat <= state.latTop) {
				return state.name;
			}
		}
		return null;
	}

	@Test
	public void pointInTogoIsNotGuinea() {
		// Lome, Togo.
		assertEquals("Togo", firstMatch(1.22, 6.13));
	}
}
