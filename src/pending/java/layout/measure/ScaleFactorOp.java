/*
 * Computes a packed scale factor for fitting a source size into a destination size, with the mode
 * chosen by kind. It also serves as a slot policy that never reuses a slot. computeScaleFactor
 * unpacks width and height floats from each packed long, divides destination by source per axis,
 * and packs the result the same way.
 */
package layout.measure;

import app.collection.SlotIdSet;

public final class ScaleFactorOp implements ScaleMode, PageFlags {
    /**
     * Kind 0 is handled by the default scale mode.
     */
    public static final ScaleFactorOp INSTANCE = new ScaleFactorOp(0);
    public final int kind;

    public ScaleFactorOp(int kind) {
        this.kind = kind;
    }

    // sizes and the result are packed as two floats: x in the high, y in the low 32 bits
    @Override
    public long computeScaleFactor(long srcSize, long dstSize) {
        switch (this.kind) {
            // Takes the larger per-axis ratio for both axes: a 100x50 source into 200x200 gives
            // max(2, 4) = 4, packed as (4, 4). A zero source size divides to infinity or NaN.
            case 1: {
                float max = Math.max(Float.intBitsToFloat((int) (dstSize >> 32)) / Float.intBitsToFloat((int) (srcSize >> 32)),
                        Float.intBitsToFloat((int) (dstSize & 0xffffffffL))
                        / Float.intBitsToFloat((int) (srcSize & 0xffffffffL)));
                long packed = (long) Float.floatToRawIntBits(max) << 32 | Float.floatToRawIntBits(max) & 0xffffffffL;
                int id = ScaleValue.id;
                return packed;
            }
            // Scales each axis on its own, so the aspect ratio is not kept: 100x50 into 200x200
            // gives (2, 4).
            case 2: {
                float scaleX = Float.intBitsToFloat((int) (dstSize >> 32)) / Float.intBitsToFloat((int) (srcSize >> 32));
                float scaleY = Float.intBitsToFloat((int) (dstSize & 0xffffffffL))
                        / Float.intBitsToFloat((int) (srcSize & 0xffffffffL));
                long packed = (long) Float.floatToRawIntBits(scaleX) << 32 | Float.floatToRawIntBits(scaleY) & 0xffffffffL;
                int id = ScaleValue.id;
                return packed;
            }
            case 3: {
                // Applies one uniform value from minScale to both axes.
                float scale = AuthUser.minScale(srcSize, dstSize);
                long packed = (long) Float.floatToRawIntBits(scale) << 32 | Float.floatToRawIntBits(scale) & 0xffffffffL;
                int id = ScaleValue.id;
                return packed;
            }
            default: {
                long packed;
                // A source that already fits on both axes keeps scale 1, so 100x50 into 200x200
                // gives (1, 1), while 400x50 into 200x200 uses minScale instead.
                if (Float.intBitsToFloat((int) (srcSize >> 32)) <= Float.intBitsToFloat((int) (dstSize >> 32))
                        && Float.intBitsToFloat((int) (srcSize & 0xffffffffL))
                        <= Float.intBitsToFloat((int) (dstSize & 0xffffffffL))) {
                    packed = (long) Float.floatToRawIntBits(1.0f) << 32 | Float.floatToRawIntBits(1.0f) & 0xffffffffL;
                    int id = ScaleValue.id;
                } else {
                    float scale = AuthUser.minScale(srcSize, dstSize);
                    packed = (long) Float.floatToRawIntBits(scale) << 32 | Float.floatToRawIntBits(scale) & 0xffffffffL;
                    int id = ScaleValue.id;
                }
                return packed;
            }
        }
    }

    @Override
    public boolean areCompatible(Object slotId, Object reusableSlotId) {
        // No two slot ids are ever compatible, so no slot is reused.
        return false;
    }

    @Override
    public void retainSlots(SlotIdSet slotIds) {
        // Drops every retained slot.
        slotIds.clear();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 5:
                return "ReusedSlotId";
            default:
                return super.toString();
        }
    }
}
