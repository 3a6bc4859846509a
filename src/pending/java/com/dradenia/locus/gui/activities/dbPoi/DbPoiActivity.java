package com.dradenia.locus.gui.activities.dbPoi;

import android.content.Intent;

import com.dradenia.locus.data.spatialite.SpatiaLiteSupport;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.dualScreen.CustomDualActivity;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

/**
 * Screen for working with database points; it needs SpatiaLite, so it should be opened through
 * start().
 */
public class DbPoiActivity extends CustomDualActivity {

	/**
	 * Static method for starting Activity
	 */
	public static void start(CustomActivity context) {
		// check if SpatiaLite is supported
		if (!SpatiaLiteSupport.isAvailable()) {
			// install SpatiaLite support first
			SpatiaLiteSupport.install(context, new DbPoiInstallListener());

		} else {
			// SpatiaLite is OK, we can directly start Activity
			// for database POI manipulation
			Intent intent = new Intent(context, DbPoiActivity.class);
			// Reached only when SpatiaLite is already available. Otherwise installation is
			// requested and this activity is not started here.
			context.startActivity(intent);
		}
	}

    @Override
	public final String getActivityKey() {
		return "DB_POIS";
	}

	@Override
	public final int getTitleResId() {
		return R.string.points;
	}

	@Override
	public final AFragmentPagerAdapter createPagerAdapter() {
		// Builds the pager from this activity and its support fragment manager.
		return new DbPoiPagerAdapter(this, getSupportFragmentManager());
	}

}
