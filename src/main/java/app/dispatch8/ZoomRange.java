/*
 * Supplies a per-tile string from x, y and z, as the {s} value that the tile URL builders fill.
 * Kind 0 substitutes the coordinates into an arithmetic expression and evaluates it; any other
 * kind picks from a string array.
 */
package app.dispatch8;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.connectivity.UrlParamProvider;

import app.dispatch20.PathUtils;

import app.math.ExpressionParser;

import java.io.Serializable;

public final class ZoomRange extends UrlParamProvider {

    public final int kind;
    public final Serializable value;

    public ZoomRange(int kind, Serializable value) {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public String getValue(int x, int y, int z) {
        switch (this.kind) {
            case 0: {
                String expression = ((String) this.value).replace("{x}", Integer.toString(x))
                        .replace("{y}", Integer.toString(y)).replace("{z}", Integer.toString(z));
                double result;
                // An expression without text yields 0 without calling the parser.
                if (!UrlParamProvider.hasText(expression)) {
                    result = 0.0;
                } else {
                    try {
                        ExpressionParser parser = new ExpressionParser(expression);
                        parser.advance();
                        result = parser.parseExpression();
                        // Input the parser left unread counts as an error, so partly valid text is
                        // not accepted.
                        if (parser.position < expression.length()) {
                            throw new RuntimeException("Unexpected: " + parser.current);
                        }
                    } catch (Exception e) {
                        LogCategory category = LogCategory.f;
                        if (category.b.a <= 6) {
                            ILogger logger = Logger.a;
                            (logger == null ? LoggerDefault.a : logger)
                                    .d(Logger.a(category, null), PathUtils.concat("evaluateExpression(", expression, ")"), e);
                        }
                        result = Double.NaN;
                    }
                }

                // The cast truncates toward zero, so 3.7 gives "3" and -3.7 gives "-3"; the NaN
                // from a failed parse becomes "0".
                return Integer.toString((int) result);
            }
            default: {
                String[] list = (String[]) this.value;
                // floorMod keeps the index non-negative: with three entries, x=4, y=3 picks index
                // 1, and x+y=-1 picks index 2. An empty array yields "".
                return list.length == 0 ? "" : list[Math.floorMod(x + y, list.length)];
            }
        }
    }
}
