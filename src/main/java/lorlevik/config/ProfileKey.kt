package lorlevik.config

/**
 * Key of a routing-profile parameter rule: the router profile id (e.g. "LoMTB") and the name of
 * its parameter (e.g. "difficulty"). Used as a map key, so it compares by value.
 */
data class ProfileKey(
    /** router profile id, e.g. "LoMTB", "LoWalking" */
    val profileId: String,
    /** name of the profile parameter, e.g. "speed", "walking_speed" */
    val paramName: String
)
