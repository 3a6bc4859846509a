package app.premium;

/**
 * Represents a possible transition between two potential purchase options.
 */
public enum PlanTransition {
    /**
     * PlanSwitchMaps indexes by these ordinals, so reordering constants remaps its lookups.
     */
    NO_TRANSITION,
    GOLD_OT_SILVER_OT,
    SILVER_OT_GOLD_OT,
    SAME_TIER_OT_OT,
    SILVER_SUBS_GOLD_OT,
    SILVER_OT_GOLD_SUBS,
    SAME_TIER_OT_SUBS,
    GOLD_OT_SILVER_SUBS,
    UNDEFINED
}
