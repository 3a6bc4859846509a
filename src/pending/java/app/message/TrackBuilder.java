/*
 * Accumulates the fields of a Track message and turns them into a Track. create fills in defaults,
 * mergeFromMessage copies the set fields of another Track in, and e parses a Track from coded
 * input and merges it. buildPartial, used by d and clone, produces the result. The presence
 * bitmask is the shared state: for single-valued fields it records which are set, and for list
 * fields it records whether the builder owns a private mutable copy. The builder's bit positions
 * differ from Track.bitField, so buildPartial and mergeFromMessage translate between them.
 */
package app.message;

import app.receivers.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackBuilder extends om0.k_2 {
    public List points;
    public Point origin;
    public List routes;
    public List notes;
    public List links;
    public List images;
    public Style style;
    public List extensions;
    public ContentFactory bounds;
    public List attachments;
    public List tags;
    public List extras;
    /**
     * Bits 1, 2, 4, 8, 16, 64, 128, 4096 and 16384 mark precision, scale, size, position,
     * altitude, origin, index, style and bounds as set. Bits 32, 256, 512, 1024, 2048, 8192,
     * 32768, 65536 and 131072 mark points, routes, notes, links, images, extensions, attachments,
     * tags and extras as mutable lists owned by this builder.
     */
    public int presence;
    public int precision;
    public int scale;
    public int size;
    public Point position;
    public int altitude;
    public int index;

    public static TrackBuilder create() {
        TrackBuilder builder = new TrackBuilder();
        // precision and scale start at 6, but their presence bits stay clear, so buildPartial does
        // not mark them as set in the Track unless a merge sets them.
        builder.precision = 6;
        builder.scale = 6;
        builder.position = Point.DEFAULT_INSTANCE;
        // Every list field starts on the shared immutable empty list with its owned bit clear.
        // mergeFromMessage either replaces that list or copies into an ArrayList before the first
        // append, so the shared list is never written.
        List list = Collections.EMPTY_LIST;
        builder.points = list;
        builder.origin = Point.DEFAULT_INSTANCE;
        builder.routes = list;
        builder.notes = list;
        builder.links = list;
        builder.images = list;
        builder.style = Style.DEFAULT_INSTANCE;
        builder.extensions = list;
        builder.bounds = ContentFactory.DEFAULT_INSTANCE;
        builder.attachments = list;
        builder.tags = list;
        builder.extras = list;
        return builder;
    }

    @Override
    public final Object clone() {
        // Snapshots this builder through buildPartial and merges the snapshot into a fresh
        // builder. buildPartial also freezes this builder's owned lists, so both builders then
        // share the frozen lists and each copies before its next append.
        TrackBuilder builder = create();
        builder.mergeFromMessage(buildPartial());
        return builder;
    }

    @Override
    public final om0.b_2 d() {
        // Unlike buildPartial, this checks the result: if result.c() is false, a ServiceException
        // is thrown instead of returning the Track.
        Track result = buildPartial();
        if (result.c()) {
            return result;
        }
        throw new ServiceException();
    }

    @Override
    public final om0.j_2 e(om0.f_2 codedIn, om0.h_2 extensionRegistry) {
        Track message = null;
        try {
            try {
                try {
                    // declares the parse exception for the catch below
                    if (false) {
                        throw (om0.r_2) null;
                    }
                    // Dereferences PARSER, which throws NullPointerException if it is null, before
                    // parsing directly with the Track constructor.
                    Track.PARSER.getClass();
                    Track parsedMessage = new Track(codedIn, extensionRegistry);
                    mergeFromMessage(parsedMessage);
                    return this;
                } catch (om0.r_2 e) {
                    // The exception carries the partly parsed Track in its field a. It is kept so
                    // the finally block can merge it before the exception propagates.
                    message = (Track) e.a;
                    throw e;
                }
            } finally {
                // keep whatever was parsed before the failure
                if (message != null) {
                    mergeFromMessage(message);
                }
            }
        } catch (Throwable th) {
            // Rethrows any Throwable, checked ones included, without wrapping, although the method
            // declares no checked exception.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final om0.j_2 f(om0.o_2 other) {
        // Anything other than a Track fails the cast with ClassCastException.
        mergeFromMessage((Track) other);
        return this;
    }

    /**
     * Copies every field into a new Track without validating it and translates presence into
     * Track.bitField. Builder bits 1 to 16 keep their values, 64 becomes 32, 128 becomes 64, 4096
     * becomes 128 and 16384 becomes 256. For example, presence 1 | 64 | 4096 = 4161 gives bitField
     * 1 | 32 | 128 = 161.
     */
    public final Track buildPartial() {
        Track tracker = new Track(this);
        int mFrom = this.presence;
        // mTo starts with bit 1 and drops it when precision is unset, so it is 0 or 1 before the
        // other bits are ORed in.
        int mTo = 1;
        if ((mFrom & 1) != 1) {
            mTo = 0;
        }
        tracker.precision = precision;
        int mFrom1 = mFrom & 2;
        if (mFrom1 == 2) {
            mTo |= 2;
        }
        tracker.scale = scale;
        int mFrom2 = mFrom & 4;
        if (mFrom2 == 4) {
            mTo |= 4;
        }
        tracker.size = size;
        int mFrom3 = mFrom & 8;
        if (mFrom3 == 8) {
            mTo |= 8;
        }
        tracker.position = position;
        int mFrom4 = mFrom & 16;
        if (mFrom4 == 16) {
            mTo |= 16;
        }
        tracker.altitude = altitude;
        if ((mFrom & 32) == 32) {
            // An owned list is wrapped as unmodifiable and its owned bit cleared, because the same
            // list now belongs to the Track. The next append in mergeFromMessage therefore copies
            // the list instead of changing the built message. Masking with -33 clears bit 32 only.
            points = Collections.unmodifiableList(points);
            mFrom &= -33;
            this.presence = mFrom;
        }
        tracker.points = points;
        int mFrom5 = mFrom & 64;
        if (mFrom5 == 64) {
            mTo |= 32;
        }
        tracker.origin = origin;
        int mFrom6 = mFrom & 128;
        if (mFrom6 == 128) {
            mTo |= 64;
        }
        tracker.index = index;
        if ((mFrom & 256) == 256) {
            // This is the same freeze step as for points, here on bit 256; the lists below repeat
            // it with their own bits.
            routes = Collections.unmodifiableList(routes);
            mFrom &= -257;
            this.presence = mFrom;
        }
        tracker.routes = routes;
        if ((mFrom & 512) == 512) {
            notes = Collections.unmodifiableList(notes);
            mFrom &= -513;
            this.presence = mFrom;
        }
        tracker.notes = notes;
        if ((mFrom & 1024) == 1024) {
            links = Collections.unmodifiableList(links);
            mFrom &= -1025;
            this.presence = mFrom;
        }
        tracker.links = links;
        if ((mFrom & 2048) == 2048) {
            images = Collections.unmodifiableList(images);
            mFrom &= -2049;
            this.presence = mFrom;
        }
        tracker.images = images;
        int mFrom7 = mFrom & 4096;
        if (mFrom7 == 4096) {
            mTo |= 128;
        }
        tracker.style = style;
        if ((mFrom & 8192) == 8192) {
            extensions = Collections.unmodifiableList(extensions);
            mFrom &= -8193;
            this.presence = mFrom;
        }
        tracker.extensions = extensions;
        int mFrom8 = mFrom & 16384;
        if (mFrom8 == 16384) {
            mTo |= 256;
        }
        tracker.bounds = bounds;
        if ((mFrom & 32768) == 32768) {
            attachments = Collections.unmodifiableList(attachments);
            mFrom &= -32769;
            this.presence = mFrom;
        }
        tracker.attachments = attachments;
        if ((mFrom & 65536) == 65536) {
            tags = Collections.unmodifiableList(tags);
            mFrom &= -65537;
            this.presence = mFrom;
        }
        tracker.tags = tags;
        if ((mFrom & 131072) == 131072) {
            extras = Collections.unmodifiableList(extras);
            mFrom &= -131073;
            this.presence = mFrom;
        }
        tracker.extras = extras;
        // List fields contribute no bits to bitField; only the translated single-valued fields do.
        tracker.bitField = mTo;
        return tracker;
    }

    /**
     * Merges another Track into this builder field by field. Single values present in other
     * overwrite ours, nested messages are merged when both sides have one, and lists are appended.
     * The default instance is skipped entirely.
     */
    public final void mergeFromMessage(Track other) {
        if (other == Track.DEFAULT_INSTANCE) {
            return;
        }
        int otherBitField = other.bitField;
        // Scalars are copied only when other's bit marks them as set, so unset values in other
        // never overwrite ours.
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
            int size = other.size;
            this.presence |= 4;
            this.size = size;
        }
        if ((otherBitField & 8) == 8) {
            Point otherPosition = other.position;
            // If ours is unset or still the default instance, other's Point is taken as it is.
            // Otherwise the two are combined through a PointBuilder seeded with ours.
            if ((this.presence & 8) != 8 || (position = position) == Point.DEFAULT_INSTANCE) {
                position = otherPosition;
            } else {
                PointBuilder pb = Point.toBuilder(position);
                pb.mergeFromMessage(otherPosition);
                position = pb.buildPartial();
            }
            this.presence |= 8;
        }
        if ((otherBitField & 16) == 16) {
            int altitude = other.altitude;
            this.presence |= 16;
            this.altitude = altitude;
        }
        // Lists merge by whether they have elements, not by a bit. An empty list here adopts
        // other's list by reference with the owned bit cleared. A non-empty list is copied into an
        // ArrayList once and then appended to. For example, points [a] not owned plus other [b, c]
        // becomes a new ArrayList [a, b, c] with bit 32 set.
        if (!other.points.isEmpty()) {
            if (points.isEmpty()) {
                points = other.points;
                this.presence &= -33;
            } else {
                if ((this.presence & 32) != 32) {
                    points = new ArrayList(points);
                    this.presence |= 32;
                }
                points.addAll(other.points);
            }
        }
        if ((otherBitField & 32) == 32) {
            Point otherOrigin = other.origin;
            // origin sits at bit 32 in other.bitField but at bit 64 in presence.
            if ((this.presence & 64) != 64 || (origin = origin) == Point.DEFAULT_INSTANCE) {
                origin = otherOrigin;
            } else {
                PointBuilder pb = Point.toBuilder(origin);
                pb.mergeFromMessage(otherOrigin);
                origin = pb.buildPartial();
            }
            this.presence |= 64;
        }
        // other's bit 64 is index, stored at presence bit 128.
        if ((otherBitField & 64) == 64) {
            int index = other.index;
            this.presence |= 128;
            this.index = index;
        }
        // routes, notes, links, images, extensions, attachments, tags and extras follow the same
        // adopt-or-copy-then-append rule as points.
        if (!other.routes.isEmpty()) {
            if (routes.isEmpty()) {
                routes = other.routes;
                this.presence &= -257;
            } else {
                if ((this.presence & 256) != 256) {
                    routes = new ArrayList(routes);
                    this.presence |= 256;
                }
                routes.addAll(other.routes);
            }
        }
        if (!other.notes.isEmpty()) {
            if (notes.isEmpty()) {
                notes = other.notes;
                this.presence &= -513;
            } else {
                if ((this.presence & 512) != 512) {
                    notes = new ArrayList(notes);
                    this.presence |= 512;
                }
                notes.addAll(other.notes);
            }
        }
        if (!other.links.isEmpty()) {
            if (links.isEmpty()) {
                links = other.links;
                this.presence &= -1025;
            } else {
                if ((this.presence & 1024) != 1024) {
                    links = new ArrayList(links);
                    this.presence |= 1024;
                }
                links.addAll(other.links);
            }
        }
        if (!other.images.isEmpty()) {
            if (images.isEmpty()) {
                images = other.images;
                this.presence &= -2049;
            } else {
                if ((this.presence & 2048) != 2048) {
                    images = new ArrayList(images);
                    this.presence |= 2048;
                }
                images.addAll(other.images);
            }
        }
        // other's bit 128 is style, stored at presence bit 4096; when both sides have a style,
        // they are merged through a StyleBuilder seeded with ours.
        if ((otherBitField & 128) == 128) {
            Style otherStyle = other.style;
            if ((this.presence & 4096) != 4096 || (style = style) == Style.DEFAULT_INSTANCE) {
                style = otherStyle;
            } else {
                StyleBuilder sb = Style.toBuilder(style);
                sb.mergeFromMessage(otherStyle);
                style = sb.buildPartial();
            }
            this.presence |= 4096;
        }
        if (!other.extensions.isEmpty()) {
            if (extensions.isEmpty()) {
                extensions = other.extensions;
                this.presence &= -8193;
            } else {
                if ((this.presence & 8192) != 8192) {
                    extensions = new ArrayList(extensions);
                    this.presence |= 8192;
                }
                extensions.addAll(other.extensions);
            }
        }
        if ((otherBitField & 256) == 256) {
            ContentFactory otherBounds = other.bounds;
            // other's bit 256 is bounds, stored at presence bit 16384; here the merge goes through
            // ContentFactoryBuilder.mergeFrom and build rather than buildPartial.
            if ((this.presence & 16384) != 16384 || (bounds = bounds) == ContentFactory.DEFAULT_INSTANCE) {
                bounds = otherBounds;
            } else {
                ContentFactoryBuilder cfb = ContentFactory.toBuilder(bounds);
                cfb.mergeFrom(otherBounds);
                bounds = cfb.build();
            }
            this.presence |= 16384;
        }
        if (!other.attachments.isEmpty()) {
            if (attachments.isEmpty()) {
                attachments = other.attachments;
                this.presence &= -32769;
            } else {
                if ((this.presence & 32768) != 32768) {
                    attachments = new ArrayList(attachments);
                    this.presence |= 32768;
                }
                attachments.addAll(other.attachments);
            }
        }
        if (!other.tags.isEmpty()) {
            if (tags.isEmpty()) {
                tags = other.tags;
                this.presence &= -65537;
            } else {
                if ((this.presence & 65536) != 65536) {
                    tags = new ArrayList(tags);
                    this.presence |= 65536;
                }
                tags.addAll(other.tags);
            }
        }
        if (!other.extras.isEmpty()) {
            if (extras.isEmpty()) {
                extras = other.extras;
                this.presence &= -131073;
            } else {
                if ((this.presence & 131072) != 131072) {
                    extras = new ArrayList(extras);
                    this.presence |= 131072;
                }
                extras.addAll(other.extras);
            }
        }
        g(other);
        a = a.c(other.b);
    }

    /**
     * Type erasure turns the cast into a no-op, so the original Throwable is thrown unchanged. The
     * RuntimeException return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
