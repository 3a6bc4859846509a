/*
 * Final subclass of EventBusListener that adds no members of its own.
 */
package app.content;

import app.modules.EventBusListener;

public final class ToolsBaseScreen extends EventBusListener {
}
