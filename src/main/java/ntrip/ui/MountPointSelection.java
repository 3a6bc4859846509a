/*
 * Event that carries the NtripCasterParams to open mount-point selection for; equality and hash
 * depend on the caster alone.
 */
package ntrip.ui;

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;

import app.ui4.ElmeVioEvent;

public final class MountPointSelection implements ElmeVioEvent {
    public final NtripCasterParams caster;

    public MountPointSelection(NtripCasterParams caster) {
        this.caster = caster;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Both equals and hashCode call through caster, so a null caster throws
            // NullPointerException.
            return (obj instanceof MountPointSelection) && this.caster.equals(((MountPointSelection) obj).caster);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.caster.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the label OpenMountPointSelection rather than the class name.
        return "OpenMountPointSelection(caster=" + this.caster + ')';
    }
}
