/*
 * Parses an XML string into a named group of actions. The constructor runs an XmlReader over the
 * string's UTF-8 bytes, with the group itself as the handler. Each start tag either sets the name,
 * reads and discards the description, or builds a download or set-map action. That action's
 * children are parsed through a DispatchHolder, and the action then goes to addAction2, which
 * keeps it only if its isCorrect check passes. A parse failure is logged and shown as a toast
 * instead of being thrown, so any actions added before the failure stay in the list.
 */
package app.action5;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.toast.Toaster;
import app.dispatch13.DispatchHolder;
import app.xml.XmlElementHandler;
import app.xml.XmlReader;
import kotlin.text.Charsets;
import v1.HashUtils;

import java.util.ArrayList;

/**
 * Named group of actions loaded from XML content.
 */
public final class ActionGroup implements XmlElementHandler {
    public ActionGroup(String str) {
        // An empty string skips parsing, so the name stays empty and the action list stays empty.
        if (str.length() == 0) {
            return;
        }
        // Load full XML content
        try {
            final XmlReader xml = new XmlReader(str.getBytes(Charsets.UTF_8));
            xml.parseElements(this);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            // The error is logged only when the core category's level priority is at most 6, but
            // the toast below is shown in every case.
            if (category.level.priority <= 6) {
                ILogger instance = Logger.instance;
                (instance == null ? LoggerDefault.INSTANCE : instance).error(
                        Logger.buildTag(category, null),
                        HashUtils.concat("loadData(", str, ")"),
                        e
                );
            }
            Toaster.showException(11503, e, "parse(" + str + ")");
        }
    }

    @Override
    public boolean onStartTag(XmlReader reader, String s) {
        if (s.equalsIgnoreCase("desc")) {
            reader.readText();
        } else if (s.equalsIgnoreCase("download")) {
            DownloadItem action = new DownloadItem();
            reader.parseElements(new DispatchHolder(action, 18));
            addAction2(action);
        } else if (s.equalsIgnoreCase("event")) {
            SetMapAction action = new SetMapAction();
            // Key and value start empty, so if parsing sets neither, isCorrect sees blank strings
            // and rejects the event.
            action.key = "";
            action.value = "";
            reader.parseElements(new DispatchHolder(action, 21));
            addAction2(action);
        } else if (s.equalsIgnoreCase("name")) {
            this.name = reader.readText();
        } else {
            reader.logUnknownTag(s);
        }

        return true;
    }

    @Override
    public void onFinish() {
        // nothing to do
    }

    @Override
    public boolean onEndTag(XmlReader xReader, String s) {
        return true;
    }

    public final void addAction2(AbstractAction action) {
        // isCorrect(true) may show its own warning toast. A rejected action is logged at warn
        // level and dropped, never added.
        if (action.isCorrect(true)) {
            this.actions.add(action);
        } else {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 5) {
                ILogger instance = Logger.instance;
                (instance == null ? LoggerDefault.INSTANCE : instance).warn(
                        Logger.buildTag(category, null),
                        "addAction(" + action + "), invalid action",
                        null
                );
            }
        }
    }

    // ---- variables ----

    public String name = "";
    /**
     * Holds only the actions that passed isCorrect, in the order their tags appear.
     */
    public final ArrayList<AbstractAction> actions = new ArrayList<>();
}
