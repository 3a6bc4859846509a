/*
 * Turns the "mtb:scale" tag of a way into a demanding-terrain warning whose severity depends on
 * the routing profile. Each direction's scale text is mapped to a number, with -100 for a missing
 * or unknown value, and the larger direction decides both the level and the geometry. That level
 * is then tested against profile-specific bands: LoMTB tolerates more before warning than
 * LoTouring, and the two gravel profiles sit in between. Profiles outside these four, and levels
 * below every band, give null; edges are not read.
 */
package routing.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;
import com.dradenia.brouterwrapper.service.model.warnings.WarningGeometry;

import kotlin.ranges.IntProgression;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import routing.WarningContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MtbScaleWarning implements WarningRule {

    /**
     * Each scale step adds 50 up to "2+" (450) and 100 after it, so a band limit such as 350
     * separates "2-" from "2" and 451 starts at "3".
     */
    public final static Map<String, Integer> mtbScaleLevels = MapsKt.mapOf(new Pair[]{
            new Pair("0-", 50),
            new Pair("0", 100),
            new Pair("0+", 150),
            new Pair("1-", 200),
            new Pair("1", 250),
            new Pair("1+", 300),
            new Pair("2-", 350),
            new Pair("2", 400),
            new Pair("2+", 450),
            new Pair("3", 500),
            new Pair("4", 600),
            new Pair("5", 700),
            new Pair("6", 800)});

    @Override
    public final WarningDescriptorHashReduced describe(WarningContext wContext, List<?> edges, String supportedProfile) {
        // Handle MTB scale
        int mtbScaleLv1 = -100;
        // Text not in the map, including a missing tag, leaves the level at -100, below every
        // band, so that direction alone never warns.
        Integer type1 = mtbScaleLevels.get(wContext.forwardTags.get("mtb:scale"));
        if (type1 != null) {
            mtbScaleLv1 = type1;
        }
        int mtbScaleLv2 = -100;
        Integer type2 = mtbScaleLevels.get(wContext.backwardTags.get("mtb:scale"));
        if (type2 != null) {
            mtbScaleLv2 = type2;
        }

        int mtbScaleLvMax;
        WarningGeometry mtbWarningGeo;
        // Only a strictly higher forward level yields POINT; ties, including both directions
        // missing at -100, take the backward level and LINESTRING.
        if (mtbScaleLv1 > mtbScaleLv2) {
            mtbScaleLvMax = mtbScaleLv1;
            mtbWarningGeo = WarningGeometry.POINT;
        } else {
            mtbScaleLvMax = mtbScaleLv2;
            mtbWarningGeo = WarningGeometry.LINESTRING;
        }

        Set<String> gravelTags = ArraysKt.toSet(new String[]{"LoGravel", "LoGravel2"});

        // Only getLast is read from these progressions, and each lower bound is written again as a
        // literal in the matching test, so changing a band means changing both places.
        IntProgression mtbEasy = new IntProgression(351, 450, 1);
        IntProgression mtbMedium = new IntProgression(451, 550, 1);
        IntProgression mtbDifficult = new IntProgression(551, 10000, 1);
        IntProgression gravelEasy = new IntProgression(200, 299, 1);
        IntProgression gravelMedium = new IntProgression(300, 349, 1);
        IntProgression gravelDifficult = new IntProgression(350, 10000, 1);
        IntProgression touringEasy = new IntProgression(200, 249, 1);
        IntProgression touringMedium = new IntProgression(250, 299, 1);
        IntProgression touringDifficult = new IntProgression(300, 10000, 1);
        // A null profile throws NullPointerException here. For LoMTB, "2" (400) and "2+" (450)
        // give LOW, "3" (500) MEDIUM, and "4" to "6" HIGH; "2-" (350) and below give null.
        if (supportedProfile.equals("LoMTB")) {
            if (mtbScaleLvMax <= mtbEasy.getLast() && 351 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_low.svg",
                        Severity.LOW,
                        21);
            } else if (mtbScaleLvMax <= mtbMedium.getLast() && 451 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_medium.svg",
                        Severity.MEDIUM,
                        41);
            } else if (mtbScaleLvMax <= mtbDifficult.getLast() && 551 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_high.svg",
                        Severity.HIGH,
                        77);
            }
        } else if (supportedProfile.equals("LoTouring")) {
            // For LoTouring, "1-" (200) gives LOW, "1" (250) MEDIUM, and "1+" (300) or harder
            // HIGH, so "0+" (150) and easier give null.
            if (mtbScaleLvMax <= touringEasy.getLast() && 200 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_low.svg",
                        Severity.LOW,
                        21);
            } else if (mtbScaleLvMax <= touringMedium.getLast() && 250 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_medium.svg",
                        Severity.MEDIUM,
                        41);
            } else if (mtbScaleLvMax <= touringDifficult.getLast() && 300 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_high.svg",
                        Severity.HIGH,
                        77);
            }
        } else if (gravelTags.contains(supportedProfile)) {
            // For LoGravel and LoGravel2, "1-" and "1" give LOW, "1+" (300) MEDIUM, and "2-" (350)
            // or harder HIGH.
            if (mtbScaleLvMax <= gravelEasy.getLast() && 200 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_low.svg",
                        Severity.LOW,
                        21);
            } else if (mtbScaleLvMax <= gravelMedium.getLast() && 300 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_medium.svg",
                        Severity.MEDIUM,
                        41);
            } else if (mtbScaleLvMax <= gravelDifficult.getLast() && 350 <= mtbScaleLvMax) {
                return createDescriptor(
                        wContext,
                        mtbWarningGeo,
                        "https://icons.example/warnings-icons/severity-colored/warning_SAC_high.svg",
                        Severity.HIGH,
                        77);
            }
        }
        // Reached for unlisted profiles or a level below the profile's lowest band.
        return null;
    }

    /**
     * Every result shares the "mtb_scale" key, title and -17; only geometry, icon, severity and
     * the type number (21, 41 or 77) vary with the band.
     */
    private WarningDescriptorHashReduced createDescriptor(
            WarningContext wContext,
            WarningGeometry warningGeo,
            String icon,
            Severity severity,
            int typeId) {
        return new WarningDescriptorHashReduced(
                -1,
                -1,
                "mtb_scale",
                warningGeo,
                "Demanding terrain",
                icon,
                severity,
                -17,
                typeId,
                wContext);
    }

}
