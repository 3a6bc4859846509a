/*
 * Immutable value holding four float paddings: start, end, top and bottom. equals, hashCode and
 * toString all cover every field, so two instances with the same four numbers act as the same key.
 */
package app.glance;

import v1.HashUtils;

public final class AbsolutePixelPadding {
    public final float start;
    public final float end;
    public final float top;
    public final float bottom;

    public AbsolutePixelPadding(float start, float end, float top, float bottom){
        this.start = start;
        this.end = end;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Fields are compared with Float.compare, not ==, so NaN equals NaN, while 0.0f and -0.0f
     * count as different.
     */
    public final boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(!(other instanceof AbsolutePixelPadding)){
            return false;
        }
        AbsolutePixelPadding value = (AbsolutePixelPadding) other;
        if(Float.compare(this.start, value.start) != 0){
            return false;
        }
        if(Float.compare(this.end, value.end) != 0){
            return false;
        }
        if(Float.compare(this.top, value.top) != 0){
            return false;
        }
        if(Float.compare(this.bottom, value.bottom) != 0){
            return false;
        }
        return true;
    }

    /**
     * start is hashed and scaled by 31, then end and top are folded in through HashUtils.combine
     * with factor 31; bottom's hash is added last without scaling.
     */
    public final int hashCode(){
        int startHash = Float.hashCode(this.start);
        return Float.hashCode(this.bottom) + HashUtils.combine(HashUtils.combine(startHash * 31, this.end, 31), this.top, 31);
    }

    /**
     * Example: new AbsolutePixelPadding(1f, 2f, 0f, 0f) prints as AbsolutePixelPadding(start=1.0,
     * end=2.0, top=0.0, bottom=0.0).
     */
    public final String toString(){
        final float start = this.start;
        final float end = this.end;
        final float top = this.top;
        final float bottom = this.bottom;
        StringBuilder sb = new StringBuilder();
        sb.append("AbsolutePixelPadding(start=");
        sb.append(start);
        sb.append(", end=");
        sb.append(end);
        sb.append(", top=");
        sb.append(top);
        sb.append(", bottom=");
        sb.append(bottom);
        sb.append(')');
        return sb.toString();
    }
}
