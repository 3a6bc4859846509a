/*
 * Function0 whose kind, fixed at construction, picks what invoke produces. Kind 0 shows a long
 * toast holding one space with a transparent background and returns Unit2.INSTANCE. Kind 1 builds
 * an AppInitializer, and any other kind builds a DelegatingAdapter. Kinds other than 0 cast the
 * target to ApplicationMap, so they throw ClassCastException for any other BaseApplication.
 */
package app.feedback;

import android.view.View;
import android.widget.Toast;

import com.dradenia.locus.basic.app.ApplicationMap;

import app.base.BaseApplication;

import app.values.Unit2;

import app.toast.Toaster;

import app.init.AppInitializer;
import app.adapter.DelegatingAdapter;

import kotlin.jvm.functions.Function0;

public final class LazyObjectFactory implements Function0 {
    public final  int kind;
    public final  BaseApplication target;

    public LazyObjectFactory(BaseApplication app, int kind) {
        this.kind = kind;
        this.target = app;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0:
                BaseApplication context = this.target;
                Toast toast = Toast.makeText(context, " ", Toast.LENGTH_LONG);

                View view = toast.getView();
                // getView can return null; in that case the null view is set back unchanged.
                if (view != null) {
                    // Colour 0 is fully transparent ARGB.
                    view.setBackgroundColor(0);
                }
                toast.setView(view);

                Toaster.showToast(toast);
                return Unit2.INSTANCE;

            case 1:
                return new AppInitializer((ApplicationMap) this.target);

            default:
                return new DelegatingAdapter((ApplicationMap) this.target);
        }
    }
}
