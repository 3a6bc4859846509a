package opengl

/**
 * Version of OpenGL ES a renderer draws with; the surface creates its EGL context for it
 * (client version 1 for V11, 2 otherwise).
 */
enum class GlVersion {
    /** OpenGL ES 1.1 (fixed-function pipeline). */
    V11,

    /** OpenGL ES 2.0 (shaders). */
    V20,
}
