/*
 * Sets up a ButtonsBarButton handed to invoke: it always assigns a TrackMenuHandler as the click
 * handler and, in some modes, a title. The mode is chosen at construction and picks the branch.
 * invoke always returns Unit, so it fits a Kotlin builder-style callback.
 */
package app.dashboard.items;

import actions.TrackActionContext;
import app.storeitems.ButtonsBarButton;
import weltatra.android.locus.R;
import pointer.PointerUtils;

// ButtonsBarListener/ActionItem were TrackActionContext/TrackMenuHandler (same constructors,
// cases 9, 11, 14, 16 are the share, debug, tools and guide buttons).
public final class MenuInitializer implements kotlin.jvm.functions.Function1 {

    // Selects which button invoke configures
    public final int mode;
    public final TrackActionContext callback;
    public final ButtonsBarHolder helper;

    /**
     * This constructor fixes mode at 3, which lands in the default branch of invoke.
     */
    public MenuInitializer(TrackActionContext listener, ButtonsBarHolder buttonsBarHolder) {
        this.mode = 3;
        this.callback = listener;
        this.helper = buttonsBarHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        ButtonsBarHolder buttonsBarHolder = this.helper;
        TrackActionContext listener = this.callback;
        // A non-ButtonsBarButton argument fails here with ClassCastException. A null argument
        // fails with NullPointerException at the getClass() call or the title access.
        ButtonsBarButton button = (ButtonsBarButton) obj;
        // Mode 0 gives the tools title and handler code 14. Mode 1 gives code 9 with no title.
        // Mode 2 gives the literal title "Debug test" and code 11.
        switch (this.mode) {
            case 0:
                button.title = PointerUtils.toText(button, R.string.tools);
                button.onClick = new TrackMenuHandler(buttonsBarHolder, listener, 14);
                return unit2;
            case 1:
                button.getClass();
                button.onClick = new TrackMenuHandler(buttonsBarHolder, listener, 9);
                return unit2;
            case 2:
                button.getClass();
                button.title = "Debug test";
                button.onClick = new TrackMenuHandler(buttonsBarHolder, listener, 11);
                return unit2;
            default:
                button.getClass();
                // Any mode outside 0 to 2 uses the two-argument TrackMenuHandler constructor, with
                // the listener first and no code.
                button.onClick = new TrackMenuHandler(listener, buttonsBarHolder);
                return unit2;
        }
    }

    /**
     * The mode is not range-checked, so any value other than 0, 1 or 2 behaves like 3.
     */
    public MenuInitializer(ButtonsBarHolder buttonsBarHolder, TrackActionContext listener, int i) {
        this.mode = i;
        this.helper = buttonsBarHolder;
        this.callback = listener;
    }
}
