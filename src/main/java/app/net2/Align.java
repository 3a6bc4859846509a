package app.net2;

/**
 * Enum to represent text align value in HTML.
 */
public enum Align {

    //@formatter:off
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");
    //@formatter:on

    /**
     * HTML value of this constant.
     */
    public final String value;

    /**
     * The main constructor.
     * @param value HTML value of this constant.
     */
    Align(String value) {
        // The lower-case value matches what the HTML align attribute expects.
        this.value = value;
    }
}
