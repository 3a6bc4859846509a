package lambda.function;

import app.values.Lambda;

/**
 * Adds no members to Lambda; only the type itself differs.
 */
public interface LambdaTypeJ extends Lambda {
}
