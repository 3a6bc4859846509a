package com.dradenia.locus.utils.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ValueFilterAdvancedTest {

	@Test
	public void dropsAnOutlierOfANormalDistribution() throws Exception {
		ValueFilterAdvanced filter = new ValueFilterAdvanced(ValueFilterAdvanced.WeightType.NO, 6, true);
		for (double value : new double[]{10, 10, 30, 10, 10, 10}) {
			filter.addValue2(value);
		}

		assertEquals(10.0, filter.getAverage2(), 1e-9);
	}

	@Test
	public void averagesOnlyTheLastSamplesOnceTheBufferWraps() throws Exception {
		ValueFilterAdvanced filter = new ValueFilterAdvanced(ValueFilterAdvanced.WeightType.NO, 3, false);
		for (double value : new double[]{100, 1, 2, 3}) {
			filter.addValue2(value);
		}

		assertEquals(2.0, filter.getAverage2(), 1e-9);
	}

	@Test
	public void refusesAnAverageWithoutSamples() {
		ValueFilterAdvanced filter = new ValueFilterAdvanced(ValueFilterAdvanced.WeightType.TIME, 3, false);

		assertThrows(InvalidInputDataException.class, filter::getAverage2);
	}
}
