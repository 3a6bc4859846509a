/*
 * Single-method callback that receives one boolean result.
 */
package app.locus.util2;

public interface BooleanCallback {
    void onResult(boolean b1);
}
