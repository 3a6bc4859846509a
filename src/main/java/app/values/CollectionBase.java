package app.values;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Abstract base joining Collection with KMappedMarker; it adds no members.
 */
public abstract class CollectionBase implements Collection, KMappedMarker {
}
