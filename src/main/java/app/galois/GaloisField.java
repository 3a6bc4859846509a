/*
 * Provides finite-field arithmetic over size elements from a reduction polynomial. The constructor
 * builds an exponent table by repeated doubling and a logarithm table as its inverse, and multiply
 * adds logarithms instead of multiplying. The static block creates six fields but stores only the
 * 256-element one with primitive 285.
 */
package app.galois;

import v1.HashUtils;

public final class GaloisField {
    public static final GaloisField BYTE_FIELD;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GaloisPolynomial zeroPoly;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        BYTE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int i, int i2, int i3) {
        this.primitive = i;
        this.size = i2;
        this.generatorBase = i3;
        this.expTable = new int[i2];
        this.logTable = new int[i2];
        // build the exponent and logarithm tables
        int i4 = 1;
        for (int i5 = 0; i5 < i2; i5++) {
            this.expTable[i5] = i4;
            i4 <<= 1;
            if (i4 >= i2) {
                // When doubling reaches size, XOR with the primitive reduces the value and the
                // mask keeps it below size: with size 16 and primitive 19, 8 doubles to 16, then
                // (16 ^ 19) & 15 = 3.
                i4 = (i4 ^ i) & (i2 - 1);
            }
        }
        for (int i6 = 0; i6 < i2 - 1; i6++) {
            this.logTable[this.expTable[i6]] = i6;
        }
        this.zeroPoly = new GaloisPolynomial(this, new int[]{0});
    }

    public final int multiply(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }
        int[] iArr = this.logTable;
        // Zero has no logarithm, hence the early return. Exponents wrap modulo size - 1, so in the
        // 256 field, logs 200 and 100 give index 45.
        return this.expTable[(iArr[i] + iArr[i2]) % (this.size - 1)];
    }

    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("GF(0x" + Integer.toHexString(this.primitive) + ','), this.size, ')');
    }
}
