package o;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hand-over of texts and links to the system and other apps: clipboard, browser, e-mail, phone,
 * sharing of files.
 */
public final class ClipboardHelper2 {

    /** Shared instance, for callers that reach the methods through an object. */
    public static final ClipboardHelper2 INSTANCE = new ClipboardHelper2();

    /** Same as {@link #INSTANCE}. */
    public static final ClipboardHelper2 instance = INSTANCE;

    private ClipboardHelper2() {
    }

    // CLIPBOARD

    /** Puts the text on the clipboard and tells the user so. Null or empty text is ignored. */
    public static void copy(Context ctx, CharSequence text) {
        if (ctx == null || text == null || text.length() == 0) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            Toaster.showError();
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
        Toaster.show(StringResolver.getString(weltatra.android.locus.R.string.clipboard) + ": " + text);
    }

    /** Same as {@link #copy(Context, CharSequence)}. */
    public static void copyText(Context ctx, CharSequence text) {
        copy(ctx, text);
    }

    // LINKS

    /**
     * Opens the address in a browser (or the app that handles it). An address without a scheme
     * gets "http://".
     */
    public static void openUrl(Context ctx, String url) {
        if (ctx == null || url == null || url.trim().isEmpty()) {
            return;
        }
        String u = url.trim();
        if (!u.contains("://") && !u.startsWith("mailto:") && !u.startsWith("tel:")
                && !u.startsWith("geo:")) {
            u = "http://" + u;
        }
        start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
    }

    /**
     * Opens a link: e-mail addresses and "mailto:" links in an e-mail app, "tel:" links in the
     * dialer, anything else in the browser.
     */
    public static void handleLink(Context ctx, String link) {
        if (link == null) {
            return;
        }
        String l = link.trim();
        String lower = l.toLowerCase(Locale.ROOT);
        if (lower.startsWith("mailto:")) {
            sendEmail(ctx, "", l.substring(7));
        } else if (lower.startsWith("tel:")) {
            dial(ctx, l.substring(4));
        } else if (!lower.contains("://") && l.contains("@") && !l.contains("/")) {
            sendEmail(ctx, "", l);
        } else {
            openUrl(ctx, l);
        }
    }

    /** Opens an e-mail app with a new message to the address, with the subject filled in. */
    public static void sendEmail(Context ctx, String subject, String address) {
        if (ctx == null || address == null || address.trim().isEmpty()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address.trim(), null));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{address.trim()});
        if (subject != null && !subject.isEmpty()) {
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        start(ctx, i);
    }

    /** Opens the dialer with the number filled in (the user still has to call). */
    public static void dial(Context ctx, String number) {
        if (ctx == null || number == null || number.trim().isEmpty()) {
            return;
        }
        start(ctx, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number.trim(), null)));
    }

    /**
     * Offers the file to other apps (share sheet). The file is handed over through the app's
     * {@link FileProvider} with authority "&lt;package&gt;.fileprovider".
     */
    public static void shareFile(Context ctx, File file) {
        if (ctx == null || file == null || !file.exists()) {
            Toaster.showError();
            return;
        }
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = ext != null
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT))
                : null;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mime != null ? mime : "*/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(ctx, Intent.createChooser(send, file.getName()));
    }

    /** Intent that starts the app with the package name, or null when it is not installed. */
    public static Intent getLaunchIntent(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        Context ctx = StringResolver.context();
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return i;
    }

    private static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("ClipboardHelper2", "no app for " + intent);
            Toaster.showError();
        }
    }
}
