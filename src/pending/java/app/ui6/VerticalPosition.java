package app.ui6;

import w3.a_2;
import w3.f_2;

/**
 * Each position carries the alignment used to place content. A new constant must supply one.
 */
public enum VerticalPosition {
    TOP(a_2.b),
    BOTTOM(a_2.e);
    
    public final f_2 alignment;

    VerticalPosition(f_2 alignment) {
        this.alignment = alignment;
    }
}
