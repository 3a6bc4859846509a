package app.elnevia;

import app.context.BrowserRegistry;
import app.context.IntentHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * kind 0 shows the sheet. Any other kind opens the elnevia site through the helper, using the
 * fragment's K0().
 */
public final class ViewModelAction implements Function0 {

    public final int kind;

    public final W3wShareFragment viewModel;

    public ViewModelAction(W3wShareFragment captureLambda, int id) {
        kind = id;
        viewModel = captureLambda;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        W3wShareFragment w3wShareFragment = viewModel;
        switch (kind) {
            case 0:
                w3wShareFragment.dismiss();
                return unit;
            default:
                IntentHelper.viewUri(w3wShareFragment.requireContext(), "https://elnevia.com/");
                return unit;
        }
    }
}
