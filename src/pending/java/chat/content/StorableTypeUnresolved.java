package chat.content;

import notify.TouchHandler;

/**
 * The static field of {@link StorableType} that holds the enum's Kotlin companion object, built
 * through a merged class (notify.TouchHandler case 8) that no file declares. Nothing reads the
 * field, and StorableType's Java form needs no companion. Moved here unchanged; this file stays
 * out of the build.
 */
final class StorableTypeUnresolved {
    public static final TouchHandler containerPool = new TouchHandler(8);
}
