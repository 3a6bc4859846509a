package ratings

/**
 * The GCVote rating of one geocache: [code] the cache code it belongs to, [average] the average
 * vote, [votes] how many votes were given and [userVote] the user's own vote. From its callers
 * (PointDetailViewModel's rating refresh, LoadGcVoteFragment): these are what GeocachingData keeps
 * as its vote fields (c1 number of votes, d1 average vote, e1 own vote).
 */
class Rating(
    @JvmField val code: String,
    @JvmField val average: Float,
    @JvmField val votes: Int,
    @JvmField val userVote: Float
)
