package app.host;

/**
 * Declares no retention, so default CLASS retention hides it from runtime reflection.
 */
public @interface SensorQualifier {
}
