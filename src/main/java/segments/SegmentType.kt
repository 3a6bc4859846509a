package segments

/**
 * State of a segment update against the segments already on the device: NEW when not checked yet
 * (also the fallback for an unknown stored name), EXIST when a local file with the same id and md5
 * is present, OLD when the local file differs. Stored and shown by [name].
 */
public enum class SegmentType {
    NEW,
    EXIST,
    OLD,
}
