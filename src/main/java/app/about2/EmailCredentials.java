/*
 * Declares an EventViewModel subtype that adds no members of its own.
 */
package app.about2;

import app.dialog.EventViewModel;

public final class EmailCredentials
    extends EventViewModel {}
