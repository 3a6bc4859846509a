package qi

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType

/**
 * The case numbers of the sync progress text's switch over [EntityType] (by ordinal): 1 folders,
 * 2 points, 3 tracks, under the name that the text reads them by.
 */
object b_2 {

    @JvmField
    val `$SwitchMap$com$dradenia$locusworld$server$api$v2$sync$enums$EntityType`: IntArray =
        IntArray(EntityType.entries.size).also {
            it[EntityType.FOLDER.ordinal] = 1
            it[EntityType.POINT.ordinal] = 2
            it[EntityType.TRACK.ordinal] = 3
        }
}
