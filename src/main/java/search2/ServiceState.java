/*
 * Two-state liveness flag for a service: alive or dead.
 */
package search2;

public enum ServiceState {
  ALIVE,
  DEAD;

  private ServiceState() {
  }
}
