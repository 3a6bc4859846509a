package app.filter;

import app.rating.PrefLazyInitializer;

import app.persistent3.d_2;

/**
 * Each holder is created once when the class loads and is shared by every caller.
 */
public abstract class FilterStates {
  public static final d_2 filterOne = new d_2(new PrefLazyInitializer(11), false, 1650552371);
  public static final d_2 filterTwo = new d_2(new PrefLazyInitializer(12), false, 1244122140);
  public static final d_2 filterThree = new d_2(new PrefLazyInitializer(13), false, 207005563);
}
