// Library copy (activity-compose ManagedActivityResultLauncher), lines unchanged; out of the build.
package app.backhandler;

public final class PointHolder extends i.b_2 {

    public final AddMapsBackAction target;

    public PointHolder(AddMapsBackAction target) {
        this.target = target;
    }

    /**
     * The launcher is read on each call, so it may be assigned after construction. Until then,
     * calls only report the error.
     */
    @Override
    public final void a(Object obj, androidx.core.app.ActivityOptionsCompat input) {
        i.f_2 launcher = this.target.launcher;
        if (launcher != null) {
            launcher.a(obj, input);
        } else {
            util.ThrowHelpers.illegalState("Launcher has not been initialized");
        }
    }
}
