package com.dradenia.locus.settings;

import static org.junit.Assert.assertFalse;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class ActionMapScaleLockPrefTest {

    @Test
    public void showingThePrefBeforeTheMapStateExistsDoesNotCreateIt() {
        MapContent kept = LocusUtils.mapState;
        LocusUtils.mapState = null;
        try {
            new ActionMapScaleLockPref("KEY_MAP_ENABLE_SCALE_LOCK", R.string.lock_zoom, R.string._empty, 16, false).onShow();
            assertFalse(LocusUtils.isMapStateInitialized());
        } finally {
            LocusUtils.mapState = kept;
        }
    }
}
