/*
 * Adapts a call with a Composer and an Integer into a call of the fragment's setupContent, passing
 * along the stored content block and change flags and returning the shared Unit2 instance; both
 * variant values take the same path.
 */
package app.dataimport;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class ImporterScreenLambda implements Function2 {

    public final int variant;

    public final Function0 content;

    public final DataImportFragment fragment;

    public final int changedFlags;

    public ImporterScreenLambda(DataImportFragment importdatafragment, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.fragment = importdatafragment;
        this.content = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        int i = this.changedFlags;
        Function0 function0 = this.content;
        DataImportFragment importdatafragment = this.fragment;
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (variant) {
            case 0:
                // Bit 0 is ORed into the stored flags before ComposerUtils.updateChangedFlags, so
                // stored flags of 4 are passed on as updateChangedFlags(5); the incoming Integer
                // argument does not reach setupContent.
                importdatafragment.setupContent(function0, composer, ComposerUtils.updateChangedFlags(i | 1));
                return unit;
            default:
                importdatafragment.setupContent(function0, composer, ComposerUtils.updateChangedFlags(i | 1));
                return unit;
        }
    }

}
