/*
 * An immutable header record with fourteen fields: its length, the offset and length of the labels
 * area, dataOffsetMultiplier, a CodingType with a codepage, the offset and length of a POI area
 * with a multiplier and a global mask, and four TableSections for country, region, city and zip.
 * Equality checks every field: scalars by value, coding by identity, and the sections through
 * TableSection.equals. The hash folds all fourteen fields in the same order, so equal headers hash
 * alike. toString lists every field in declaration order.
 */
package app.diskimage;

import app.camera4.CameraUtils;
import app.dialog.MiscUtilsKt;
import app.hash.HashUtils;

// class: LblHeader
public final class LblHeader {
    public final int headerLength;
    public final long labelsOffset;
    public final long labelsLength;
    public final int dataOffsetMultiplier;
    public final CodingType coding;
    public final int codepage;
    public final long poiOffset;
    public final long poiLength;
    public final int poiMultiplier;
    public final int poiGlobalMask;
    public final TableSection country;
    public final TableSection region;
    public final TableSection city;
    public final TableSection zip;
    /**
     * The arguments follow field order. coding and all four sections must be non-null, because
     * hashCode calls hashCode on each and equals calls equals on the sections.
     */
    public LblHeader(int headerLength,
                     long labelsOffset,
                     long labelsLength,
                     int dataOffsetMultiplier,
                     CodingType coding,
                     int codepage,
                     long poiOffset,
                     long poiLength,
                     int poiMultiplier,
                     int poiGlobalMask,
                     TableSection country,
                     TableSection region,
                     TableSection city,
                     TableSection zip) {
        this.headerLength = headerLength;
        this.labelsOffset = labelsOffset;
        this.labelsLength = labelsLength;
        this.dataOffsetMultiplier = dataOffsetMultiplier;
        this.coding = coding;
        this.codepage = codepage;
        this.poiOffset = poiOffset;
        this.poiLength = poiLength;
        this.poiMultiplier = poiMultiplier;
        this.poiGlobalMask = poiGlobalMask;
        this.country = country;
        this.region = region;
        this.city = city;
        this.zip = zip;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LblHeader)) return false;
        final LblHeader that = (LblHeader) other;
        if (this.headerLength != that.headerLength) return false;
        if (this.labelsOffset != that.labelsOffset) return false;
        if (this.labelsLength != that.labelsLength) return false;
        if (this.dataOffsetMultiplier != that.dataOffsetMultiplier) return false;
        if (this.coding != that.coding) return false;
        if (this.codepage != that.codepage) return false;
        if (this.poiOffset != that.poiOffset) return false;
        if (this.poiLength != that.poiLength) return false;
        if (this.poiMultiplier != that.poiMultiplier) return false;
        if (this.poiGlobalMask != that.poiGlobalMask) return false;
        // Sections are compared last; TableSection.equals matches offset, length and recordSize.
        if (!this.country.equals(that.country)) return false;
        if (!this.region.equals(that.region)) return false;
        if (!this.city.equals(that.city)) return false;
        return this.zip.equals(that.zip);
    }
    @Override
    public final int hashCode() {
        // Longs are folded through MiscUtilsKt.hashWithLong and ints through
        // HashUtils.combineHash, and objects are added inline then multiplied by 31. The final zip
        // term is added without a multiply.
        int result = Integer.hashCode(headerLength);
        result = MiscUtilsKt.hashWithLong(result * 31, this.labelsOffset, 31);
        result = MiscUtilsKt.hashWithLong(result, this.labelsLength, 31);
        result = HashUtils.combineHash(dataOffsetMultiplier, result, 31);
        result = (coding.hashCode() + result) * 31;
        result = HashUtils.combineHash(codepage, result, 31);
        result = MiscUtilsKt.hashWithLong(result, this.poiOffset, 31);
        result = MiscUtilsKt.hashWithLong(result, this.poiLength, 31);
        result = HashUtils.combineHash(poiMultiplier, result, 31);
        result = HashUtils.combineHash(poiGlobalMask, result, 31);
        result = (country.hashCode() + result) * 31;
        result = (region.hashCode() + result) * 31;
        result = (city.hashCode() + result) * 31;
        return zip.hashCode() + result;
    }
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LblHeader(headerLength=");
        sb.append(this.headerLength).append(", labelsOffset=").append(this.labelsOffset);
        HashUtils.appendLabeledLong(sb, ", labelsLength=", this.labelsLength, ", dataOffsetMultiplier=");
        sb.append(this.dataOffsetMultiplier).append(", coding=").append(this.coding);
        sb.append(", codepage=").append(this.codepage).append(", poiOffset=").append(this.poiOffset);
        HashUtils.appendLabeledLong(sb, ", poiLength=", this.poiLength, ", poiMultiplier=");
        // CameraUtils.appendAll writes poiMultiplier, then the labelled poiGlobalMask, then the ",
        // country=" label, so the next line only appends the section values.
        CameraUtils.appendAll(this.poiMultiplier, this.poiGlobalMask, ", poiGlobalMask=", ", country=", sb);
        sb.append(this.country).append(", region=").append(this.region).append(", city=");
        sb.append(this.city).append(", zip=").append(this.zip).append(")");
        return sb.toString();
    }
}
