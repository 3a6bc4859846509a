package app.enums;

import app.request.api.Sequence;

import java.util.List;

/**
 * A List of enum constants that is also usable as a Sequence.
 */
public interface EnumList<EntryType extends Enum<EntryType>> extends List<EntryType>, Sequence {
}
