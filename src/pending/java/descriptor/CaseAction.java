/*
 * Callbacks that describe a signature to a ContentFactory: each instance holds one name and one
 * case number, and invoking it on a factory issues a fixed sequence of parameter, returns or
 * returnsPrimitive calls for that case. Every call within a case uses the same name. Each
 * qualifier array is built from ImageTint constants, which must therefore be JavaTypeQualifiers
 * values. The result is always Unit2.INSTANCE.
 */
package descriptor;

import app.values.Unit2;

import app.names.PrimitiveType;

import kotlin.jvm.functions.Function1;

public final class CaseAction implements Function1 {
    /**
     * Selects the branch in invoke; values outside 0 to 28, negatives included, take the default
     * branch.
     */
    public final int caseId;

    public final String name;

    /**
     * The name comes first and the case number second.
     */
    public CaseAction(String str, int i) {
        this.caseId = i;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any other argument type fails here with a ClassCastException before any factory call.
        ContentFactory factory = (ContentFactory) obj;
        switch (this.caseId) {
            case 0:
                // One parameter with two qualifiers and no return description.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 1:
                // Cases 1, 2, 5, 6 and 25 are identical: a single parameter with one STANDARD
                // qualifier.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 2:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 3:
                // Cases 3, 4, 7, 8, 9 and 10 are identical: only a return with one STANDARD
                // qualifier.
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 4:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 5:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 6:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 7:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 8:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 9:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 10:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 11:
                // A single parameter carrying three qualifiers, not three parameters.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 12:
                // Cases 12, 13, 16 and 18 are identical: two one-qualifier parameters and then a
                // return marked ALTERNATE, issued in that order.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 13:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 14:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                // A primitive return carries neither a name nor qualifiers.
                factory.returnsPrimitive(PrimitiveType.BOOLEAN);
                return Unit2.INSTANCE;
            case 15:
                // One parameter with four qualifiers.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.STANDARD, ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 16:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 17:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD});
                // Case 17 describes a two-qualifier parameter with a boolean return; cases 23 and
                // 24 do the same with one and two single-qualifier parameters.
                factory.returnsPrimitive(PrimitiveType.BOOLEAN);
                return Unit2.INSTANCE;
            case 18:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 19:
                // SPECIAL appears only in cases 19 to 21: it is the second of two qualifiers here
                // and in case 21, and stands alone in case 20.
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.SPECIAL});
                return Unit2.INSTANCE;
            case 20:
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.SPECIAL});
                return Unit2.INSTANCE;
            case 21:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.SPECIAL});
                return Unit2.INSTANCE;
            case 22:
                // A return marked ALTERNATE with no parameters.
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.ALTERNATE});
                return Unit2.INSTANCE;
            case 23:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returnsPrimitive(PrimitiveType.BOOLEAN);
                return Unit2.INSTANCE;
            case 24:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returnsPrimitive(PrimitiveType.BOOLEAN);
                return Unit2.INSTANCE;
            case 25:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 26:
                // A return with two STANDARD qualifiers.
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD, ImageTint.STANDARD});
                return Unit2.INSTANCE;
            case 27:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                // Two parameters and no return call at all.
                return Unit2.INSTANCE;
            case 28:
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                // One parameter and then one return, both STANDARD.
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
            default:
                // Fallback for every case number not listed: two parameters and a STANDARD return.
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.parameter(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                factory.returns(this.name, new JavaTypeQualifiers[]{ImageTint.STANDARD});
                return Unit2.INSTANCE;
        }
    }
}
