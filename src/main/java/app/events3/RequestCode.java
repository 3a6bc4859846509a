/*
 * Holds one int code, fixed at construction.
 */
package app.events3;

public final class RequestCode {
    public final int code;

    public RequestCode(int code) {
        this.code = code;
    }
}
