package app.lookup;

/**
 * Companion object of a coded enum (QueryType.LOOKUP). The enum's codes are matched back by
 * scanning its VALUES; nothing in the app calls a member of the companion itself.
 */
public final class CodeLookup {
}
