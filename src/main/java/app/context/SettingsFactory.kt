/*
 * Builds one settings or unit object per call, chosen by the integer kind passed to the
 * constructor. Because the class is a () -> Any, it can be passed around and invoked wherever the
 * value is needed. Kind 0 and kinds 21 to 28 produce preference objects bound to string keys, and
 * kinds 1 to 20 construct unit instances. Any other kind, including negative ones, falls through
 * to EPSG.provider(). Kinds 0 to 28 construct a new object on every invocation.
 */
package app.context

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.dbData.sync.SyncAutoActivePref as SyncAutoActive
import com.dradenia.android.library.dbData.sync.SyncInitDone
import com.dradenia.android.library.dbData.sync.UnpushableItemsPref as UnpushableItems
import app.ranking.SettingsDefaults
import weltatra.android.locus.R
import org.osgeo.proj.spi.EPSG
import app.locus.background.PaidStorage
import ui.units.AlertOwner
import ui.units.DistanceRounded
import ui.units.GeocacheLogsScreen
import ui.units.UnitAltitude
import ui.units.UnitAngle
import ui.units.UnitArea
import ui.units.UnitCadence
import ui.units.UnitDistance
import ui.units.UnitEnergy
import ui.units.UnitFraction
import ui.units.UnitHeartRate
import ui.units.UnitNone
import ui.units.UnitPace
import ui.units.UnitPercent
import ui.units.UnitPower
import ui.units.UnitPrecipitation
import ui.units.UnitSlope
import ui.units.UnitSpeed
import ui.units.UnitSteps
import ui.units.UnitTemperature

class SettingsFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // This is a long preference stored in the primary storage, defaulting to 0.
            0 -> PrefLong(
                "PP_LAAC",
                0L,
                PaidStorage.prim,
            )

            1 -> UnitSlope()
            2 -> UnitSpeed()
            3 -> UnitSteps()
            4 -> UnitTemperature()

            5 -> AlertOwner()
            6 -> GeocacheLogsScreen()
            7 -> DistanceRounded()
            8 -> UnitAltitude()
            9 -> UnitAngle()
            // The area unit gets a scale of 1. Its digit count is read from an integer resource on
            // each invocation.
            10 -> UnitArea().apply {
                scale = 1
                digits = ResourceUtils.getIntRes(R.integer.param_unit_area_base_digits)
            }

            11 -> UnitPercent()
            12 -> UnitCadence()
            13 -> UnitDistance()
            14 -> UnitEnergy()
            15 -> UnitNone()
            16 -> UnitHeartRate()
            17 -> UnitFraction()
            18 -> UnitPace()
            19 -> UnitPower()
            20 -> UnitPrecipitation()

            21 -> PrefBoolean(
                cKey = "KEY_B_SYNC_DB_ONBOARDING_DONE",
                defVal = false,
            )
            // Inside run, the primary storage is the receiver, so the value already stored there
            // under the init-done key becomes the new preference's default. The preference is then
            // attached to the secondary storage and the old key is removed from the primary one.
            // For example, if the primary storage held true, this call defaults to true. A later
            // call of kind 22 no longer finds the key in the primary storage.
            22 -> PaidStorage.prim.run {
                SyncInitDone(
                    titleResId = R.string.db_sync_init_done,
                    descriptionResId = R.string.db_sync_init_done_desc,
                    key = "KEY_B_SYNC_DB_INIT_DONE",
                    defaultValue = getPref(false, "KEY_B_SYNC_DB_INIT_DONE"),
                    secondaryContainer = null,
                ).apply {
                    attachPrefs(PaidStorage.sec)
                    // remove old one
                    PaidStorage.prim.remove("KEY_B_SYNC_DB_INIT_DONE")
                }
            }
            23 -> SyncAutoActive(
                "KEY_B_SYNC_DB_AUTO_ACTIVE",
                R.string.db_sync_settings_sync_auto,
                R.string.db_sync_settings_sync_auto_desc,
                16,
                true,
            ).apply {
                // The default state and the syncable flag are set after construction, overriding
                // whatever the constructor set.
                prefState = SettingsDefaults.cycling
                isSyncable = true
            }

            // Kinds 24 and 25 share one shape and differ only in key and texts; both default to
            // false.
            24 -> PrefBoolean(
                "KEY_B_SYNC_DB_LOAD_NEW_POINTS",
                R.string.db_sync_load_new_points,
                R.string.db_sync_load_new_points_desc,
                16,
                false,
            )

            25 -> PrefBoolean(
                "KEY_B_SYNC_DB_LOAD_NEW_TRACKS",
                R.string.db_sync_load_new_tracks,
                R.string.db_sync_load_new_tracks_desc,
                16,
                false,
            )

            26 -> PrefBoolean(
                cKey = "KEY_S_SYNC_DB_REQUEST_WHEN_POSSIBLE",
                defVal = false,
            )

            // The default is an empty list, and the values live in the secondary storage rather
            // than the primary one.
            27 -> UnpushableItems(
                titleRes = R.string._empty,
                summaryRes = R.string._empty,
                key = "KEY_A_SYNC_DB_UNPUSHABLE_ITEMS",
                defaultValues = emptyList(),
                storage = PaidStorage.sec,
            )

            // Until a value is stored in the primary storage, reading this preference yields
            // Long.MAX_VALUE.
            28 -> PrefLong(
                "KEY_L_SYNC_DB_NEXT_PROCESS_SINCE",
                Long.MAX_VALUE,
                PaidStorage.prim,
            )

            else -> EPSG.provider()
        }
    }
}
