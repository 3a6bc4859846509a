/*
 * Accumulates the fields of a Waypoint message and builds a Waypoint from them. The flow is
 * create, then mergeFromMessage or parsing in e, then buildPartial or the checked d. The presence
 * bitmask records which single-valued fields are set and whether the entries list is a private
 * mutable copy. The first six bits match Waypoint.bitField; the entries bit 64 has no counterpart
 * there, and style moves from 128 to 64.
 */
package app.message;

import app.receivers.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WaypointBuilder extends om0.k_2 {
    public List entries;
    public Detail style;
    /**
     * Bits 1, 2, 4, 8, 16 and 32 mark precision, scale, origin, size, position and mode as set; 64
     * marks entries as owned; 128 marks style as set.
     */
    public int presence;
    public int precision;
    public int scale;
    public Point origin;
    public int size;
    public Point position;
    public int mode;

    /**
     * No numeric defaults are set here, so precision, scale, size and mode start at 0. The entries
     * list starts on the shared immutable empty list.
     */
    public static WaypointBuilder create() {
        WaypointBuilder builder = new WaypointBuilder();
        Point point = Point.DEFAULT_INSTANCE;
        builder.origin = point;
        builder.position = point;
        builder.entries = Collections.EMPTY_LIST;
        builder.style = Detail.DEFAULT_INSTANCE;
        return builder;
    }

    @Override
    public final Object clone() {
        // The snapshot from buildPartial, which also freezes entries in this builder, is merged
        // into a fresh builder.
        WaypointBuilder builder = create();
        builder.mergeFromMessage(buildPartial());
        return builder;
    }

    @Override
    public final om0.b_2 d() {
        // Throws ServiceException when result.c() is false instead of returning the message.
        Waypoint result = buildPartial();
        if (result.c()) {
            return result;
        }
        throw new ServiceException();
    }

    @Override
    public final om0.j_2 e(om0.f_2 codedIn, om0.h_2 extensionRegistry) {
        Waypoint message = null;
        try {
            try {
                try {
                    // declares the parse exception for the catch below
                    if (false) {
                        throw (om0.r_2) null;
                    }
                    Waypoint.PARSER.getClass();
                    Waypoint parsedMessage = new Waypoint(codedIn, extensionRegistry);
                    mergeFromMessage(parsedMessage);
                    return this;
                } catch (om0.r_2 e) {
                    // The partly parsed Waypoint from the exception is merged in the finally block
                    // before the exception propagates.
                    message = (Waypoint) e.a;
                    throw e;
                }
            } finally {
                // keep whatever was parsed before the failure
                if (message != null) {
                    mergeFromMessage(message);
                }
            }
        } catch (Throwable th) {
            // Rethrows checked and unchecked throwables alike without wrapping.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final om0.j_2 f(om0.o_2 other) {
        mergeFromMessage((Waypoint) other);
        return this;
    }

    /**
     * Bits 1 to 32 are copied unchanged into bitField, and presence bit 128 becomes 64. For
     * example, presence 4 | 128 = 132 gives bitField 4 | 64 = 68.
     */
    public final Waypoint buildPartial() {
        Waypoint waypoint = new Waypoint(this);
        int mFrom = this.presence;
        int mTo = 1;
        if ((mFrom & 1) != 1) {
            mTo = 0;
        }
        waypoint.precision = precision;
        int mFrom1 = mFrom & 2;
        if (mFrom1 == 2) {
            mTo |= 2;
        }
        waypoint.scale = scale;
        int mFrom2 = mFrom & 4;
        if (mFrom2 == 4) {
            mTo |= 4;
        }
        waypoint.origin = origin;
        int mFrom3 = mFrom & 8;
        if (mFrom3 == 8) {
            mTo |= 8;
        }
        waypoint.size = size;
        int mFrom4 = mFrom & 16;
        if (mFrom4 == 16) {
            mTo |= 16;
        }
        waypoint.position = position;
        int mFrom5 = mFrom & 32;
        if (mFrom5 == 32) {
            mTo |= 32;
        }
        waypoint.mode = mode;
        if ((mFrom & 64) == 64) {
            entries = Collections.unmodifiableList(entries);
            // Freezes entries and clears bit 64, since the built Waypoint now holds the same list;
            // the next append copies it first.
            mFrom = this.presence & -65;
            this.presence = mFrom;
        }
        waypoint.entries = entries;
        int mFrom6 = mFrom & 128;
        if (mFrom6 == 128) {
            mTo |= 64;
        }
        waypoint.style = style;
        waypoint.bitField = mTo;
        return waypoint;
    }

    public final void mergeFromMessage(Waypoint other) {
        if (other == Waypoint.DEFAULT_INSTANCE) {
            return;
        }
        int otherBitField = other.bitField;
        if ((otherBitField & 1) == 1) {
            int precision = other.precision;
            this.presence |= 1;
            this.precision = precision;
        }
        if ((otherBitField & 2) == 2) {
            int scale = other.scale;
            this.presence |= 2;
            this.scale = scale;
        }
        if ((otherBitField & 4) == 4) {
            Point otherOrigin = other.origin;
            // An unset or default origin takes other's Point; otherwise the two are merged through
            // a PointBuilder seeded with ours.
            if ((this.presence & 4) != 4 || (origin = origin) == Point.DEFAULT_INSTANCE) {
                origin = otherOrigin;
            } else {
                PointBuilder pb = Point.toBuilder(origin);
                pb.mergeFromMessage(otherOrigin);
                origin = pb.buildPartial();
            }
            this.presence |= 4;
        }
        if ((otherBitField & 8) == 8) {
            int size = other.size;
            this.presence |= 8;
            this.size = size;
        }
        if ((otherBitField & 16) == 16) {
            Point otherPosition = other.position;
            if ((this.presence & 16) != 16 || (position = position) == Point.DEFAULT_INSTANCE) {
                position = otherPosition;
            } else {
                PointBuilder pb = Point.toBuilder(position);
                pb.mergeFromMessage(otherPosition);
                position = pb.buildPartial();
            }
            this.presence |= 16;
        }
        if ((otherBitField & 32) == 32) {
            int mode = other.mode;
            this.presence |= 32;
            this.mode = mode;
        }
        // An empty entries list adopts other's list by reference; a non-empty one is copied into
        // an ArrayList once and then appended to.
        if (!other.entries.isEmpty()) {
            if (entries.isEmpty()) {
                entries = other.entries;
                this.presence &= -65;
            } else {
                if ((this.presence & 64) != 64) {
                    entries = new ArrayList(entries);
                    this.presence |= 64;
                }
                entries.addAll(other.entries);
            }
        }
        // other's bit 64 is style, stored at presence bit 128.
        if ((otherBitField & 64) == 64) {
            Detail otherStyle = other.style;
            if ((this.presence & 128) != 128 || (style = style) == Detail.DEFAULT_INSTANCE) {
                style = otherStyle;
            } else {
                // The merged style is built from a fresh DetailBuilder that takes ours first and
                // other's second, then build.
                DetailBuilder sb = DetailBuilder.create();
                sb.mergeFrom(style);
                sb.mergeFrom(otherStyle);
                style = sb.build();
            }
            this.presence |= 128;
        }
        g(other);
        a = a.c(other.b);
    }

    /**
     * Erasure makes the cast a no-op, so the Throwable is rethrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
