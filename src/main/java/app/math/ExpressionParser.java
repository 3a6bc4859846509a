package app.math;

/**
 * Recursive-descent evaluator of a small arithmetic expression, as tile URL templates use for
 * computed parameters (for example "({x}+{y})%4" once the placeholders are replaced).
 * <p>
 * Grammar: expression = term (('+' | '-') term)*, term = factor (('*' | '/' | '%') factor)*,
 * factor = ('+' | '-') factor | primary ('^' factor)?, primary = number | '(' expression ')' |
 * function '(' expression ')'. Spaces are skipped. Functions: sqrt, abs, floor, ceil, round,
 * sin, cos, tan (degrees), log (natural), log10.
 * <p>
 * Usage: call {@link #advance()} once, then {@link #parseExpression()}; afterwards
 * {@link #position} below the input length means input was left over (a parse error for the
 * caller).
 */
public final class ExpressionParser {

    public final String input;
    /** Index of {@link #current} in the input; input length (or more) at the end. */
    public int position = -1;
    /** Character at {@link #position}, or -1 past the end. */
    public int current;

    public ExpressionParser(String input) {
        this.input = input;
    }

    /** Moves to the next character of the input. */
    public void advance() {
        position++;
        current = position < input.length() ? input.charAt(position) : -1;
    }

    /** Parses and evaluates an expression (sums and differences of terms) from the current character. */
    public double parseExpression() {
        double value = parseTerm();
        while (true) {
            if (eat('+')) {
                value += parseTerm();
            } else if (eat('-')) {
                value -= parseTerm();
            } else {
                return value;
            }
        }
    }

    private boolean eat(int expected) {
        while (current == ' ') {
            advance();
        }
        if (current == expected) {
            advance();
            return true;
        }
        return false;
    }

    private double parseTerm() {
        double value = parseFactor();
        while (true) {
            if (eat('*')) {
                value *= parseFactor();
            } else if (eat('/')) {
                value /= parseFactor();
            } else if (eat('%')) {
                value %= parseFactor();
            } else {
                return value;
            }
        }
    }

    private double parseFactor() {
        if (eat('+')) {
            return parseFactor();
        }
        if (eat('-')) {
            return -parseFactor();
        }
        double value;
        int start = position;
        if (eat('(')) {
            value = parseExpression();
            if (!eat(')')) {
                throw new RuntimeException("Missing ')' at " + position);
            }
        } else if ((current >= '0' && current <= '9') || current == '.') {
            while ((current >= '0' && current <= '9') || current == '.') {
                advance();
            }
            value = Double.parseDouble(input.substring(start, position));
        } else if (current >= 'a' && current <= 'z') {
            while ((current >= 'a' && current <= 'z') || (current >= '0' && current <= '9')) {
                advance();
            }
            String name = input.substring(start, position);
            if (!eat('(')) {
                throw new RuntimeException("Missing '(' after function: " + name);
            }
            double arg = parseExpression();
            if (!eat(')')) {
                throw new RuntimeException("Missing ')' after argument of: " + name);
            }
            value = applyFunction(name, arg);
        } else {
            throw new RuntimeException("Unexpected: " + (char) current);
        }
        if (eat('^')) {
            value = Math.pow(value, parseFactor());
        }
        return value;
    }

    private static double applyFunction(String name, double arg) {
        switch (name) {
            case "sqrt":
                return Math.sqrt(arg);
            case "abs":
                return Math.abs(arg);
            case "floor":
                return Math.floor(arg);
            case "ceil":
                return Math.ceil(arg);
            case "round":
                return Math.round(arg);
            case "sin":
                return Math.sin(Math.toRadians(arg));
            case "cos":
                return Math.cos(Math.toRadians(arg));
            case "tan":
                return Math.tan(Math.toRadians(arg));
            case "log":
                return Math.log(arg);
            case "log10":
                return Math.log10(arg);
            default:
                throw new RuntimeException("Unknown function: " + name);
        }
    }
}
