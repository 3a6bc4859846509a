/*
 * Base type for actions built from an action group: each one checks whether its parameters are
 * valid, writes itself to a helper, and opens its source as a backup result.
 */
package app.action5;

import java.io.FileNotFoundException;
import java.io.IOException;

import app.resource.BackupResult;
import app.tasks4.MapManagerViewModel;
import app.util11.MultiRoleHelper;

/** Base class for action models, define main accessors. */
public abstract class AbstractAction {
    public abstract boolean isCorrect(boolean showNotification);

    public abstract void writeTo(MultiRoleHelper helper) throws IOException;

    public abstract BackupResult openSource(MapManagerViewModel action) throws FileNotFoundException;
}
