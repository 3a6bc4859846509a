package app.rating

/**
 * One entry of a rating list; [RatingEntryEmpty] stands for a slot without a rating.
 */
abstract class RatingEntry

/**
 * The entry of a slot that holds no rating.
 */
object RatingEntryEmpty : RatingEntry()
