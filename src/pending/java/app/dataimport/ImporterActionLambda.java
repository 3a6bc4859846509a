/*
 * Runs one of the data import screen's actions on the fragment, chosen by variant, and returns the
 * Unit2 instance. Variants 0 and 4 dismiss the fragment, 1 republishes the stored analysis, 2
 * starts the import, 3 starts the analysis, and any other value either starts the analysis or
 * launches an import coroutine, depending on a preference.
 */
package app.dataimport;

import androidx.lifecycle.ViewModelKt;

import app.resource.ResourceSuccess;
import app.values.Unit2;

import coroutines.CoroutineLauncher;
import coroutine.DefaultDispatcher;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class ImporterActionLambda implements Function0 {

    public final int variant;

    public final DataImportFragment fragment;

    public ImporterActionLambda(DataImportFragment importdatafragment, int i) {
        this.variant = i;
        this.fragment = importdatafragment;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        DataImportFragment importdatafragment = this.fragment;
        switch (variant) {
            case 0:
                importdatafragment.dismiss();
                return unit;
            case 1:
                {
                    DataImportViewModel dataimportviewmodel = importdatafragment.createViewModel();
                    MutableStateFlow _progressState = dataimportviewmodel.progressState;
                    // The stored analysis is wrapped as a successful resource in an AnalyzerState
                    // with false and set on progressState; a null analysis makes
                    // Objects.requireNonNull throw before the flow changes.
                    AnalyzerState uiState = new AnalyzerState(new ResourceSuccess(null, Objects.requireNonNull(dataimportviewmodel.analysis)), false);
                    _progressState.getClass();
                    _progressState.setValue(uiState);
                    return unit;
                }
            case 2:
                importdatafragment.createViewModel().startImport();
                return unit;
            case 3:
                importdatafragment.createViewModel().startAnalysis();
                return unit;
            case 4:
                importdatafragment.dismiss();
                return unit;
            default:
                // With importOnlyDisplayPref true the analysis is restarted; otherwise
                // ImportSuspendLambda runs in the view model scope on the default dispatcher.
                if (((Boolean) importdatafragment.createViewModel().importOnlyDisplayPref.getValue()).booleanValue()) {
                    importdatafragment.createViewModel().startAnalysis();
                } else {
                    DataImportViewModel dataimportviewmodel = importdatafragment.createViewModel();
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(dataimportviewmodel), DefaultDispatcher.INSTANCE, null, new ImportSuspendLambda(dataimportviewmodel, null, 2), 2);
                }
                return unit;
        }
    }

}
