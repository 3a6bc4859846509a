/*
 * Request factory that passes the fixed code 29 to its base and builds a link session for a
 * coordinate. Kind 0 yields a plain LinkSession with SessionOptions(0); any other kind yields a
 * SecondaryLinkSession with SecondarySessionOptions(0).
 */
package chat.protocol.link;

import app.sync.work.RequestFactory;
import org.locationtech.jts.geom.Coordinate;
import links.LinkSession;
import links.SessionOptions;
import sessions.SecondaryLinkSession;
import sessions.SecondarySessionOptions;

public final class SessionRequestFactory extends RequestFactory {
    public final int kind;

    public SessionRequestFactory(int kind) {
        super(29);
        this.kind = kind;
    }

    @Override
    public final LinkSession create(Coordinate id) {
        switch (this.kind) {
            case 0: {
                SessionOptions options = new SessionOptions(0);
                return new LinkSession(id, options);
            }
            // Every nonzero kind, negative values included, lands here, so only 0 selects the
            // plain session.
            default: {
                SecondarySessionOptions options = new SecondarySessionOptions(0);
                return new SecondaryLinkSession(id, options);
            }
        }
    }
}
