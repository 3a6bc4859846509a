package com.dradenia.android.library.store.billing.domain.model.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.InvalidParameterException;

import org.junit.Test;

public class TimePeriodTest {

	@Test
	public void storePeriodKeysMapToPeriods() {
		assertEquals(TimePeriod.MONTH_1, TimePeriod.Companion.fromGpKey("P1M"));
		assertEquals(TimePeriod.MONTH_12, TimePeriod.Companion.fromGpKey("P1Y"));
		// 52 weeks and a day is read as a year
		assertEquals(TimePeriod.MONTH_12, TimePeriod.Companion.fromGpKey("P52W1D"));
		assertEquals(TimePeriod.NOT_DEFINED, TimePeriod.Companion.fromGpKey(" "));
		assertThrows(InvalidParameterException.class, () -> TimePeriod.Companion.fromGpKey("P2M"));
	}

	@Test
	public void storeCodesMapToPeriodsAndUnknownOnesToNotDefined() {
		assertEquals(TimePeriod.NO_TIME, TimePeriod.Companion.fromStoreCode(-99));
		assertEquals(TimePeriod.MONTH_60, TimePeriod.Companion.fromStoreCode(10));
		assertEquals(TimePeriod.NOT_DEFINED, TimePeriod.Companion.fromStoreCode(11));
	}
}
