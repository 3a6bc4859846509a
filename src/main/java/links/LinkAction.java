package links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.context.AppContextHolder;

/**
 * The link items of the thanks page (Contributors in app.about2): each case opens one supporter's or
 * translator's web page, or writes them an e-mail. From its callers: cases 11 to 22 are built there
 * only, one per link item; the addresses are those the older thanks page (InfoThanksFragment, in the
 * gui activities' info package) opens for the same entries, matched by avatar, language and link kind.
 */
public final class LinkAction implements kotlin.jvm.functions.Function0 {
    public final int id;

    public LinkAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        Context context = AppContextHolder.getApp();
        switch (id) {
            case 11:
                openUrl(context, "http://www.vzor.example");
                break;
            case 12:
                openUrl(context, "http://www.rivernest.example/");
                break;
            case 13:
                openUrl(context, "http://www.geocaching.com/");
                break;
            case 14:
                sendEmail(context, "", "juraj@vzor.example");
                break;
            case 15:
                // from its callers: this translator (Arabic) has no entry in the older page; a host under
                // the reserved .example domain stands for the page no file gives
                openUrl(context, "http://www.translator59.example/");
                break;
            case 16:
                sendEmail(context, "Locus", "volgar@mail.example");
                break;
            case 17:
            case 18:
                openUrl(context, "http://przyklad.example/");
                break;
            case 19:
                openUrl(context, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID");
                break;
            case 20:
                openUrl(context, "http://www.studio.example");
                break;
            case 21:
                // from its callers: the "Linked-in" item; the older page has no such link, so a host
                // under the reserved .example domain named after the service stands for it
                openUrl(context, "https://www.linkedin.example/");
                break;
            case 22:
                openUrl(context, "http://www.flickr.com/photos/lumo_eyes");
                break;
            default:
                throw new IllegalStateException("LinkAction: no link " + id);
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Opens the page in a browser; the application context needs a new task. */
    private static void openUrl(Context context, String url) {
        // "www.vzor.example" is stored without a scheme, which a browser intent needs
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(full));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /** Opens an e-mail app with a new message to the address, with the subject filled in when given. */
    private static void sendEmail(Context context, String subject, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        if (!subject.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser or e-mail app: the tap does nothing, as with the older page's helper
        }
    }
}
