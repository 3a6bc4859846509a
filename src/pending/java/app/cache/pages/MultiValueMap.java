/*
 * Wraps an i0_2 whose values are either single objects or f0_2 instances, and forwards equals,
 * hashCode and toString to it. Two static helpers work on such a map directly. popValue handles
 * the entry reached through g(null). flattenValues gathers every stored value into one f0_2.
 */
package app.cache.pages;

import s1.f0_2;
import s1.i0_2;
import s1.n0_2;

public final class MultiValueMap {
    public final i0_2 map;

    public MultiValueMap(i0_2 scatterMap) {
        this.map = scatterMap;
    }

    /**
     * Equal only to another MultiValueMap whose wrapped map is equal; hashCode uses the same map,
     * so the two agree.
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof MultiValueMap) && this.map.equals(((MultiValueMap) obj).map);
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public final String toString() {
        return "MultiValueMap(map=" + this.map + ")";
    }

    /**
     * Returns null when g(null) yields null; an f0_2 for which h() holds goes to
     * ThrowHelpers.noSuchElement and, if that returns, also yields null.
     */
    public static final Object popValue(i0_2 scatterMap) {
        Object obj = scatterMap.g(null);
        if (obj == null) {
            return null;
        }
        if (obj instanceof f0_2) {
            f0_2 objectList = (f0_2) obj;
            if (objectList.h()) {
                util.ThrowHelpers.noSuchElement("List is empty.");
                return null;
            }
            // Works at index b - 1: with b = 3 the element at 2 is read with f and then k(2) is
            // called; afterwards l(null) runs when h() holds, and the map entry is rewritten when
            // b has dropped to 1.
            int lastIndex = objectList.b - 1;
            Object removeAt = objectList.f(lastIndex);
            objectList.k(lastIndex);
            if (objectList.h()) {
                scatterMap.l(null);
            }
            // A single remaining value is stored directly instead of in a list.
            if (objectList.b == 1) {
                scatterMap.n(null, objectList.e());
            }
            return removeAt;
        }
        // A value that is not an f0_2 is returned after l(null), with no list handling.
        scatterMap.l(null);
        return obj;
    }

    public static final f0_2 flattenValues(i0_2 scatterMap) {
        // When i() holds, the shared n0_2.b is returned instead of a new f0_2, so every such call
        // gets the same object.
        if (scatterMap.i()) {
            f0_2 objectList = n0_2.b;
            return objectList;
        }
        f0_2 objectList2 = new f0_2();
        Object[] objArr = scatterMap.c;
        long[] jArr = scatterMap.a;
        // length is a.length - 2, so groups 0 through a.length - 2 are scanned; with fewer than
        // two longs the loop never runs and the result stays a new, untouched f0_2.
        int length = jArr.length - 2;
        if (length >= 0) {
            int i = 0;
            // Walks the metadata groups and collects values of occupied slots.
            while (true) {
                long j = jArr[i];
                // A group whose masked value equals the constant is skipped whole; otherwise its
                // bytes are tested one by one, lowest first.
                if (((~(j << 7)) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                    // i2 is 8 for every group before the last and 7 for the last: for i < length,
                    // ~(i - length) is non-negative and the shift gives 0, while i == length gives
                    // ~0 = -1 and a shift result of 1.
                    int i2 = 8 - ((~(i - length)) >>> 31);
                    for (int i3 = 0; i3 < i2; i3++) {
                        if ((255 & j) < 128) {
                            // Slot i3 of group i sits at i * 8 + i3 in c, e.g. group 2, byte 3
                            // reads c[19].
                            Object obj = objArr[(i << 3) + i3];
                            // An f0_2 value is passed whole to c on the result, and any other
                            // object to a.
                            if (obj instanceof f0_2) {
                                objectList2.c((f0_2) obj);
                            } else {
                                objectList2.a(obj);
                            }
                        }
                        j >>= 8;
                    }
                    // Only the last group has i2 below 8, so this ends the scan; the i == length
                    // check does the same when the last group is skipped whole.
                    if (i2 != 8) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                }
                i++;
            }
        }
        return objectList2;
    }
}
