package chat.content;

/**
 * Chooses whether LtMessageList decodes item content or keeps the raw JSON items.
 */
public enum ParseMode {

    /**
     * Indicates that list should be parsed deep, with whole content.
     */
    PARSE_DEEP,

    /**
     * Indicates that list should be parsed shallow, "just to see what we have received".
     */
    PARSE_SHALLOW;


    private ParseMode() {
    }

}
