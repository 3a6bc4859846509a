package app.points

/**
 * The item an image was taken at or attached to (an image's "parent"). [MapPoint] is the only
 * kind: a point with its ID, name and icon.
 */
sealed class SpeechPhrase
