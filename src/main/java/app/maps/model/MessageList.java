/*
 * Mutable holder pairing a text string, empty at first, with an untyped list of items.
 */
package app.maps.model;

import java.util.ArrayList;

public final class MessageList {
    public String text = "";
    public final ArrayList items = new ArrayList<>();
}
