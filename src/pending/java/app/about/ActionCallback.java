package app.about;

/**
 * Types 0 and any value above 4 close the screen, 1 and 4 go back, 2 and 3 set the query to an
 * empty string.
 */
public final class ActionCallback implements uk0.a_2 {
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
                return ek0.z_2.a;
            case 1:
                this.viewModel.handleBack();
                return ek0.z_2.a;
            case 2:
                this.viewModel.createViewModel().setQuery("");
                return ek0.z_2.a;
            case 3:
                this.viewModel.createViewModel().setQuery("");
                return ek0.z_2.a;
            case 4:
                this.viewModel.handleBack();
                return ek0.z_2.a;
            default:
                this.viewModel.closeScreen();
                return ek0.z_2.a;
        }
    }
}
