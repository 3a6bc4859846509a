/*
 * Marks a List of enum constants as a Kotlin read-only mapped collection.
 */
package app.enums;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;

public interface EnumList<EntryType extends Enum<EntryType>> extends List<EntryType>, KMappedMarker {
}
