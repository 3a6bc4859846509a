/*
 * Composite edit command: applyTo runs the wrapped commands on the same state in array order, so
 * each one sees the changes of the ones before it; an empty array changes nothing.
 */
package app.input5;

import app.input.EditCommand;

import com.google.android.gms.internal.ads.u1_2;

public final class EditCommandList implements EditCommand {
    public final EditCommand[] commands;

    public EditCommandList(EditCommand[] commands) {
        this.commands = commands;
    }

    @Override
    public final void applyTo(u1_2 state) {
        EditCommand[] commands = this.commands;
        for (EditCommand command : commands) {
            command.applyTo(state);
        }
    }
}
