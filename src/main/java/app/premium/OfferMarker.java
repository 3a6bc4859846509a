package app.premium;

import app.ui4.ElmeVioEvent;

/**
 * Declares no members; it only implements ElmeVioEvent as a type.
 */
public final class OfferMarker implements ElmeVioEvent {
}
