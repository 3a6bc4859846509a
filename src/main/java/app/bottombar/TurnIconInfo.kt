package app.bottombar

import locus.api.objects.geoData.Point

/**
 * Icon of a turn in the navigation panel, compared by value: the direction drawable [iconRes], the target
 * [point] (its own icon is shown over the direction; null when guidance is inactive) and whether the voice is
 * muted ([isMuted]: a mute mark is drawn over the big icon).
 */
data class TurnIconInfo(
    @JvmField val iconRes: Int,
    @JvmField val point: Point?,
    @JvmField val isMuted: Boolean,
)
