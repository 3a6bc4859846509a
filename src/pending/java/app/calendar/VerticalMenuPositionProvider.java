/*
 * Computes a menu's vertical position by summing terms: anchorBounds.b, plus the anchor
 * alignment's position over 0 to anchorBounds.c(), minus the menu alignment's position over 0 to
 * menuHeight, plus the offset. Unlike the horizontal version, the offset is never flipped, and
 * layout direction plays no part. Equality and hashing cover both alignments and the offset.
 */
package app.calendar;

import w3.h_2;

public final class VerticalMenuPositionProvider implements VerticalPositionProvider {
    public final h_2 anchorAlignment;
    public final int offset;
    public final h_2 menuAlignment;

    public VerticalMenuPositionProvider(final h_2 menuAlignment, final h_2 anchorAlignment, final int offset) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offset;
    }

    @Override
    public final int calculatePosition(final s5.k_2 anchorBounds, final long windowSize, final int menuHeight) {
        // With b = 100, an anchor alignment of 20, a menu alignment of 50 and offset 8, the result
        // is 100 + 20 - 50 + 8 = 78. windowSize is not read.
        return anchorBounds.b + this.anchorAlignment.a(0, anchorBounds.c()) + -this.menuAlignment.a(0, menuHeight) + this.offset;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof VerticalMenuPositionProvider && this.menuAlignment.equals(((VerticalMenuPositionProvider)o).menuAlignment) && this.anchorAlignment.equals(((VerticalMenuPositionProvider)o).anchorAlignment) && this.offset == ((VerticalMenuPositionProvider)o).offset);
    }

    @Override
    public final int hashCode() {
        // Built from each alignment's a value and the offset, which matches the fields that equals
        // compares.
        return v1.r_2.a(Float.hashCode(this.menuAlignment.a) * 31, this.anchorAlignment.a, 31) + Integer.hashCode(this.offset);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Vertical(menuAlignment=");
        sb.append(this.menuAlignment);
        sb.append(", anchorAlignment=");
        sb.append(this.anchorAlignment);
        sb.append(", offset=");
        return v1.r_2.n(sb, this.offset, ')');
    }
}
