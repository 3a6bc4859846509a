package ch.poole.openinghoursparser;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception {

  /**
   * The end of line string for this machine.
   */
  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Calling this constructor generates a new object of this type with the fields "currentToken", "expectedTokenSequences", and "tokenImage"
   * and a message describing the parse error.
   */
  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
    // buildMessage runs before the fields are set, so it gets the raw arguments; currentTokenVal
    // and its next token must be non-null.
    super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  /**
   * Constructing the exception in this manner makes the exception behave in the normal way - i.e., as documented in the class "Throwable". The
   * fields "currentToken", "expectedTokenSequences", and "tokenImage" do not contain relevant information.
   */

  public ParseException() {
    super();
  }

  /**
   * Constructor with message.
   */
  public ParseException(String message) {
    super(message);
  }

  /**
   * This is the last token that has been consumed successfully. If this object has been created due to a parse error, the token following this
   * token will (therefore) be the first error token.
   */
  public Token currentToken;

  /**
   * Each entry in this array is an array of integers. Each array of integers represents a sequence of tokens (by their ordinal values) that is
   * expected at this point of the parse.
   */
  public int[][] expectedTokenSequences;

  /**
   * This is a reference to the "tokenImage" array of the parser within which the parse error occurred.
   */
  public String[] tokenImage;

  /**
   * It uses "currentToken" and "expectedTokenSequences" to generate a parse error message and returns it.
   * 
   * @return the error message
   */
  private static String buildMessage(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    // A static method cannot read the instance field eol, so the separator is looked up again
    // here.
    String eol = System.getProperty("line.separator", "\n");
    StringBuffer expected = new StringBuffer();
    int          maxSize  = 0;
    // maxSize ends as the length of the longest expected sequence and limits how many actual
    // tokens are echoed below.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
      }
      // A sequence that does not end in token 0 (end of input) gets "..." appended, since more
      // tokens could follow it.
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected.append("...");
      }
      expected.append(eol).append("    ");
    }
    String retval = "Encountered \"";
    Token  tok    = currentToken.next;
    // Echoes up to maxSize tokens after the last consumed one; at kind 0 it prints tokenImage[0]
    // instead of an image and stops.
    for (int i = 0; i < maxSize; i++) {
      if (i != 0)
        retval = retval + " ";
      if (tok.kind == 0) {
        retval = retval + tokenImage[0];
        break;
      }
      retval = retval + " " + tokenImage[tok.kind];
      retval = retval + " \"";
      retval = retval + add_escapes(tok.image);
      retval = retval + " \"";
      tok = tok.next;
    }
    // The position reported is that of the first error token, currentToken.next, not of the last
    // good one.
    retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    retval += "." + eol;
    // One expected sequence gets the singular heading; zero or several get "one of".
    if (expectedTokenSequences.length == 1) {
      retval += "Was expecting:" + eol + "    ";
    } else {
      retval += "Was expecting one of:" + eol + "    ";
    }
    retval += expected.toString();
    return retval;
  }

  /**
   * Used to convert raw characters to their escaped version when these raw version cannot be used as part of an ASCII string literal.
   * 
   * @return a string with escaped characters
   */
  static String add_escapes(String str) {
    StringBuffer retval = new StringBuffer();
    char         ch;
    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i)) {
      // NUL characters are dropped entirely, not escaped.
      case 0:
        continue;
      case '\b':
        retval.append("\\b");
        continue;
      case '\t':
        retval.append("\\t");
        continue;
      case '\n':
        retval.append("\\n");
        continue;
      case '\f':
        retval.append("\\f");
        continue;
      case '\r':
        retval.append("\\r");
        continue;
      case '\"':
        retval.append("\\\"");
        continue;
      case '\'':
        retval.append("\\\'");
        continue;
      case '\\':
        retval.append("\\\\");
        continue;
      default:
        if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
          String s = "0000" + Integer.toString(ch, 16);
          retval.append("\\u" + s.substring(s.length() - 4, s.length()));
        } else {
          retval.append(ch);
        }
        continue;
      }
    }
    return retval.toString();
  }

}
