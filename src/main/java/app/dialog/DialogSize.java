/*
 * Window size modes applied by DialogBuilder.create; DEFAULT leaves the window untouched.
 */
package app.dialog;

public enum DialogSize {
    DEFAULT,
    MIDDLE,
    MAX_W,
    MAX_WH,
    FULLSCREEN;

    DialogSize() {}
}
