/*
 * Holds a polynomial over a GaloisField as an array whose first element is the highest-degree
 * coefficient. The constructor normalizes the array so that the leading coefficient is nonzero or
 * the array is exactly {0}, and isZero and getDegree rely on that form. Addition and subtraction
 * are the same XOR, and toString prints coefficients as powers of the field's generator.
 */
package app.galois;

import util.ThrowHelpers;

import app.fs.PathPreconditionsKt;

public final class GaloisPolynomial {
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPolynomial(GaloisField galoisField, int[] iArr) {
        // An empty coefficient array is rejected before any field is set.
        if (iArr.length == 0) {
            PathPreconditionsKt.fail();
            throw null;
        }
        this.field = galoisField;
        int length = iArr.length;
        // A single coefficient, or a nonzero leading one, is kept as given, so the object holds
        // the caller's own array.
        if (length <= 1 || iArr[0] != 0) {
            this.coefficients = iArr;
            return;
        }
        // strip leading zero coefficients
        int i = 1;
        while (i < length && iArr[i] == 0) {
            i++;
        }
        // For {0, 0, 3, 5} the scan stops at index 2 and keeps {3, 5}; an array of only zeros
        // becomes {0}.
        if (i == length) {
            this.coefficients = new int[]{0};
            return;
        }
        int[] iArr2 = new int[length - i];
        this.coefficients = iArr2;
        System.arraycopy(iArr, i, iArr2, 0, iArr2.length);
    }

    public final GaloisPolynomial addOrSubtract(GaloisPolynomial galoisPolynomial) {
        if (!this.field.equals(galoisPolynomial.field)) {
            ThrowHelpers.illegalArgument("GenericGFPolys do not have same GenericGF field");
            return null;
        }
        if (isZero()) {
            return galoisPolynomial;
        }
        if (galoisPolynomial.isZero()) {
            return this;
        }
        int[] iArr = galoisPolynomial.coefficients;
        int[] iArr2 = this.coefficients;
        // After the swap, iArr is the longer array, and its length fixes the length of the result.
        if (iArr2.length > iArr.length) {
            int[] iArr3 = iArr;
            iArr = iArr2;
            iArr2 = iArr3;
        }
        int[] iArr4 = new int[iArr.length];
        int length = iArr.length - iArr2.length;
        // Coefficients line up at the constant term: the longer array's extra high-order terms are
        // copied and the rest are XORed, so {1, 2, 3} plus {4, 5} gives {1, 6, 6}.
        System.arraycopy(iArr, 0, iArr4, 0, length);
        for (int i = length; i < iArr.length; i++) {
            iArr4[i] = iArr2[i - length] ^ iArr[i];
        }
        return new GaloisPolynomial(this.field, iArr4);
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Checking only the first coefficient is enough, because the constructor leaves a leading
        // zero only in {0}.
        return this.coefficients[0] == 0;
    }

    public final String toString() {
        if (isZero()) {
            return "0";
        }
        // Reserves about eight characters per degree for the text.
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int[] iArr = this.coefficients;
            // Walks from the highest degree down; the array index for a degree counts back from
            // the end.
            int i = iArr[iArr.length - 1 - degree];
            if (i != 0) {
                if (i < 0) {
                    if (degree == getDegree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    i = -i;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is left out except on the constant term.
                if (degree == 0 || i != 1) {
                    GaloisField galoisField = this.field;
                    if (i == 0) {
                        galoisField.getClass();
                        PathPreconditionsKt.fail();
                        return null;
                    }
                    // A coefficient prints by its logarithm: log 0 as 1, log 1 as a, and any other
                    // log n as a^n.
                    int i2 = galoisField.logTable[i];
                    if (i2 == 0) {
                        sb.append('1');
                    } else if (i2 == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(i2);
                    }
                }
                // Degree 1 prints as x and higher degrees as x^n; the constant term has no
                // variable.
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
