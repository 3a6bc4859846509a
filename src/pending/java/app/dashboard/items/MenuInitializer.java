package app.dashboard.items;

import app.listeners2.ButtonsBarListener;
import app.storeitems.ButtonsBarButton;
import weltatra.android.locus.R;
import pointer.PointerUtils;

public final class MenuInitializer implements kotlin.jvm.functions.Function1 {

    // Selects which button invoke configures
    public final int mode;
    public final ButtonsBarListener callback;
    public final ButtonsBarHolder helper;

    /**
     * This constructor always sets mode 3, which takes the default branch of invoke.
     */
    public MenuInitializer(ButtonsBarListener listener, ButtonsBarHolder buttonsBarHolder) {
        this.mode = 3;
        this.callback = listener;
        this.helper = buttonsBarHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        ButtonsBarHolder buttonsBarHolder = this.helper;
        ButtonsBarListener listener = this.callback;
        // Throws ClassCastException if the argument is not a ButtonsBarButton.
        ButtonsBarButton button = (ButtonsBarButton) obj;
        switch (i) {
            case 0:
                button.title = PointerUtils.toText(button, R.string.tools);
                button.onClick = new ActionItem(buttonsBarHolder, listener, 14);
                return unit2;
            case 1:
                button.getClass();
                button.onClick = new ActionItem(buttonsBarHolder, listener, 9);
                return unit2;
            case 2:
                button.getClass();
                button.title = "Debug test";
                button.onClick = new ActionItem(buttonsBarHolder, listener, 11);
                return unit2;
            default:
                button.getClass();
                // The default branch passes listener before holder, the reverse of the numbered
                // ActionItem calls.
                button.onClick = new ActionItem(listener, buttonsBarHolder);
                return unit2;
        }
    }

    /**
     * Modes 0 to 2 pick a specific button setup; any other value behaves like mode 3.
     */
    public MenuInitializer(ButtonsBarHolder buttonsBarHolder, ButtonsBarListener listener, int i) {
        this.mode = i;
        this.helper = buttonsBarHolder;
        this.callback = listener;
    }
}
