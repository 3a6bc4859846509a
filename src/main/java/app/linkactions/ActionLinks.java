package app.linkactions;

import android.os.Bundle;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

/**
 * Links that start one of the app's registered actions: "locus-map://" and the action's key, the
 * form that IntentUriHandler hands to {@link DeeplinkRegistry} (which looks the host up as an
 * action key), with the bundle's values as the link's query.
 */
public final class ActionLinks {

    private ActionLinks() {
    }

    /**
     * The link of the action registered under actionId, with params (when given and not empty) as
     * its query: keys in keySet order as key=value joined with '&'. A value that is not a String
     * appears as "null", since getString returns null for it; an unregistered id gives the host
     * "null", which no action answers.
     */
    public static String buildActionUrl(Bundle params, long actionId) {
        ActionItem action = ActionRegistry2.getAction(actionId);
        String text = "locus-map://" + (action != null ? action.key : null);
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (String key : params.keySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(key).append('=').append(params.getString(key));
            }
            return text + "?" + query;
        }
        return text;
    }
}
