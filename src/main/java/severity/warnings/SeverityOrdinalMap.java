/*
 * Builds a table indexed by Severity ordinal that maps LOW to 1, MEDIUM to 2 and HIGH to 3, and
 * any other constant to 0.
 */
package severity.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.Severity;

public abstract class SeverityOrdinalMap {
    public static final int[] $SwitchMap$com$dradenia$brouterwrapper$service$model$warnings$Severity;

    static {
        // Sized from the enum at run time. Each assignment catches NoSuchFieldError, so a constant
        // absent from the loaded Severity leaves its slot at 0.
        int[] ordinals = new int[Severity.values().length];
        try {
            ordinals[Severity.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[Severity.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinals[Severity.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$dradenia$brouterwrapper$service$model$warnings$Severity = ordinals;
    }
}
