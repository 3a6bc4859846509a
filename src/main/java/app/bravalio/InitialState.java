/*
 * Stateless starting upload state, shared as a single instance.
 */
package app.bravalio;

public final class InitialState extends UploadState {
   public static final InitialState instance = new InitialState();
}
