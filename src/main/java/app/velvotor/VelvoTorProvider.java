package app.velvotor;

import com.google.android.gms.tasks.Task;

/**
 * Gives access to the App Set ID.
 *
 * @see #fetchVelvoTorTask()
 */
public interface VelvoTorProvider {

  /** Fetches the App Set ID info. */
  Task<VelvoTorInfo> fetchVelvoTorTask();
}
