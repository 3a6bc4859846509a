/*
 * Producer whose kind selects what invoke builds from the host: kind 0 builds a new ViewModelOwner
 * from the host's store and creation extras, and any other kind builds an l0_2 around the host's
 * current viewModelOwner value.
 */
package app.camera;

import app.dispatch20.ViewModelOwner;
import app.functions.Producer;

public final class ViewModelSupplier implements Producer {
    public final int kind;
    public final ViewModelHost host;

    public ViewModelSupplier(ViewModelHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ViewModelHost host = this.host;
        switch (kind) {
            case 0:
                return new ViewModelOwner(host.viewModelStore, host.creationExtras);
            default:
                return new androidx.lifecycle.l0_2((ViewModelOwner) host.viewModelOwner.getValue());
        }
    }
}
