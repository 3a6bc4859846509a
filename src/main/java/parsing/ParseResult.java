package parsing;

/**
 * Result of parsing an opening-hours text (see app.result.RuleBuilder.build): either the parsed
 * rules (app.schedule.OpeningHours) or the failure with its message (app.schedule.Failed).
 */
public abstract class ParseResult {
    /** Kind code passed by the subclass constructor. */
    public final int kind;

    protected ParseResult(int kind) {
        this.kind = kind;
    }
}
