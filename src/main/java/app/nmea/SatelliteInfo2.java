package app.nmea;

/**
 * One satellite block of a GSV sentence: elevation and azimuth in degrees, the satellite's PRN
 * and its signal-to-noise ratio in dB-Hz (0 when the satellite is not tracked).
 */
public final class SatelliteInfo2 {
    public final float elevation;
    public final float azimuth;
    public final int prn;
    public final int snr;

    public SatelliteInfo2(float elevation, float azimuth, int prn, int snr) {
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.prn = prn;
        this.snr = snr;
    }

    @Override
    public String toString() {
        return "SatelliteInfo2(prn=" + prn + ", elevation=" + elevation + ", azimuth=" + azimuth
                + ", snr=" + snr + ")";
    }
}
