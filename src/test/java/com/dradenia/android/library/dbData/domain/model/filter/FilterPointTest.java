package com.dradenia.android.library.dbData.domain.model.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import app.track6.GeocachePointItem;

@RunWith(RobolectricTestRunner.class)
public class FilterPointTest {

    private static GeocachePointItem geocache(String code) {
        GeocachePointItem point = new GeocachePointItem(1L, UUID.randomUUID(), "cache", "cache", 50.0, 14.0);
        GeocachingSimpleData data = new GeocachingSimpleData();
        data.code = code;
        point.geocache = data;
        return point;
    }

    @Test
    public void aGeocacheIsMatchedByItsCodeInTheImageList() {
        FilterPoint filter = new FilterPoint(true, Collections.singletonList("gc2:0210000"), false, 0.0F);

        assertTrue(filter.match(geocache("gc2:0210000")));
        assertFalse(filter.match(geocache("gc2:0310000")));
    }
}
