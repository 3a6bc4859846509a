package recording

/**
 * State of the track recording as the Gear objects carry it: one byte, [code], per state.
 */
enum class RecordingState(val code: Byte) {

    NOT_RECORDING(0),
    RECORDING(1),
    PAUSED(2)
}
