/*
 * Adds no members to MapManagerViewModel; TickCalculator passes it to getYRange.
 */
package app.chart.ticks;

public interface ScaleSpec extends MapManagerViewModel {}
