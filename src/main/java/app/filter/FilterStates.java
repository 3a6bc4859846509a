/*
 * Holds three composable lambdas, each built once when the class loads from a PrefLazyInitializer
 * (kinds 11, 12, 13) with a fixed key, and shared by every caller.
 */
package app.filter;

import app.rating.PrefLazyInitializer;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class FilterStates {
  public static final ComposableLambda filterOne = ComposableLambdaFactory.instance(new PrefLazyInitializer(11), false, 1650552371);
  public static final ComposableLambda filterTwo = ComposableLambdaFactory.instance(new PrefLazyInitializer(12), false, 1244122140);
  public static final ComposableLambda filterThree = ComposableLambdaFactory.instance(new PrefLazyInitializer(13), false, 207005563);
}
