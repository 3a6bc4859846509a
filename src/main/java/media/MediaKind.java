package media;

/**
 * Kind of a media attachment of a point. The declaration order matters: the media directory of a
 * kind is chosen by its ordinal (photo, video, audio, then everything else).
 */
public enum MediaKind {
    PHOTO,
    VIDEO,
    AUDIO,
    OTHER
}
