/*
 * Declares an Initializer implementation that adds no members of its own.
 */
package app.chart;

import app.init.Initializer;

public final class EmptyInitializer implements Initializer {
}
