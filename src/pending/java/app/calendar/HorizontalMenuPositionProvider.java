/*
 * Computes a menu's horizontal position relative to its anchor. It measures an alignment point
 * inside the anchor's width and another inside the menu's width, then combines them with the
 * anchor's a edge and a direction-signed pixel offset. Equality and hashing cover both alignments
 * and the offset, so equal configurations compare equal.
 */
package app.calendar;

import w3.g_2;

public final class HorizontalMenuPositionProvider implements HorizontalPositionProvider {
    public final g_2 anchorAlignment;
    public final int offset;
    public final g_2 menuAlignment;

    public HorizontalMenuPositionProvider(final g_2 menuAlignment, final g_2 anchorAlignment, final int offset) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offset;
    }

    @Override
    public final int calculatePosition(final s5.k_2 anchorBounds, final long windowSize, final int menuWidth, final s5.m layoutDirection) {
        // Both alignments are evaluated from 0, so each returns a position within its own span:
        // the anchor's f() width or menuWidth.
        final int anchorPosition = this.anchorAlignment.a(0, anchorBounds.f(), layoutDirection);
        final int menuPosition = this.menuAlignment.a(0, menuWidth, layoutDirection);
        int offset;
        // The offset is negated for any direction other than Ltr. An offset of 8 becomes -8 in
        // right-to-left layouts.
        if (layoutDirection == s5.m.Ltr) {
            offset = this.offset;
        }
        else {
            offset = -this.offset;
        }
        // The menu alignment position is passed negated, so the menu's own alignment point is what
        // lands on the anchor's point. windowSize is not read here.
        return q4.c_2.c(anchorBounds.a, anchorPosition, -menuPosition, offset);
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof HorizontalMenuPositionProvider && this.menuAlignment.equals(((HorizontalMenuPositionProvider)o).menuAlignment) && this.anchorAlignment.equals(((HorizontalMenuPositionProvider)o).anchorAlignment) && this.offset == ((HorizontalMenuPositionProvider)o).offset);
    }

    @Override
    public final int hashCode() {
        // Built from each alignment's a value and the offset, which matches the fields that equals
        // compares.
        return v1.r_2.a(Float.hashCode(this.menuAlignment.a) * 31, this.anchorAlignment.a, 31) + Integer.hashCode(this.offset);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Horizontal(menuAlignment=");
        sb.append(this.menuAlignment);
        sb.append(", anchorAlignment=");
        sb.append(this.anchorAlignment);
        sb.append(", offset=");
        return v1.r_2.n(sb, this.offset, ')');
    }
}
