/*
 * Turns a pager button press into a fragment call: a switching_field of 0 calls onStartPressed,
 * and any other value calls goToNextPage. Either way invoke returns Boolean.TRUE, and an argument
 * that is not an Integer fails the cast.
 */
package app.presentation;

import kotlin.jvm.functions.Function1;

public final class PagerButtonAction implements Function1 {
    public final int switching_field;
    public final PresentationPagerFragment fragment;

    public PagerButtonAction(PresentationPagerFragment fragment, int i) {
        this.switching_field = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                Integer num = (Integer) obj;
                this.fragment.onStartPressed();
                return Boolean.TRUE;
            default:
                Integer num2 = (Integer) obj;
                this.fragment.goToNextPage();
                return Boolean.TRUE;
        }
    }
}
