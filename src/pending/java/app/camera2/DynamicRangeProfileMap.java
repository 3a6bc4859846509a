/*
 * Keeps a two-way static table between camera dynamic range profile keys and DynamicRangeType
 * values. It picks which supported key to use for a requested type. Each of the keys 1, 2, 4 and 8
 * maps to its own type. Four keys each map to each Dolby Vision type, and the reverse map lists
 * those keys in a fixed order.
 */
package app.camera2;

import android.hardware.camera2.params.DynamicRangeProfiles;

import app.animation.DynamicRangeSupport;
import app.locus.core.AppHelpers;
import app.util10.DynamicRangeType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class DynamicRangeProfileMap {

    public static final LinkedHashMap profileByKey;
    public static final LinkedHashMap keysByProfile;

    static {
        LinkedHashMap byKey = new LinkedHashMap();
        profileByKey = byKey;
        LinkedHashMap byProfile = new LinkedHashMap();
        keysByProfile = byProfile;

        byKey.put(1L, DynamicRangeType.STANDARD);
        // Keyed by the type just stored, so each of these types maps back to a one-element list.
        byProfile.put(profileByKey.get(1L), AppHelpers.singletonList(1L));

        byKey.put(2L, DynamicRangeType.HLG10);
        byProfile.put(profileByKey.get(2L), AppHelpers.singletonList(2L));

        byKey.put(4L, DynamicRangeType.HDR10);
        byProfile.put(profileByKey.get(4L), AppHelpers.singletonList(4L));

        byKey.put(8L, DynamicRangeType.HDR10_PLUS);
        byProfile.put(profileByKey.get(8L), AppHelpers.singletonList(8L));

        // The list order is the preference order in findMatchingProfile. Example: for
        // DOLBY_VISION_10B with supported keys {16, 64}, the result is 64 because 64 comes first
        // in the list.
        java.util.List typesList5 = AppHelpers.listOf(new Long[]{64L, 128L, 16L, 32L});
        for (Iterator iterator = typesList5.iterator(); iterator.hasNext(); ) {
            byKey.put(((Number) iterator.next()).longValue(), DynamicRangeType.DOLBY_VISION_10B);
        }
        byProfile.put(DynamicRangeType.DOLBY_VISION_10B, typesList5);

        java.util.List typesList6 = AppHelpers.listOf(new Long[]{1024L, 2048L, 256L, 512L});
        for (Iterator iterator = typesList6.iterator(); iterator.hasNext(); ) {
            byKey.put(((Number) iterator.next()).longValue(), DynamicRangeType.DOLBY_VISION_8B);
        }
        byProfile.put(DynamicRangeType.DOLBY_VISION_8B, typesList6);
    }

    /**
     * Returns the first key in the requested type's list that the device profiles support. Returns
     * null when the type has no entry or none of its keys is supported.
     */
    public static Long findMatchingProfile(DynamicRangeType requestedType, DynamicRangeProfiles dynamicRangeProfiles) {
        requestedType.getClass();
        dynamicRangeProfiles.getClass();
        Object obj2 = keysByProfile.get(requestedType);
        if (obj2 == null) {
            return null;
        }
        // The supported keys are looked up only after the type is known to be in the table.
        Set supportedProfileKeys = DynamicRangeSupport.getSupportedProfileKeys(dynamicRangeProfiles);
        supportedProfileKeys.getClass();
        Iterator iterator = ((Iterable) obj2).iterator();
        while (iterator.hasNext()) {
            long profileKey = ((Number) iterator.next()).longValue();
            if (supportedProfileKeys.contains(Long.valueOf(profileKey))) {
                return profileKey;
            }
        }
        return null;
    }
}
