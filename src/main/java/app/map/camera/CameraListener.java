package app.map.camera;

/**
 * Receives change notifications from CameraState, called from the last registered listener to the
 * first.
 */
public interface CameraListener {

    /**
     * Called when the camera state changes.
     * @param flagsChanged combination of {@link CameraState.Flag} values
     */
    public void onCameraChanged2(int flagsChanged);

}
