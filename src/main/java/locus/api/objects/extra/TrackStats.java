package locus.api.objects.extra;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Statistics of a track, built point by point by the track's statistics computation. Fields keep
 * the names its callers use:
 * <ul>
 * <li>a number of points; b start time, c stop time [ms]</li>
 * <li>d total length, e length while moving [m]; f total time, X time while moving [ms]</li>
 * <li>Y maximal speed [m/s]; Z maximal, E0 minimal altitude [m]</li>
 * <li>F0/G0 distance/height of the flat parts, H0/I0 distance/height uphill, J0/K0 distance/height
 * downhill [m]</li>
 * <li>N0 maximal cadence, R0 maximal heart rate, O0 energy [kcal]</li>
 * <li>S0 power summed over time [W·s], T0 time with power [ms], U0 maximal power [W]</li>
 * <li>V0 number of steps; W0 temperature present, X0 minimal, Y0 maximal temperature</li>
 * </ul>
 */
public class TrackStats extends Storable {

    public int a;
    public long b;
    public long c;
    public float d;
    public float e;
    public long f;
    public long X;
    public float Y;
    public float Z;
    public float E0;
    public float F0;
    public float G0;
    public float H0;
    public float I0;
    public float J0;
    public float K0;
    public int N0;
    public int O0;
    public int R0;
    public double S0;
    public long T0;
    public int U0;
    public int V0;
    public boolean W0;
    public float X0;
    public float Y0;

    /** Heart rate summed over time [beats·ms], and the time it covers [ms]. */
    private long heartRateSum;
    private long heartRateTime;
    /** Cadence summed over time [rev·ms], and the time it covers [ms]. */
    private long cadenceSum;
    private long cadenceTime;

    public TrackStats() {
        l();
    }

    /** Resets all values. */
    public void l() {
        a = 0;
        b = 0L;
        c = 0L;
        d = 0.0f;
        e = 0.0f;
        f = 0L;
        X = 0L;
        Y = 0.0f;
        Z = -Float.MAX_VALUE;
        E0 = Float.MAX_VALUE;
        F0 = 0.0f;
        G0 = 0.0f;
        H0 = 0.0f;
        I0 = 0.0f;
        J0 = 0.0f;
        K0 = 0.0f;
        N0 = 0;
        O0 = 0;
        R0 = 0;
        S0 = 0.0;
        T0 = 0L;
        U0 = 0;
        V0 = 0;
        W0 = false;
        X0 = Float.MAX_VALUE;
        Y0 = -Float.MAX_VALUE;
        heartRateSum = 0L;
        heartRateTime = 0L;
        cadenceSum = 0L;
        cadenceTime = 0L;
    }

    /** Sets the total time [ms]. */
    public void m(long totalTime) {
        this.f = totalTime;
    }

    public float getTotalLength() {
        return d;
    }

    /** Total time [ms]. */
    public long getTotalTime() {
        return f;
    }

    /** Time while moving (onlyMoving) or total time [ms]. */
    public long getTotalTime(boolean onlyMoving) {
        return onlyMoving ? X : f;
    }

    /** True when some point had an altitude. */
    public boolean k() {
        return E0 != Float.MAX_VALUE && Z != -Float.MAX_VALUE;
    }

    /** Average speed [m/s] over the moving part (onlyMoving) or over the whole track. */
    public float j(boolean onlyMoving) {
        long time = onlyMoving ? X : f;
        float length = onlyMoving ? e : d;
        if (time <= 0L) {
            return 0.0f;
        }
        return length / (time / 1000.0f);
    }

    /**
     * Adds a cadence sample: value is the current cadence (for the maximum), average the mean
     * over the last interval, time the interval's length [ms].
     */
    public void a(short value, long time, int average) {
        N0 = Math.max(N0, value);
        if (time > 0L) {
            cadenceSum += (long) average * time;
            cadenceTime += time;
        }
    }

    /**
     * Adds a heart-rate sample: value is the current heart rate (for the maximum), average the mean
     * over the last interval, time the interval's length [ms].
     */
    public void b(short value, long time, int average) {
        R0 = Math.max(R0, value);
        if (time > 0L) {
            heartRateSum += (long) average * time;
            heartRateTime += time;
        }
    }

    /** Average cadence, 0 when unknown. */
    public int e() {
        return cadenceTime <= 0L ? 0 : (int) (cadenceSum / cadenceTime);
    }

    /** Average heart rate, 0 when unknown. */
    public int f() {
        return heartRateTime <= 0L ? 0 : (int) (heartRateSum / heartRateTime);
    }

    /** Adds the statistics of a following part of the track (other) to these. */
    public void d(TrackStats other) {
        if (other == null) {
            return;
        }
        a += other.a;
        if (b == 0L || (other.b != 0L && other.b < b)) {
            b = other.b;
        }
        c = Math.max(c, other.c);
        d += other.d;
        e += other.e;
        f += other.f;
        X += other.X;
        Y = Math.max(Y, other.Y);
        Z = Math.max(Z, other.Z);
        E0 = Math.min(E0, other.E0);
        F0 += other.F0;
        G0 += other.G0;
        H0 += other.H0;
        I0 += other.I0;
        J0 += other.J0;
        K0 += other.K0;
        N0 = Math.max(N0, other.N0);
        O0 += other.O0;
        R0 = Math.max(R0, other.R0);
        S0 += other.S0;
        T0 += other.T0;
        U0 = Math.max(U0, other.U0);
        V0 += other.V0;
        W0 = W0 || other.W0;
        X0 = Math.min(X0, other.X0);
        Y0 = Math.max(Y0, other.Y0);
        heartRateSum += other.heartRateSum;
        heartRateTime += other.heartRateTime;
        cadenceSum += other.cadenceSum;
        cadenceTime += other.cadenceTime;
    }

    //*************************************************
    // STORABLE
    //*************************************************

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readInt();
        b = dr.readLong();
        c = dr.readLong();
        d = dr.readFloat();
        e = dr.readFloat();
        f = dr.readLong();
        X = dr.readLong();
        Y = dr.readFloat();
        Z = dr.readFloat();
        E0 = dr.readFloat();
        F0 = dr.readFloat();
        G0 = dr.readFloat();
        H0 = dr.readFloat();
        I0 = dr.readFloat();
        J0 = dr.readFloat();
        K0 = dr.readFloat();
        N0 = dr.readInt();
        O0 = dr.readInt();
        R0 = dr.readInt();
        S0 = dr.readDouble();
        T0 = dr.readLong();
        U0 = dr.readInt();
        V0 = dr.readInt();
        W0 = dr.readBoolean();
        X0 = dr.readFloat();
        Y0 = dr.readFloat();
        heartRateSum = dr.readLong();
        heartRateTime = dr.readLong();
        cadenceSum = dr.readLong();
        cadenceTime = dr.readLong();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeInt(a);
        dw.writeLong(b);
        dw.writeLong(c);
        dw.writeFloat(d);
        dw.writeFloat(e);
        dw.writeLong(f);
        dw.writeLong(X);
        dw.writeFloat(Y);
        dw.writeFloat(Z);
        dw.writeFloat(E0);
        dw.writeFloat(F0);
        dw.writeFloat(G0);
        dw.writeFloat(H0);
        dw.writeFloat(I0);
        dw.writeFloat(J0);
        dw.writeFloat(K0);
        dw.writeInt(N0);
        dw.writeInt(O0);
        dw.writeInt(R0);
        dw.writeDouble(S0);
        dw.writeLong(T0);
        dw.writeInt(U0);
        dw.writeInt(V0);
        dw.writeBoolean(W0);
        dw.writeFloat(X0);
        dw.writeFloat(Y0);
        dw.writeLong(heartRateSum);
        dw.writeLong(heartRateTime);
        dw.writeLong(cadenceSum);
        dw.writeLong(cadenceTime);
    }
}
