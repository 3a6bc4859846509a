/*
 * Builds dialogs with a header bar, a content area, an optional quick panel of icon buttons and up
 * to three bottom buttons. It also applies the same header, content, quick panel and bottom
 * buttons to an activity whose window uses this dialog layout. CustomDialogBuilder collects the
 * settings; its create method then inflates the layout, passes the header to ActionBarHelper
 * through setupDialog, fills the content and the quick panel, and wires the bottom buttons through
 * setupButtons and setupButton. The static helpers that work on activities pass a null dialog, so
 * the listener wrappers they create hold no dialog instance. Throughout, Integer.MIN_VALUE marks a
 * header button icon resource as unset.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradenia.locus.gui.custom.QuickPanelUtils;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Only CustomDialogBuilder.create fills contentView, helper and cancelable. A dialog made directly
 * through a public constructor keeps them at null, null and false.
 */
public class CustomDialog extends Dialog {

	/**
	 * Shared listener instance that setCancelButton and the text-only setNeutralButton(int)
	 * attach.
	 */
	public static final OnDialogButtonListener CANCEL_LISTENER = new RootClickListener();
	public static final OnDialogItemListener DEFAULT_ITEM_LISTENER = new DetailClickListener();

	boolean dirty;

	/**
	 * Root view inflated from R.layout.custom_dialog in create. findButton and getContentView read
	 * it or search inside it.
	 */
	private View contentView;
    /**
     * Header controller built over the inflated layout in create. setupDialog then applies the
     * title, the icon and the header buttons to it.
     */
    private ActionBarHelper helper;
    /**
     * Copy of the value passed to setCancelable in create, kept so that isCancelable can report
     * it.
     */
    private boolean cancelable;

    public CustomDialog(Context context) {
        super(context);
    }
    
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Looks a bottom button up by its layout id for the given Dialog.BUTTON_* constant. Any other
     * value returns null. The lookup goes by slot id, not by which listener was placed into that
     * slot.
     */
    public final View findButton(int whichButton) {
    	switch (whichButton) {
    	case Dialog.BUTTON_POSITIVE:
    		return findViewById(R.id.button_positive);
    	case Dialog.BUTTON_NEGATIVE:
    		return findViewById(R.id.button_negative);
    	case Dialog.BUTTON_NEUTRAL:
    		return findViewById(R.id.button_neutral);
    	}
    	return null;
    }

    public final boolean isCancelable() {
    	return cancelable;
    }

    public final View getContentView() {
    	return contentView;
    }
    
    public final ActionBarHelper getHelper() {
		return helper;
	}

    /*************************************************/
    /******************* STATIC CODE *****************/
    /*************************************************/

    public static void initialize(CustomActivity activity, CharSequence title, Bitmap icon, int neutralResId, OnDialogButtonListener neutralListener, int negativeResId, OnDialogButtonListener negativeListener) {
    	// A null dialog means the header button listeners wrap no dialog instance. This variant
    	// can show both header buttons; newInstance passes MIN_VALUE and null for the second one.
    	setupDialog(null, new ActionBarHelper(activity), title, icon, neutralResId, neutralListener, negativeResId, negativeListener);
    }

	/**
	 * Initialize header of custom dialog placed in activity
	 * @param activity activity with dialog layout
	 * @param title title of dialog
	 * @param icon icon of dialog
	 * @param neutralResId drawable ID for neutral button
	 * @param neutralListener listener for neutral button
	 */
	public static void newInstance(CustomActivity activity, CharSequence title, Bitmap icon, int neutralResId, OnDialogButtonListener neutralListener) {
        ActionBarHelper helper = new ActionBarHelper(activity);
        setupDialog(null, helper, title, icon, neutralResId, neutralListener, Integer.MIN_VALUE, null);
	}

    /**
     * The helper is returned so the caller can keep adjusting the header that it just set up.
     */
    public static ActionBarHelper newCancelInstance(CustomActivity activity, CharSequence title, Bitmap icon) {
        ActionBarHelper helper = new ActionBarHelper(activity);
        setupDialog(null, helper, title, icon, R.drawable.ic_cancel_alt, new DetailFragment(activity), Integer.MIN_VALUE, null);
        return helper;
    }
	
	/**
	 * The second button is added to the helper before the first. A header button is created only
	 * when both its icon resource is not MIN_VALUE and its listener is non-null.
	 */
	private static void setupDialog(CustomDialog dialog, ActionBarHelper helper, CharSequence title, Bitmap icon, int firstButtonIconRes, OnDialogButtonListener firstButtonListener, int secondButtonIconRes, OnDialogButtonListener secondButtonListener) {
		// check if at least one part of header of dialog is filled
		if (icon == null && title == null && firstButtonIconRes == Integer.MIN_VALUE && secondButtonIconRes == Integer.MIN_VALUE) {
			helper.hide();
		} else {
            // check if icon is requested
            if (icon != null) {
                helper.iconBitmap = icon;
                // Clears any earlier resource or drawable icon so that refreshIcon takes the new
                // bitmap.
                helper.iconFromResource = false;
                helper.iconDrawable = null;
                helper.refreshIcon();
            }

            // Runs whenever the header is shown, so a null title here clears any previous title.
            helper.setTitle(title);

            // initialize buttons
            if (secondButtonIconRes != Integer.MIN_VALUE && secondButtonListener != null) {
                helper.addButton(secondButtonIconRes, null, new SecondButtonListener(secondButtonListener, dialog));
            }
            if (firstButtonIconRes != Integer.MIN_VALUE && firstButtonListener != null) {
                helper.addButton(firstButtonIconRes, null, new FirstButtonListener(firstButtonListener, dialog));
			}
		}
	}

	/**
	 * Set a View as the content View for the Dialog.
	 * @param parent activity to set view to
	 * @param view view to setup for this parent
	 */
	public static void setMainContent(Activity parent, View view) {
		// set full width to window
		DialogUtils.setWindowWidth(parent.getWindow(), LinearLayout.LayoutParams.MATCH_PARENT);

		// set relative layout params for window content view
		LinearLayout layout = (LinearLayout) parent.findViewById(R.id.linear_layout_content);
		// These params are for the content view that is being added. The next line gives the
		// container itself RelativeLayout params at full width with height wrapping its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// add content
		addContent(layout, params, view);
		// Forces a new layout pass and redraw after the content was swapped while the window was
		// already showing.
		layout.forceLayout();
		layout.invalidate();
	}

	/**
	 * Add generic content to it's content position
	 * @param content container layout
	 * @param params params
	 * @param v view to add
	 */
	private static void addContent(LinearLayout content, LinearLayout.LayoutParams params, View v) {
		// Removing first means each call replaces the content instead of stacking views. Both
		// branches then add the view; only the default params differ.
		content.removeAllViews();
		if (params == null) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			content.addView(v, params);
		} else {
			content.addView(v, params);
		}
	}

	/**
	 * Add custom view to quick panel of parent window.
	 * @param parent parent activity
	 * @param view custom view to setup
	 */
	public static void setQuickPanel(Activity parent, View view) {
		LinearLayout quickPanel = (LinearLayout) parent.findViewById(R.id.linear_layout_quick_panel);
		// With a null view the panel is just emptied; its visibility is left as it was.
		quickPanel.removeAllViews();
		if (view != null) {
			quickPanel.setVisibility(LinearLayout.VISIBLE);
			quickPanel.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Set list items directly to parent window without any parent listener
	 * @param parent parent ativity
	 * @param items list to set
	 */
	public static void setQuickPanelItems(Activity parent, ArrayList<ListItem> items) {
		LinearLayout quickPanel = (LinearLayout) parent.findViewById(R.id.linear_layout_quick_panel);
		quickPanel.removeAllViews();
		if (items != null && items.size() > 0) {
			// A null dialog means quick panel clicks get no dialog instance, as noted in the
			// javadoc. An empty or null list leaves the panel empty.
			fillQuickPanel(parent, quickPanel, items, null);
		}
	}

	/**
	 * Method used to fill to generic Quick Panel icon with system listeners
	 * @param context activity
	 * @param quickPanel panel to add new items
	 * @param items list items to add
	 * @param dialog dialog for receiving click events
	 */
	private static void fillQuickPanel(Context context, LinearLayout quickPanel, ArrayList<ListItem> items, CustomDialog dialog) {
		quickPanel.setVisibility(LinearLayout.VISIBLE);
		int height = QuickPanelUtils.getHeight();
		// The panel height comes from QuickPanelUtils.getHeight, so every quick panel has the same
		// fixed height.
		quickPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

		ListItem item;
		ImageButton ib;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			ib = new ImageButton(context);
			// A style of Integer.MAX_VALUE selects the multi-button selector background. Every
			// other style value gets the plain holo item background.
			if (item.style == Integer.MAX_VALUE)
				ib.setBackgroundResource(R.drawable.selector_button_multi);
			else
				ib.setBackgroundResource(R.drawable.item_background_holo_light);
			ib.setImageResource(item.getIconRes());
			ib.setOnClickListener(new QuickPanelClickListener(item, dialog));
			if (item.longClickListener != null) {
				ib.setOnLongClickListener(new QuickPanelLongClickListener(item, dialog));
			}
			// Width 0 with weight 1 splits the panel width evenly. For example, four items each
			// get a quarter of the width.
			quickPanel.addView(ib, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

			// Separators go only between buttons, so n items get n-1 separators. For example,
			// three items get separators after index 0 and index 1.
			if (i < items.size() - 1)
				DialogUtils.addSeparator(context, quickPanel);
		}
		quickPanel.requestLayout();
	}
	
	/**
	 * The two-button variants pass reversePN false and the three-button variant passes true, so
	 * only the latter swaps the positive and negative slots when the button order is reversed.
	 */
	public static void setBottomButtons(Activity parent, String positiveText, OnDialogButtonListener positiveListener, String negativeText, OnDialogButtonListener negativeListener) {
		CustomDialog.setupButtons(null, parent.findViewById(R.id.linear_layout_bottom), positiveText, positiveListener, null, null, negativeText, negativeListener, false);
	}

	public static void setBottomButtons(Activity parent, String positiveText, OnDialogButtonListener positiveListener, String neutralText, OnDialogButtonListener neutralListener, String negativeText,
			OnDialogButtonListener negativeListener) {
		CustomDialog.setupButtons(null, parent.findViewById(R.id.linear_layout_bottom), positiveText, positiveListener, neutralText, neutralListener, negativeText, negativeListener, true);
	}
	
	public static void setBottomButtons(View view, String positiveText, OnDialogButtonListener positiveListener, String negativeText, OnDialogButtonListener negativeListener) {
		CustomDialog.setupButtons(null, view, positiveText, positiveListener, null, null, negativeText, negativeListener, false);
	}

	private static void setupButtons(CustomDialog dialog, View relativeLayout, String positiveText, OnDialogButtonListener positiveListener, String neutralText,
            OnDialogButtonListener neutralListener, String negativeText, OnDialogButtonListener negativeListener, boolean reversePN) {

        // Counts the visible buttons. Together with showFirst and showNeutral, this count later
        // decides which of the two separators are shown.
        int buttons = 0;
		
		// fix buttons order
		boolean showFirst = false;
		// When the platform-dependent order is reversed, reversePN decides whether the positive
		// button goes into the R.id.button_negative slot. Each button still reports its logical
		// Dialog.BUTTON_* value to its listener.
		boolean inverseFlag = StreamUtils.isButtonOrderReversed();
		if (inverseFlag) {
			if (CustomDialog.setupButton(dialog, relativeLayout, reversePN ? R.id.button_negative : R.id.button_positive, Dialog.BUTTON_POSITIVE, positiveText, positiveListener)) {
				buttons = 1;
				// With reversePN true, the positive button now sits in the negative slot, and
				// showFirst records that it is shown.
				showFirst = reversePN;
			}
			if (CustomDialog.setupButton(dialog, relativeLayout, reversePN ? R.id.button_positive : R.id.button_negative, Dialog.BUTTON_NEGATIVE, negativeText, negativeListener)) {
				buttons++;
				// With reversePN false, the negative button stays in its own slot, and showFirst
				// records that the negative button is shown.
				if (!reversePN) {
					showFirst = true;
				}
			}
		} else {
			if (CustomDialog.setupButton(dialog, relativeLayout, R.id.button_positive, Dialog.BUTTON_POSITIVE, positiveText, positiveListener)) {
				// In the normal order, showFirst simply means the positive button is shown.
				showFirst = true;
				buttons = 1;
			}
			if (CustomDialog.setupButton(dialog, relativeLayout, R.id.button_negative, Dialog.BUTTON_NEGATIVE, negativeText, negativeListener)) {
				buttons++;
			}
		}
		boolean showNeutral;
		// The neutral slot never changes position, whatever the order flag is.
		if (CustomDialog.setupButton(dialog, relativeLayout, R.id.button_neutral, Dialog.BUTTON_NEUTRAL, neutralText, neutralListener)) {
			buttons++;
			showNeutral = true;
		} else {
			showNeutral = false;
		}

        // check if bottom panel is visible
        if (buttons == 0) {
            hideBottomPanel(relativeLayout);
        } else {
            // findViewById on a view also matches the view itself, so this works whether the
            // argument is the whole dialog layout or the bottom panel.
            relativeLayout.findViewById(R.id.linear_layout_bottom).setVisibility(LinearLayout.VISIBLE);
            if (buttons == 1) {
                relativeLayout.findViewById(R.id.image_view_separator_01).setVisibility(LinearLayout.GONE);
                relativeLayout.findViewById(R.id.image_view_separator_02).setVisibility(LinearLayout.GONE);
            } else if (buttons == 2) {
                if (showFirst && showNeutral) {
                    relativeLayout.findViewById(R.id.image_view_separator_01).setVisibility(LinearLayout.VISIBLE);
                    relativeLayout.findViewById(R.id.image_view_separator_02).setVisibility(LinearLayout.GONE);
                } else {
                    relativeLayout.findViewById(R.id.image_view_separator_01).setVisibility(LinearLayout.GONE);
                    relativeLayout.findViewById(R.id.image_view_separator_02).setVisibility(LinearLayout.VISIBLE);
                }
            } else {
                relativeLayout.findViewById(R.id.image_view_separator_01).setVisibility(LinearLayout.VISIBLE);
                relativeLayout.findViewById(R.id.image_view_separator_02).setVisibility(LinearLayout.VISIBLE);
            }
        }
	}

    public static void hideBottomPanel(Activity activity) {
        // Passes the bottom panel itself; the View overload then finds that panel again by its own
        // id.
        hideBottomPanel(activity.findViewById(R.id.linear_layout_bottom));
    }

    private static void hideBottomPanel(View view) {
        view.findViewById(R.id.linear_layout_bottom).setVisibility(LinearLayout.GONE);
    }

    /**
     * Returns whether the button is shown. A button is shown only when both the text and the
     * listener are non-null; otherwise its slot is set to GONE, so it takes no space in the
     * layout.
     */
    private static boolean setupButton(CustomDialog dialog, View contentView, int buttonId, int whichButton, String text, OnDialogButtonListener listen) {
        // check if button is allowed
        if (text == null || listen == null) {
            contentView.findViewById(buttonId).setVisibility(LinearLayout.GONE);
            return false;

        } else {
            Button button = (Button) contentView.findViewById(buttonId);
            button.setVisibility(LinearLayout.VISIBLE);
            button.setText(text);
            // The wrapper keeps the dialog, which may be null, and the logical button constant, so
            // the listener sees which button was pressed, not which slot it sits in.
            button.setOnClickListener(new ButtonClickListener(listen, dialog, whichButton));
            return true;
        }
    }

    /**
     * Builder of custom dialog
     */
    public final static class CustomDialogBuilder {
        /**
         * Package-visible so that the list touch, click and long-click listeners created in create
         * can read it from the builder.
         */
        OnDialogItemListener listListener;
        public ListView listView;

        /**
         * Public field set directly by callers. In create it takes priority over customView for
         * the quick panel.
         */
        public ArrayList<ListItem> quickPanelItems;
        public View contentView;
        /**
         * Shared by setCustomView and setListView, so whichever of the two is called last decides
         * the width.
         */
        private boolean fullWidthContent;

        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        // header button listeners
        private OnDialogButtonListener neutralListener;
        /**
         * Listener for the second header button, set by setSecondButton.
         */
        private OnDialogButtonListener negativeListener;

        // listener fields
        private String positiveText;
        private OnDialogButtonListener positiveListener;
        private String neutralText;
        /**
         * The ...ListenerButton fields belong to the bottom buttons and are separate from the
         * header listeners above.
         */
        private OnDialogButtonListener neutralListenerButton;
        private String negativeText;
        private OnDialogButtonListener negativeListenerButton;
        /**
         * Passed to setupButtons as reversePN.
         */
        private boolean reverseButtons = false;

        // other
        private Bitmap icon = null;
        public CharSequence title = null;
        /**
         * MIN_VALUE means no header button; setupDialog skips any button left at this value.
         */
        private int firstButtonIconRes = Integer.MIN_VALUE;
        private int secondButtonIconRes = Integer.MIN_VALUE;

        /**
         * Public field placed in the quick panel only when quickPanelItems is null or empty.
         */
        public View customView;

        private Context context;
        private boolean cancelable;

        public CustomDialogBuilder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        /**
         * Set the title using with optional icon
         */
        public final CustomDialogBuilder setTitle(CharSequence title, Bitmap icon) {
            this.title = title;
            this.icon = icon;
            return this;
        }

        public final CustomDialogBuilder setTitle(int titleId) {
            // Sets a null icon, so any icon set earlier is cleared.
            return setTitle(context.getText(titleId), null);
        }

        public final CustomDialogBuilder setTitle(CharSequence title, int iconRes) {
            // MIN_VALUE stands for no icon. Any other id is decoded into a bitmap at once.
            return setTitle(title, iconRes != Integer.MIN_VALUE ?
                    BitmapFactory.decodeResource(context.getResources(), iconRes) : null);
        }

        public final CustomDialogBuilder setTitle(int titleId, int iconRes) {
            return setTitle(context.getText(titleId), iconRes);
        }

        /**
         * Set the first button with icon an listener
         */
        public final CustomDialogBuilder setFirstButton(int resourceIon, OnDialogButtonListener listener) {
            firstButtonIconRes = resourceIon;
            neutralListener = listener;
            return this;
        }

        /**
         * Set the second button with icon an listener
         */
        public final CustomDialogBuilder setSecondButton(int resourceIon, OnDialogButtonListener listener) {
            secondButtonIconRes = resourceIon;
            negativeListener = listener;
            return this;
        }

        /**
         * Set cancel button. Works as method setFirstButton(resourceIon, listener)
         * @return CustomDialogBuilder
         */
        public final CustomDialogBuilder setCancelButton() {
            // Uses the shared CANCEL_LISTENER instance in the first header button slot.
            return setFirstButton(R.drawable.ic_cancel_alt, CANCEL_LISTENER);
        }

        /**
         * Set simple message for this dialog
         */
        public final CustomDialogBuilder setMessage(String message) {
            // The text is parsed as HTML first, so markup such as bold tags is rendered rather
            // than shown literally.
            return setMessage(Html.fromHtml(message), false);
        }

        /**
         * Set simple message for this dialog
         */
        public final CustomDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId), false);
        }

        /**
         * Set simple message for this dialog
         */
        public final CustomDialogBuilder setMessage(CharSequence message, boolean fullWidthContent) {
            // Wraps the text in a generated message view, so a message replaces any custom view
            // set earlier.
            return setCustomView(DialogUtils.createMessageView(context, message), fullWidthContent);
        }

        public final CustomDialogBuilder setCustomView(View customView, boolean fullWidthContent) {
            this.contentView = customView;
            this.fullWidthContent = fullWidthContent;
            return this;
        }

        public final CustomDialogBuilder setListView(ListView listView, OnDialogItemListener listener, boolean fullWidthContent) {
            this.listView = listView;
            this.listListener = listener;
            this.fullWidthContent = fullWidthContent;
            return this;
        }

        /**
         * @param textId string id for text to set
         * @param listener OnDialogButtonListener Listener for button pressed
         */
        public final CustomDialogBuilder setPositiveButton(int textId, OnDialogButtonListener listener) {
            positiveText = context.getString(textId);
            positiveListener = listener;
            return this;
        }

        public final CustomDialogBuilder setPositiveButton(String text, OnDialogButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public final CustomDialogBuilder setNeutralButton(int textId) {
            // This variant always attaches CANCEL_LISTENER to the neutral button.
            neutralText = context.getText(textId).toString();
            neutralListenerButton = CANCEL_LISTENER;
            return this;
        }

        public final CustomDialogBuilder setNeutralButton(int textId, OnDialogButtonListener listener) {
            neutralText = context.getString(textId);
            neutralListenerButton = listener;
            return this;
        }

        public final CustomDialogBuilder setNeutralButton(String text, OnDialogButtonListener listener) {
            neutralText = text;
            neutralListenerButton = listener;
            return this;
        }

        public final CustomDialogBuilder setNegativeButton(int textId, OnDialogButtonListener listener) {
            negativeText = context.getString(textId);
            negativeListenerButton = listener;
            return this;
        }

        public final CustomDialogBuilder setNegativeButton(String text, OnDialogButtonListener listener) {
            negativeText = text;
            negativeListenerButton = listener;
            return this;
        }

        public final CustomDialog create() {
            // instantiate the dialog with the correct theme
            CustomDialog dialog = new CustomDialog(context, R.style.AppThemeDialog);

            // inflate the layout
            View layout = View.inflate(context, R.layout.custom_dialog, null);
            dialog.contentView = layout;

            // initialize ActionBarHelper
            dialog.helper = new ActionBarHelper(context, layout);
            // Runs once the helper exists over the inflated layout, so the header buttons get this
            // dialog instance.
            setupDialog(dialog, dialog.helper, title, icon, firstButtonIconRes, neutralListener, secondButtonIconRes,
                    negativeListener);

            // set the dialog content
            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.linear_layout_content);
            // If both a content view and a list view are set, only the content view is shown.
            if (contentView != null) {
                addContent(contentLayout, null, contentView);
            } else if (listView != null) {
                // A cache color hint of 0 draws the list without a solid scrolling cache color, so
                // the dialog background shows through.
                listView.setCacheColorHint(0);
                // Touch, click and long-click listeners are attached only when an item listener
                // was given. Without one, the list is shown but the builder routes none of its
                // events.
                if (listListener != null) {
                    listView.setOnTouchListener(new ListTouchListener(this, dialog));
                    listView.setOnItemClickListener(new ListItemClickListener(this, dialog));
                    listView.setOnItemLongClickListener(new ListItemLongClickListener(this, dialog));
                }
                addContent(contentLayout, null, listView);
            }

            // add quick panel items
            final LinearLayout quickPanel = (LinearLayout) layout.findViewById(R.id.linear_layout_quick_panel);
            // Quick panel priority: a non-empty item list, then customView; otherwise the panel is
            // hidden.
            if (quickPanelItems != null && quickPanelItems.size() > 0) {
                fillQuickPanel(context, quickPanel, quickPanelItems, dialog);
            } else if (customView != null) {
                quickPanel.setVisibility(LinearLayout.VISIBLE);
                quickPanel.addView(customView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                quickPanel.setVisibility(LinearLayout.GONE);
            }

            // setup buttons
            setupButtons(dialog, layout, positiveText, positiveListener, neutralText, neutralListenerButton,
                    negativeText, negativeListenerButton, reverseButtons);

            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // set layout to Dialog
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // A touch outside follows the same rule as the back key, so a non-cancelable dialog
            // ignores both.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.cancelable = cancelable;

            // if the context is the activity
            if (context instanceof Activity) {
                // Only an Activity context can be set as the owner; other contexts leave the
                // dialog without an owner activity.
                dialog.setOwnerActivity((Activity) context);
            }

            // in case full width content is requested
            if ((contentView != null || listView != null) && fullWidthContent) {
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                DialogUtils.setWindowWidth(dialog.getWindow(), LinearLayout.LayoutParams.MATCH_PARENT);
            }

            // return result
            return dialog;
        }

        /**
         * Creates the {@link android.app.Dialog} with the arguments supplied to this builder and shows
         * it immediately. Exceptions during creation or showing are logged.
         */
        public final void show() {
            // Any exception from create or show is logged and swallowed, so the caller cannot tell
            // whether the dialog appeared.
            try {
                create().show();
            } catch (Exception e) {
                Logger.logE("CustomDialog", "show()", e);
            }
        }
    }

    /**
     * Interface to receive notifications when button of a dialog is pressed.
     */
    public interface OnDialogButtonListener {
        /**
         * Receives the dialog, or null when the buttons were set up on an activity, together with
         * the pressed view and an int value.
         */
        public abstract boolean onClick(CustomDialog dialog, View view, int resource);
    }

    /**
     * The button listener under the name the screens of this version use (CustomDialog.OnClickListener);
     * the same contract, so it goes wherever an OnDialogButtonListener is taken.
     */
    public interface OnClickListener extends OnDialogButtonListener {
    }

	/**
	 * Interface to receive notifications when item of a dialog list is pressed.
	 */
	public interface OnDialogItemListener {

        /**
         * This event is fired when selected item is clicked / tapped.
         * @param dialog dialog invoked
         * @param index index of pressed item
         * @param longClick if item was hold over specific time
         */
        public abstract boolean onItemClick(CustomDialog dialog, int index, boolean longClick);
    }

}
