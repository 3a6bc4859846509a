package app.action;

import android.view.View;

import app.popup.PopupMenuHelper;
import app.popup.PopupMenuPresenter;

import kotlin.jvm.functions.Function0;

/**
 * Merged no-argument lambda: {@code kind} picks the body, {@code first} and {@code second} are
 * what it captured.
 * <ul>
 * <li>16: the lazy popup of a {@link PopupMenuHelper} (first: the helper, second: the anchor
 * view): a {@link PopupMenuPresenter} on the helper's context, anchored to the view that
 * PopupMenuHelper.show() places the window at.</li>
 * </ul>
 * The other kinds (12 TrackIntervalsFragment's custom action, 13 DispatchTask's delayed step,
 * 29 ItemActionsFactory's "center item") are not written yet: no file shows their bodies.
 */
public final class LambdaDispatcher implements Function0<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public LambdaDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 16:
                return createPresenter((PopupMenuHelper) first, (View) second);
            default:
                throw new IllegalArgumentException("LambdaDispatcher: kind " + kind + " is not written");
        }
    }

    private static PopupMenuPresenter createPresenter(PopupMenuHelper helper, View anchorView) {
        PopupMenuPresenter presenter = new PopupMenuPresenter(helper.context);
        presenter.anchorView = anchorView;
        return presenter;
    }
}
