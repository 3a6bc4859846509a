package app.di;

/**
 * Members injector of the application: the singleton component implements it, and the
 * application's generated base casts the component to it in onCreate to fill the application's
 * injected fields (the folder repository) before the application starts.
 */
public interface ApplicationInjector {
}
