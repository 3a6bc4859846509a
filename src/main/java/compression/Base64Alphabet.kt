package compression

/**
 * The 64 URL-safe characters that the route planner's shared-plan compression writes, one for
 * each 6-bit group (SharePlanViewModel); app.planurl.PlanUrlDecoder reads the same alphabet back.
 */
object Base64Alphabet {
    /** Character of each 6-bit value, in value order. */
    const val chars: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+-$"
}
