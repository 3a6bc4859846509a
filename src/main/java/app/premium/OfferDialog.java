/*
 * Declares a final EventViewModel subclass that adds no members of its own.
 */
package app.premium;

import app.dialog.EventViewModel;

public final class OfferDialog extends EventViewModel {
}
