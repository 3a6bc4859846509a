/*
 * Bundles three maps, for properties, functions and constructors, as passed in; FieldMapLookup
 * reads the last two.
 */
package metadata;

import java.util.HashMap;

public final class MemberMaps {
    public final HashMap properties;
    public final HashMap functions;
    public final HashMap constructors;

    public MemberMaps(HashMap properties, HashMap functions, HashMap constructors) {
        this.properties = properties;
        this.functions = functions;
        this.constructors = constructors;
    }
}
