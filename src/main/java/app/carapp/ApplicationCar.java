package app.carapp;

/**
 * Implemented by the application that serves the car screens. A car session refuses to start
 * when the application does not implement it; the screens then reach the application's premium
 * check, data loading and car-mode state through the application class itself.
 */
public interface ApplicationCar {
}
