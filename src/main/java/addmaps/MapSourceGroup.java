/*
 * Plain mutable holder for a named group of map sources, with untyped lists of entries and
 * sub-types.
 */
package addmaps;

import java.util.ArrayList;

public final class MapSourceGroup {
    public ArrayList entries;
    public String name;
    public ArrayList subTypes;
}
