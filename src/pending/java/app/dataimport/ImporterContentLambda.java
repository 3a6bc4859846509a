/*
 * Adapts a Composer call into a fragment render call for the stored FileItem: variant 0 calls
 * renderState and any other variant calls renderActions, each returning Unit2.
 */
package app.dataimport;

import app.resource.FileItem;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class ImporterContentLambda implements Function2 {

    public final int variant;

    public final FileItem fileItem;

    public final DataImportFragment fragment;

    public ImporterContentLambda(DataImportFragment importdatafragment, FileItem fileitem, int i, int i2) {
        this.variant = i2;
        this.fragment = importdatafragment;
        this.fileItem = fileitem;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        FileItem fileitem = this.fileItem;
        DataImportFragment importdatafragment = this.fragment;
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (variant) {
            case 0:
                // Fixed flag values are used rather than stored ones: updateChangedFlags(9) for
                // renderState and updateChangedFlags(1) for renderActions; the Integer argument
                // does not reach either call.
                importdatafragment.renderState(fileitem, composer, ComposerUtils.updateChangedFlags(9));
                return unit;
            default:
                importdatafragment.renderActions(fileitem, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
        }
    }

}
