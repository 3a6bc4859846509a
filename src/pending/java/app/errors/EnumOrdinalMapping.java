/*
 * Builds a table sized to z_2.values().length that maps ordinals 0, 1 and 2 to case labels 1, 2
 * and 3. Any further entries stay 0.
 */
package app.errors;

import app.util3.z_2;

// Maps enum ordinals to switch case labels.
public abstract class EnumOrdinalMapping {
    
    public static final int[] $SwitchMap$bl0$z_2;
    
    static {
        int[] mapping = new int[z_2.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$bl0$z_2 = mapping;
    }
}
