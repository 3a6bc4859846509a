package app.flags2;

import com.dradenia.brouterwrapper.service.model.ProfileType;

/**
 * Maps profile type ordinals to the case indices used by switches over them.
 */
public abstract class ProfileTypeSwitchMap {

    public static final int[] $SwitchMap$com$dradenia$brouterwrapper$service$model$ProfileType;

    static {
        // Sized by the enum. Any ordinal not assigned below stays 0, which matches no case.
        int[] cases = new int[ProfileType.values().length];
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            cases[ProfileType.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ProfileType.EXTERNAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$brouterwrapper$service$model$ProfileType = cases;
    }
}
