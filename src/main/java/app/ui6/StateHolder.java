/*
 * A mutable box for one MutableState reference, null until assigned.
 */
package app.ui6;

public final class StateHolder {

    public androidx.compose.runtime.MutableState state;
}
