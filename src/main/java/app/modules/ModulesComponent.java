package app.modules;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point into the application component, looked up before the application modules are
 * loaded: the lookup fails while the component does not exist yet, and module loading is then
 * skipped.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface ModulesComponent {
}
