package app.actions4

import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta

/**
 * The point editor's comment field, under the name IntentTaskHandler sets it by: it is shown and
 * written back (extra field 31) only for points of a track (PointUtils.isRouteTrack). It is
 * [PointEditMeta.supportComment], the one flag of the meta that defaults to off and that no other
 * code turns on; IntentTaskHandler fills [PointEditMeta.comment] from the point for it.
 */
var PointEditMeta.trackOptionsEnabled: Boolean
    get() = supportComment
    set(value) {
        supportComment = value
    }
