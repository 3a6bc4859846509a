package sportmap

import com.garmin.fit.Sport

/**
 * The when-mapping of the FIT sports the FIT import (app.device.TrackRecorder) turns into a track
 * activity: for a sport's ordinal, the number of its branch (1..20), 0 for a sport with no
 * branch. Branch n stands for the n-th sport of [BRANCHES]; the importer's table gives the
 * activity id of each branch (1 -> 2 downhill skiing, 2 -> 1 cross-country skiing, 3 -> 20
 * cycling, ... 20 -> 19 walking; the activity ids of app.activity5.ActivityRegistry), and branch 5
 * (GENERIC) gives no activity. fitsport.SportMapper writes the same pairs back.
 */
object SportSwitchMap {

    private val BRANCHES = arrayOf(
        Sport.ALPINE_SKIING,
        Sport.CROSS_COUNTRY_SKIING,
        Sport.CYCLING,
        Sport.DRIVING,
        Sport.GENERIC,
        Sport.E_BIKING,
        Sport.HIKING,
        Sport.HORSEBACK_RIDING,
        Sport.INLINE_SKATING,
        Sport.KAYAKING,
        Sport.MOTORCYCLING,
        Sport.RUNNING,
        Sport.ROWING,
        Sport.SAILING,
        Sport.SNOWBOARDING,
        Sport.SNOWMOBILING,
        Sport.SNOWSHOEING,
        Sport.SWIMMING,
        Sport.TRAINING,
        Sport.WALKING
    )

    @JvmField
    val `$SwitchMap$z90$r3_2`: IntArray = IntArray(Sport.values().size).also { map ->
        BRANCHES.forEachIndexed { index, sport -> map[sport.ordinal] = index + 1 }
    }
}
