package app.navigation2

/** Immutable state with data ready to display. */
data class Ready(
    val hasNavCommands: Boolean,
    val isRoundTrack: Boolean,
    val indexOfTrackpoint: Int,
    val navReverse: Boolean,
    val navFromSelected: Boolean,
    val shiftRoundTripStart: Boolean,
    val selectedPresetId: Long,
    val presetItems: List<PresetItem>,
    val guidanceReverse: Boolean
) : UiState()
