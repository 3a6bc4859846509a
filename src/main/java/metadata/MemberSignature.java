/*
 * Value key wrapping a signature string.
 */
package metadata;

import strings.HashUtils;

public final class MemberSignature {
    public final String signature;

    public MemberSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Equality and hash follow the string, so a new instance with the same text finds an existing
     * entry in the MemberMaps HashMaps.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof MemberSignature) && this.signature.equals(((MemberSignature) obj).signature);
        }
        return true;
    }

    public final int hashCode() {
        return this.signature.hashCode();
    }

    public final String toString() {
        return HashUtils.appendAndFinish(new StringBuilder("MemberSignature(signature="), this.signature, ')');
    }
}
