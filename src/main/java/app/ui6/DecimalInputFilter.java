/*
 * Decides whether a typed string is acceptable for a numeric field and returns Boolean.TRUE or
 * FALSE. The variant fixed at construction picks one of two rule sets, and both depend on the
 * SizeConstraint.
 */
package app.ui6;

import kotlin.jvm.functions.Function1;
import app.text2.StringUtils2;

public final class DecimalInputFilter implements Function1 {
    public final int variant;
    public final SizeConstraint numbers;

    public DecimalInputFilter(SizeConstraint sizeConstraint, int i) {
        this.variant = i;
        this.numbers = sizeConstraint;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        SizeConstraint sizeConstraint = SizeConstraint.ALL;
        SizeConstraint numbers = this.numbers;
        boolean z = false;
        String str = (String) obj;
        switch (variant) {
            case 0:
                // A null argument throws NullPointerException here, before any rule runs.
                str.getClass();
                // Under ALL, "-0" passes and "007" fails. Under any other constraint, a "-"
                // anywhere fails.
                if (StringUtils2.startsWith(str, "00", false) || (numbers != sizeConstraint && StringUtils2.contains(str, "-", false))) {
                    break;
                } else {
                    z = true;
                    break;
                }
            default:
                str.getClass();
                // Accepts "5" or "0" under ALL. Rejects "0" under POSITIVE and rejects "05" under
                // every constraint.
                if ((!StringUtils2.startsWith(str, "0", false) || (1 >= str.length() && numbers != SizeConstraint.POSITIVE)) && (numbers == sizeConstraint || !StringUtils2.contains(str, "-", false))) {
                    z = true;
                    break;
                }
                break;
        }
        return Boolean.valueOf(z);
    }
}
