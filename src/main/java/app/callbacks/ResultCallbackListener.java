/*
 * Adapts one stored callback to both dialog button clicks and fragment results, so either source
 * runs the same zero-argument function; kind only decides whether the fragment-result path checks
 * its arguments first.
 */
package app.callbacks;

import android.os.Bundle;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import androidx.fragment.app.FragmentResultListener;

import kotlin.jvm.functions.Function0;

public final class ResultCallbackListener implements OnDialogButtonClick, FragmentResultListener {
    public final int kind;
    public final Function0 callback;

    public ResultCallbackListener(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle) {
        Function0 todo;
        switch (kind) {
            case 1:
                todo = callback;
                todo.invoke();
                return;
            case 2:
                key.getClass();
                bundle.getClass();
                todo = callback;
                todo.invoke();
                return;
            default:
                key.getClass();
                bundle.getClass();
                todo = callback;
                todo.invoke();
                return;
        }
    }

    @Override
    public boolean onClick(AppDialog dialog, int buttonType) {
        Function0 todo = callback;
        todo.invoke();
        return true;
    }
}
