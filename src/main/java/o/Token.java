package o;

/**
 * One token of a generated (JavaCC-style) parser's input: its kind (index into the parser's
 * tokenImage table, 0 = end of input), its text and where it stands. Tokens are linked through
 * {@link #next}; ParseException walks that chain from the last consumed token to describe the
 * unexpected input.
 */
public class Token {
    /** Index of this token's type in the parser's tokenImage table; 0 is end of input. */
    public int kind;
    /** Line and column of the token's first character (1-based). */
    public int beginLine;
    public int beginColumn;
    /** Line and column of the token's last character (1-based). */
    public int endLine;
    public int endColumn;
    /** The token's text as it appeared in the input. */
    public String image;
    /** The next regular token, or null when it has not been read yet. */
    public Token next;
    /** Special (skipped) token read just before this one, or null. */
    public Token specialToken;

    public Token() {
    }

    public Token(int kind) {
        this(kind, null);
    }

    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    @Override
    public String toString() {
        return image;
    }
}
