/*
 * One-argument callback tied to a theme selection fragment; classId picks the input type it
 * handles. Case 0 takes a resource result. A non-blank text is shown, and ThemeBackAction case 0
 * is scheduled two seconds later to turn loading on. A blank text makes the fragment observe its
 * model, errors show in the loading switcher, and loading shows its spinner. Case 1 reopens theme
 * selection on success, but only while the fragment's pendingRefresh is set. Any other classId
 * hands the fragment title to the label's parse.
 */
package app.themes;

import app.locus.lambda.ItemLabel;

import app.resource.FileItem;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;

import kotlin.text.StringsKt;

import app.ui4.ViewUtils;

import app.ui6.AnnotatedText;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class ThemeEventHandler implements Function1 {

    public final int classId;
    public final BaseThemeSelectionFragment fragment;

    public ThemeEventHandler(BaseThemeSelectionFragment baseThemeSelectionFragment, int i) {
        this.classId = i;
        this.fragment = baseThemeSelectionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit2 = Unit2.INSTANCE;
        BaseThemeSelectionFragment fragment = this.fragment;
        switch (this.classId) {
            case 0:
                FileItem it = (FileItem) obj;
                it.getClass();
                if (it instanceof ResourceSuccess) {
                    Object item = ((ResourceSuccess) it).item;
                    // The success item is cast to CharSequence and then to String, so a non-string
                    // item throws ClassCastException; a null item passed to isBlank would fail as
                    // well.
                    if (!StringsKt.isBlank((CharSequence) item)) {
                        fragment.getLoadingSwitcher().showText(new AnnotatedText((String) item, null, 0L, 0L, null, 254));
                        ViewUtils.runOnMainThreadDelayed(2000L, new ThemeBackAction(fragment, 0));
                    } else {
                        fragment.observeModel();
                    }
                } else if (it instanceof ResourceError) {
                    fragment.getLoadingSwitcher().showError(((ResourceError) it).error);
                } else if (it instanceof ResourceLoading) {
                    fragment.getLoadingSwitcher().showLoading(true);
                }
                return unit2;
            case 1:
                FileItem it2 = (FileItem) obj;
                it2.getClass();
                if ((it2 instanceof ResourceSuccess) && fragment.pendingRefresh) {
                    fragment.showThemeSelection();
                }
                return unit2;
            default:
                ItemLabel it3 = (ItemLabel) obj;
                it3.getClass();
                it3.parse(fragment.getTitle());
                return unit2;
        }
    }
}
