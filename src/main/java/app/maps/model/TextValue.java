package app.maps.model;

public final class TextValue {
    /**
     * Starts as null until assigned.
     */
    public String text;
}
