package app.mapoverlay;

import android.widget.CompoundButton;

import app.animation2.ChipDelegate;
import app.maps.ReceiverRegistry;
import app.widget.GroupCheckedListener;
import com.google.android.material.chip.Chip;

/**
 * Kind 9 of {@link CheckedChangeListener}: no site in the program builds it. It is a copy of
 * Material's Chip checked-change handling (the chip tells its ChipGroup's checkable group, then
 * its own listener) under invented names (app.animation2.ChipDelegate, app.maps.ReceiverRegistry,
 * app.widget.GroupCheckedListener, Chip.H0/G0), declared nowhere. Moved here unchanged; this
 * file stays out of the build.
 */
final class CheckedChangeListenerLibraryCopies {

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 9: {
                final Chip chip = (Chip) this.target;
                final ChipDelegate internalListener = chip.H0;
                if (internalListener != null) {
                    final ReceiverRegistry receiverRegistry = (ReceiverRegistry) ((GroupCheckedListener) internalListener).group;
                    // The group learns of the change first and notifies only when check or uncheck
                    // reports a change. Uncheck honours selectionRequired.
                    if (z ? receiverRegistry.check(chip) : receiverRegistry.uncheck(chip, receiverRegistry.selectionRequired)) {
                        receiverRegistry.notifyCheckedStateChanged();
                    }
                }
                // After the group update, the listener stored in G0 receives the same event.
                final CompoundButton.OnCheckedChangeListener listener = chip.G0;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, z);
                    break;
                }
                break;
            }
        }
    }
}
