package app.certs;

import java.util.Arrays;

public final class CertificateDataBytes extends CertificateData {
    public final byte[] certBytes;

    public CertificateDataBytes(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.certBytes = bytes;
    }

    @Override
    public final byte[] getCertBytes() {
        return this.certBytes;
    }
}
