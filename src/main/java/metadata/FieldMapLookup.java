/*
 * Two-argument lookup of a MemberMaps entry by MemberSignature, returning null when the signature
 * has no entry.
 */
package metadata;

import kotlin.jvm.functions.Function2;

public final class FieldMapLookup implements Function2 {
    public static final FieldMapLookup nameLookup;
    public static final FieldMapLookup signatureLookup;
    public final int mode;

    static {
        signatureLookup = new FieldMapLookup(0);
        nameLookup = new FieldMapLookup(1);
    }

    public FieldMapLookup(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object maps, Object signature) {
        MemberMaps memberMaps = (MemberMaps) maps;
        MemberSignature memberSignature = (MemberSignature) signature;
        // Mode 0, held by signatureLookup, reads the constructors map. Any other mode, including
        // nameLookup's 1, reads functions. Both arguments must be non-null.
        switch (this.mode) {
            case 0:
                memberMaps.getClass();
                memberSignature.getClass();
                return memberMaps.constructors.get(memberSignature);
            default:
                memberMaps.getClass();
                memberSignature.getClass();
                return memberMaps.functions.get(memberSignature);
        }
    }
}
