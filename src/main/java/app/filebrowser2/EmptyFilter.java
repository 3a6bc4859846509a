/*
 * Stateless ElmeVioEvent with no members, shared through one static instance so callers need not
 * allocate their own.
 */
package app.filebrowser2;

import app.ui4.ElmeVioEvent;

public final class EmptyFilter implements ElmeVioEvent {
    public static final EmptyFilter instance = new EmptyFilter();
}
