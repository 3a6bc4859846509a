package outcome

/**
 * Result of one parsing step of an opening-hours rule (see app.result.RuleBuilder): either
 * app.result.Success with the parsed value or app.result.Failure with its message and code.
 */
abstract class Outcome<out T>
