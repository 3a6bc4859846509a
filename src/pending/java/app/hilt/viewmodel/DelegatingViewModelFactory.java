/*
 * Routes ViewModel creation. Classes found in assistedClasses go to a HiltViewModelFactory of
 * variant 0 built over the given Dispatcher, and all other classes go to the delegate factory.
 */
package app.hilt.viewmodel;

import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;

import app.core4.Dispatcher;
import app.extras.ViewModelExtras;
import app.faults.Faults;
import app.keys.ClassKeyMap;
import app.maps.MapFeatures;

/** A factory that either produces ViewModels annotated
 *  with {@code @HiltViewModel} or delegates to another factory. */
public final class DelegatingViewModelFactory implements i1_2 {
  /**
   * Shared key under which HiltViewModelFactory looks up the creation callback in the extras map.
   */
  public static final MapFeatures cache = new MapFeatures(28);
  public final ClassKeyMap assistedClasses;
  public final i1_2 delegate;
  public final HiltViewModelFactory hiltFactory;

  public DelegatingViewModelFactory(
      ClassKeyMap assistedClasses,
      i1_2 delegate,
      Dispatcher dispatcher) {
    this.assistedClasses = assistedClasses;
    this.delegate = delegate;
    this.hiltFactory = new HiltViewModelFactory(dispatcher, 0);
  }

  @Override
  public final g1_2 a(Class modelClass, ViewModelExtras extras) {
    return assistedClasses.containsKey(modelClass)
        ? hiltFactory.a(modelClass, extras)
        : delegate.a(modelClass, extras);
  }

  @Override
  public final g1_2 c(Class modelClass) {
    if (!assistedClasses.containsKey(modelClass)) {
      return delegate.c(modelClass);
    }
    // For a listed class, the path without extras is refused: the message goes to
    // Faults.notImplemented and null is returned.
    Faults.notImplemented("`Factory.create(String, CreationExtras)` is not implemented. You may need to override"
        + " the method and provide a custom implementation. Note that using"
        + " `Factory.create(String)` is not supported and considered an error.");
    return null;
  }
}
