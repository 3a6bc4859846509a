/*
 * Action that puts the view model back into browse mode through setModeBrowse with 0L as the first
 * argument. Ids 0 and 1 pass 3 as the second argument, and every other id passes 1.
 */
package app.library;

public final class TrackResetAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final MyLibraryViewModel this$0;

    public TrackResetAction(MyLibraryViewModel $this, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.this$0 = $this;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MyLibraryViewModel viewModel = this.this$0;
        switch (classId) {
            case 0:
                viewModel.setModeBrowse(0L, 3);
                return unit;
            case 1:
                viewModel.setModeBrowse(0L, 3);
                return unit;
            default:
                viewModel.setModeBrowse(0L, 1);
                return unit;
        }
    }
}
