package command

/**
 * Command of a Gear data object: the first byte that [com.dradenia.locus.basic.addon.gear.common.GearStorable]
 * writes, by which the other side tells the objects apart.
 */
enum class Command(val code: Byte) {

    MAP_PREVIEW(0),
    HAND_SHAKE(1),
    TRACK_REC(2),
    TRACK_REC_PROFILE_INFO(3),
    TRACK_REC_CHANGE_STATE(4),
    ADD_WP(5),
    SENSOR_DATA(6),
    API_EVENT(7),
    ANALYTICS_EVENT(8)
}
