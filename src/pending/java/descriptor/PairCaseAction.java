/*
 * Two-name ContentFactory callbacks: each instance holds two names and a case number, and invoking
 * it issues a fixed sequence of parameter and returns calls that spread across the two names. The
 * result is always Unit2.INSTANCE.
 */
package descriptor;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class PairCaseAction implements Function1 {
    /**
     * Cases 0 to 4 have their own branches; any other value, negatives included, takes the
     * default.
     */
    public final int caseId;

    public final String first;
    public final String second;

    /**
     * The names come first and the case number last.
     */
    public PairCaseAction(String str, String str2, int i) {
        this.caseId = i;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        ContentFactory factory = (ContentFactory) obj;
        switch (this.caseId) {
            case 0:
                // Cases 0 to 2 share one shape: a one-qualifier parameter under first, a three- or
                // four-qualifier parameter under second, then a return under first.
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.ALTERNATE, ImageTint.ALTERNATE});
                factory.returns(this.first, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 1:
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.STANDARD});
                factory.returns(this.first, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 2:
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.SPECIAL, ImageTint.ALTERNATE});
                factory.returns(this.first, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 3:
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                // first receives two parameters here, so the factory gets three parameter calls
                // before the return.
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.SPECIAL});
                factory.parameter(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.SPECIAL, ImageTint.SPECIAL, ImageTint.ALTERNATE});
                factory.returns(this.first, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 4:
                // Case 4 and the default differ only in the first parameter's qualifier; both put
                // the return under second.
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.SPECIAL});
                factory.returns(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.SPECIAL});
                return Unit2.INSTANCE;
            default:
                factory.parameter(this.first, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                factory.returns(this.second, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.SPECIAL});
                return Unit2.INSTANCE;
        }
    }
}
