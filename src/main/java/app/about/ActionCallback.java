/*
 * Turns ActionsMenuFragment calls into a no-argument Kotlin callback chosen by type. Types 1 and 4
 * call handleBack, and types 2 and 3 set the query of the view model returned by createViewModel
 * to an empty string. Type 0, type 5 and any other value call closeScreen. Every branch returns
 * Unit, so the object fits wherever a () -> Unit click handler is expected.
 */
package app.about;

public final class ActionCallback implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final ActionsMenuFragment viewModel;

    public ActionCallback(ActionsMenuFragment actionsMenuFragment, int i) {
        this.type = i;
        this.viewModel = actionsMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.viewModel.closeScreen();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.viewModel.handleBack();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.viewModel.createViewModel().setQuery("");
                return kotlin.Unit.INSTANCE;
            case 3:
                this.viewModel.createViewModel().setQuery("");
                return kotlin.Unit.INSTANCE;
            case 4:
                this.viewModel.handleBack();
                return kotlin.Unit.INSTANCE;
            default:
                this.viewModel.closeScreen();
                return kotlin.Unit.INSTANCE;
        }
    }
}
