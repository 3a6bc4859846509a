/*
 * Plain mutable holder for one payload object, two boolean flags and a raw item list.
 */
package app.dispatch16;

import java.util.ArrayList;

public final class DispatchState {
    public Object payload;
    public boolean dispatching;
    public boolean scheduled;
    public final ArrayList items = new ArrayList();
}
