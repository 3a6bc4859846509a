package app.services;

/**
 * The working part of a LogService. The service calls onStart once, from LogService.start();
 * the handle then runs and schedules its own work (its period is its own concern).
 */
public interface LogServiceHandle {

    void onStart(LogService service);
}
