package app.cache3;

import app.map.state.ProviderContext;

/**
 * Turns a chart value into its label text, given the chart's current state.
 */
public interface ValueFormat {

    CharSequence format(ProviderContext currentState, double value);
}
