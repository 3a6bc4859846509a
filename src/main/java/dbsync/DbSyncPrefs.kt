package dbsync

import app.context.SettingsFactory
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.dbData.sync.UnpushableItemsPref

/**
 * Stored settings and state of the database sync. Each preference is built once, on first use,
 * by its [SettingsFactory] kind (21 to 28).
 */
object DbSyncPrefs {

    /** The user went through the sync onboarding and confirmed it (KEY_B_SYNC_DB_ONBOARDING_DONE). */
    @JvmStatic
    val syncConfirmed: PrefBoolean by lazy { SettingsFactory(21).invoke() as PrefBoolean }

    private val initDone: PrefBoolean by lazy { SettingsFactory(22).invoke() as PrefBoolean }

    /** Automatic sync is on (KEY_B_SYNC_DB_AUTO_ACTIVE). */
    @JvmStatic
    val autoActivePref: PrefBoolean by lazy { SettingsFactory(23).invoke() as PrefBoolean }

    private val syncRequest: PrefBoolean by lazy { SettingsFactory(26).invoke() as PrefBoolean }

    private val unpushableItems: UnpushableItemsPref by lazy {
        SettingsFactory(27).invoke() as UnpushableItemsPref
    }

    /**
     * Time from which the next sync processes the changes (KEY_L_SYNC_DB_NEXT_PROCESS_SINCE);
     * Long.MAX_VALUE while none is known.
     */
    @JvmStatic
    val syncTimePref: PrefLong by lazy { SettingsFactory(28).invoke() as PrefLong }

    /** The initial download of the synced data is done (KEY_B_SYNC_DB_INIT_DONE). */
    @JvmStatic
    fun initDonePref(): PrefBoolean = initDone

    /** A sync was requested and runs as soon as possible (KEY_S_SYNC_DB_REQUEST_WHEN_POSSIBLE). */
    @JvmStatic
    fun syncRequestPref(): PrefBoolean = syncRequest

    /** Local changes that could not be pushed in the current sync (KEY_A_SYNC_DB_UNPUSHABLE_ITEMS). */
    @JvmStatic
    val unpushable: UnpushableItemsPref
        get() = unpushableItems
}
