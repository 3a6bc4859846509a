package poi

import app.poi3.PoiTriState
import com.dradenia.locus.api.v2.server.data.IntPair

object PoiManager {

    /**
     * The state a store item's flag gives: [IntPair.second] is the [PoiTriState] stored as
     * ordinal + 1, as StoreDataItem.itemFlagsFromJSON writes it (3, UNDEFINED, for an unknown name).
     */
    @JvmStatic
    fun toSignValue(flag: IntPair): PoiTriState = PoiTriState.values()[flag.second - 1]
}
