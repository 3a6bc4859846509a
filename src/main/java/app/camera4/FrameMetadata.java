package app.camera4;

/**
 * Metadata of one captured camera frame (the capture result a 3A operation finished on). Result3A
 * only keeps it and compares it; implementations give it its content.
 */
public interface FrameMetadata {
}
