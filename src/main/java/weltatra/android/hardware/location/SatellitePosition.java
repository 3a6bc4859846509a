package weltatra.android.hardware.location;

/**
 * One visible satellite, as reported by the GNSS engine.
 */
public class SatellitePosition {

	/** satellite id (PRN / SVID) */
	public int prn;
	/** azimuth in degrees (0 - 360) */
	public float azimuth;
	/** elevation in degrees (0 - 90) */
	public float elevation;
	/** signal to noise ratio (carrier to noise density, dB-Hz) */
	public float snr;
	/** true when the satellite was used in the last fix */
	public boolean fixed;

	public SatellitePosition(int prn, float azimuth, float elevation, float snr, boolean fixed) {
		this.prn = prn;
		this.azimuth = azimuth;
		this.elevation = elevation;
		this.snr = snr;
		this.fixed = fixed;
	}
}
