/*
 * Holds four fixed lists of tag rules, one per tag key: surface, smoothness, sac_scale and
 * trail_visibility. Each list is built once as a static field, and every multiplier in them lies
 * above 1.0.
 */
package app.terrain;

import kotlin.collections.CollectionsKt;
import app.values.Triple;

import java.util.List;

// Each entry holds a tag key, a tag value and its multiplier.
public abstract class TerrainRules {
    /**
     * Surface values range from unhewn_cobblestone at 1.1 to snow and ice at 1.6; values not
     * listed have no entry.
     */
    public static final List surfaces = CollectionsKt.listOf(new Triple[]{
            new Triple("surface", "unhewn_cobblestone", 1.1),
            new Triple("surface", "cobblestone", 1.1),
            new Triple("surface", "gravel", 1.2),
            new Triple("surface", "rock", 1.4),
            new Triple("surface", "dirt", 1.2),
            new Triple("surface", "earth", 1.2),
            new Triple("surface", "grass", 1.2),
            new Triple("surface", "mud", 1.3),
            new Triple("surface", "sand", 1.3),
            new Triple("surface", "snow", 1.6),
            new Triple("surface", "ice", 1.6)});
    /**
     * Smoothness multipliers rise with the grade, from intermediate at 1.05 to impassable at 1.8.
     */
    public static final List smoothness = CollectionsKt.listOf(new Triple[]{
            new Triple("smoothness", "intermediate", 1.05),
            new Triple("smoothness", "bad", 1.1),
            new Triple("smoothness", "very_bad", 1.2),
            new Triple("smoothness", "horrible", 1.4),
            new Triple("smoothness", "very_horrible", 1.6),
            new Triple("smoothness", "impassable", 1.8)
    });
    /**
     * sac_scale has the widest spread: 1.1 for hiking up to 2.6 for difficult_alpine_hiking.
     */
    public static final List sacScale = CollectionsKt.listOf(new Triple[]{
            new Triple("sac_scale", "hiking", 1.1),
            new Triple("sac_scale", "mountain_hiking", 1.2),
            new Triple("sac_scale", "demanding_mountain_hiking", 1.6),
            new Triple("sac_scale", "alpine_hiking", 2.0),
            new Triple("sac_scale", "demanding_alpine_hiking", 2.4),
            new Triple("sac_scale", "difficult_alpine_hiking", 2.6)
    });
    /**
     * Trail visibility runs from 1.1 for intermediate to 1.5 for the value no.
     */
    public static final List trailVisibility = CollectionsKt.listOf(new Triple[]{
            new Triple("trail_visibility", "intermediate", 1.1),
            new Triple("trail_visibility", "bad", 1.2),
            new Triple("trail_visibility", "horrible", 1.3),
            new Triple("trail_visibility", "no", 1.5)
    });
}
