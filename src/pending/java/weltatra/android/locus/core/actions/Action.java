package weltatra.android.locus.core.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.popup.ActionPopup;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.utils.ActionTracker;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.Native;

/**
 * Holds one action and every view registered to show it. Icon, enabled state and listeners are
 * pushed to those views, so each button looks and behaves the same in every panel.
 */
public final class Action
{
	/**
	 * Size of icons on text buttons (48 dp in pixels)
	 */
	public static final int BUTTON_SIZE = (int) DisplayUtils.dpToPx(48);

	// where this action is placed
	public enum PanelType
	{
		RIGHT, TOP, MAIN
	}

	// callbacks for calling actions
	public interface ActionCallback
	{
		public void doAction2(CustomActivity activity, View view);
	}

	// callback that also gets the panel type
	public interface TypedActionCallback
	{
		public void doAction3(CustomActivity activity, View view, PanelType panelType);
	}

	// what to do after the action is performed
	protected enum ActionAfter
	{
		NONE, HIDE_SIDE_MENU
	}

	// versions that may use this action
	protected enum Limitation
	{
		ALL_VERSIONS, PRO_ONLY, LIMITED_ACCESS
	}

	// type of action
	protected enum Type
	{
		SIMPLE, INTENT
	}

	/**
	 * Define structure to hold one action button
	 */
	private final class ActionButton
	{

		// current view
		final View view;

		// current type of panel
		final PanelType type;

		ActionButton(View v, PanelType type)
		{
			this.view = v;
			this.type = type;
		}

		/**
		 * Enable / disable button
		 * 
		 * @param enabled
		 */
		final void setEnabled(boolean enabled)
		{
			// Main-panel views ignore the enabled state, so they stay clickable however setEnabled
			// is called.
			if (type != PanelType.MAIN)
			{
				view.setEnabled(enabled);
			}
		}

		/**
		 * Set image to current view
		 * 
		 * @param resIndidButton image for buttons
		 * @param resIndTextView image for text views in the main panel
		 */
		final void setImageResources(int resIndidButton, int resIndTextView)
		{
			// check internal icon
			if (view instanceof ImageButton)
			{
				((ImageButton) view).setImageResource(resIndidButton);
				((ImageButton) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else if (view instanceof TextView)
			{
				int ind = type != PanelType.MAIN ? resIndidButton : resIndTextView;
				Drawable drawable = DrawableUtils.getDrawable(ind, Action.BUTTON_SIZE);
				((TextView) view).setCompoundDrawables(null, drawable, null, null);
			}
			else
			{
				Logger.w("Action", "prepareButton(" + view + "), unsupported view type");
			}
		}
	}

	private final String name;

	private final int textResId;
	private final int imageResId;
	private final int iconResId;
	private final Drawable drawable;

	final ActionCallback listener;

	final TypedActionCallback typedListener;

	private ActionAfter after;

	private final ArrayList buttons;

	private final Limitation limitation;
	private final Intent intent;

	private final String title;

	private boolean struckThrough;

	public long actionKey;

	private boolean enabled;

	private Bitmap icon;

	public Action(String name, int titleResId, int textResId, int imageResId, int iconResId,
		ActionCallback listener, Limitation limitation)
	{
		this(name, ResourceUtils.getString(titleResId), textResId, imageResId, iconResId, null, listener, null, limitation, null);
	}

	public Action(String name, String title, Intent intent)
	{
		// Intent actions carry no listener and no limitation; getType reports INTENT for them.
		this(name, title, R.string.external_apps, 0, 0, null, null, null, Limitation.ALL_VERSIONS, intent);
	}

	public Action(String name, String title, int textResId, Drawable drawable, ActionCallback listener,
		Limitation limitation)
	{
		this(name, title, textResId, 0, 0, drawable, listener, null, limitation, null);
	}

	public Action(String name, int titleResId, int textResId, int imageResId, int iconResId,
		ActionCallback listener, TypedActionCallback typedListener, Limitation limitation)
	{
		this(name, ResourceUtils.getString(titleResId), textResId, imageResId, iconResId, null, listener, typedListener, limitation, null);
	}

	public Action(String name, String title, int textResId, int imageResId, int iconResId,
		Drawable drawable, ActionCallback listener, TypedActionCallback typedListener, Limitation limitation,
		Intent intent)
	{
		this.name = name;
		this.title = title;
		this.textResId = textResId;
		this.imageResId = imageResId;
		this.iconResId = iconResId;
		this.drawable = drawable;
		this.listener = listener;
		this.typedListener = typedListener;
		this.limitation = limitation;
		this.intent = intent;
		// By default the side panel is hidden after the callback; setAfter(NONE) keeps it open.
		after = ActionAfter.HIDE_SIDE_MENU;
		buttons = new ArrayList<>();
		enabled = true;
	}

	protected final Action setAfter(ActionAfter newAfter)
	{
		after = newAfter;
		return this;
	}

	public final String getTitle()
	{
		String result = title;
		if (struckThrough)
		{
			// The strike-through is wrapped first, so a pro or limited marker lands outside the
			// tags: "Save" becomes "<s>Save</s>" before marking.
			result = "<s>" + result + "</s>";
		}

		if (limitation == Limitation.PRO_ONLY)
		{
			result = DialogUtils.markPro(result);
		}
		else if (limitation == Limitation.LIMITED_ACCESS)
		{
			result = DialogUtils.markLimited(result);
		}

		return result;
	}

	public final Type getType()
	{
		return intent != null ? Type.INTENT : Type.SIMPLE;
	}

	public final int getTextResId()
	{
		return textResId;
	}

	public final Drawable getIconDrawable()
	{
		// An explicit drawable takes precedence over iconResId.
		return drawable != null ? drawable : DrawableUtils.getDrawable(iconResId);
	}

	public final Intent getIntent()
	{
		return intent;
	}

	public final String getName()
	{
		return name;
	}

	public final void perform(final CustomActivity activity, final View v)
	{
		// do track
		ActionTracker.track(name, null);

		// start activity
		if (intent != null)
		{
			try
			{
				// A failing start is logged and shown as an unexpected error rather than thrown.
				// The after-step is not applied for intent actions.
				activity.startActivity(intent);
			}
			catch (Exception e)
			{
				Logger.e("Action", "doAction(" + activity + ", " + v + ")", e);
				UtilsNotify.showUnexpectedError();
			}
		}
		else if (limitation == Limitation.PRO_ONLY)
		{
			Native.performAction(AppContextHolder.getApp(),
				new ActionTask(this, activity, v));
		}
		else
		{
			// Reached only without an intent and for non-PRO_ONLY actions, so such actions must
			// have a listener. The after-step runs only on this path; PRO_ONLY work is handed to
			// ActionTask instead.
			listener.doAction2(activity, v);
			applyAfter(activity);
		}
	}

	/**
	 * Apply after action event on this activity
	 * 
	 * @param a
	 */
	void applyAfter(CustomActivity a)
	{
		switch (after)
		{
		case HIDE_SIDE_MENU:
			a.hideSidePanel();
			break;
		default:
			break;
		}
	}

	/**
	 * Calls the typed callback, or shows a popup with actions if there is none
	 * 
	 * @param activity
	 * @param view
	 * @param panelType
	 */
	void doTypedAction(CustomActivity activity, View view, PanelType panelType)
	{
		// Without a typed callback, a popup of actions is built and shown at the view.
		if (typedListener != null)
		{
			typedListener.doAction3(activity, view, panelType);
		}
		else
		{
			ActionPopup popup = new ActionPopup(view, false);
			ActionMan.fillPopup(activity, popup, this, view, panelType);
			popup.show();
		}
	}

	protected final void addToRightPanel(CustomActivity activity, LinearLayout parent)
	{
		// The index is half the child count before this button is added (6 children give tag "3").
		// It is taken before fixRightPanel runs, so that call cannot shift it.
		final int index = parent.getChildCount() / 2;
		addButton(activity, parent, PanelType.RIGHT, index);
		DialogUtils.fixRightPanel(activity, parent);
	}

	protected final void addToTopPanel(CustomActivity activity, LinearLayout parent)
	{
		// The index is read before fixTopPanel changes the children, so the button's tag matches
		// the count at entry (4 children give "2") and not what the fix leaves behind.
		final int index = parent.getChildCount() / 2;
		DialogUtils.fixTopPanel(activity, parent);
		addButton(activity, parent, PanelType.TOP, index);
	}

	/**
	 * Adds a button at the specific position of the activity's layout
	 * 
	 * @param activity
	 * @param parent
	 * @param panel
	 * @param index
	 */
	private final void addButton(CustomActivity activity, LinearLayout parent, PanelType panel, int index)
	{
		final ImageButton im = new ImageButton(activity);
		im.setTag(String.valueOf(index));
		setActionToButton2(activity, im, panel);

		// add image button
		im.setMinimumWidth((int) activity.getResources().getDimension(R.dimen.panel_button_min_width));
		parent.addView(
			im,
			ActionBarHelper.createLayoutParams());
	}

	/**
	 * Sets the action to the specific view. The view is registered as a button of this action and gets its
	 * look and listeners.
	 * 
	 * @param activity
	 * @param v
	 * @param panelType
	 */
	public final void setActionToButton2(final CustomActivity activity, final View v,
		final PanelType panelType)
	{
		// A null view is logged and skipped; nothing is registered.
		if (v == null)
		{
			Logger.w("Action", "setActionToButton(" + v + ", " + panelType + "), view is null!");
			return;
		}

		ActionMan.unselectOthers(v, actionKey);

		final ActionButton button = new ActionButton(v, panelType);
		button.setEnabled(enabled);
		// Every registered view stays here until removeView or clearButtons, and later setEnabled
		// calls reach it. Registering the same view twice adds two entries.
		buttons.add(button);

		// setup view or text
		setupButton(v, button, panelType);

		// buttons in the main panel get no click listener
		if (panelType != PanelType.MAIN)
		{
			// Main-panel views get only the long-click listener, which opens the typed action or
			// popup.
			v.setOnClickListener(new ClickListener(this, activity, v));
		}

		v.setOnLongClickListener(new LongClickListener(this, activity, v, panelType));
	}

	/**
	 * Setup action icon over the specific text view
	 * 
	 * @param tv
	 */
	public final void setActionToText(TextView tv)
	{
		// This view is not added to buttons and gets no listeners, so later setEnabled or icon
		// changes never reach it.
		ActionButton button = new ActionButton(tv, PanelType.MAIN);
		setupButton(tv, button, PanelType.MAIN);
	}

	/**
	 * Set featured icon based on the current demo restriction
	 * 
	 * @param v
	 */
	public final void setFeaturedIcon(ImageView v)
	{
		boolean emptyIcon = false;
		// A full-featured install shows the empty icon whatever the limitation is.
		if (Native.isFullFeatured(AppContextHolder.getApp()))
		{
			emptyIcon = true;
		}
		else if (limitation == Limitation.PRO_ONLY)
		{
			v.setImageResource(R.drawable.ic_featured_pro);
		}
		else if (limitation == Limitation.LIMITED_ACCESS)
		{
			v.setImageResource(R.drawable.ic_featured_limited);
		}
		else
		{
			emptyIcon = true;
		}

		if (emptyIcon)
		{
			v.setImageResource(R.drawable.var_empty);
		}
	}

	/**
	 * Internal method for setting button properties (icon, background)
	 * 
	 * @param view
	 * @param button
	 * @param panelType
	 */
	private void setupButton(View view, ActionButton button, PanelType panelType)
	{
		// buttons with a typed callback outside the main panel get a different background
		if (typedListener != null && panelType != PanelType.MAIN)
		{
			view.setBackgroundResource(R.drawable.selector_button_multi);
		}
		else
		{
			view.setBackgroundResource(R.drawable.item_background_holo_light);
		}

		// icon from the intent
		if (intent != null)
		{
			// An intent's icon wins over both the drawable and the resource ids.
			Bitmap image = BroadcastUtils.getIconHolder(intent).getBitmap();
			// check internal icon
			if (button.view instanceof ImageButton)
			{
				ImageButton ib = (ImageButton) button.view;
				ib.setImageBitmap(image);
				ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else if (button.view instanceof TextView)
			{
				Drawable drawable = DrawableUtils.bitmapToDrawable(image, Action.BUTTON_SIZE);
				((TextView) button.view).setCompoundDrawables(null, drawable, null, null);
			}
			else
			{
				Logger.i("Action", "setImage(" + image + "), view:" + button.view + " - cannot set image");
			}
		}
		else if (drawable != null)
		{
			Drawable d = drawable;
			// check internal icon
			if (button.view instanceof ImageButton)
			{
				ImageButton ib = (ImageButton) button.view;
				ib.setImageDrawable(d);
				ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			else if (button.view instanceof TextView)
			{
				// resize icon a bit
				Drawable resizedDrawable = DrawableUtils.resizeDrawable(d, Action.BUTTON_SIZE);

				// set to text view
				((TextView) button.view).setCompoundDrawables(null, resizedDrawable, null, null);
			}
			else
			{
				Logger.i("Action", "setImage(" + d + "), view:" + button.view + " - cannot set image");
			}
		}
		else
		{
			// Without an intent or drawable, buttons use imageResId and main-panel text views use
			// iconResId.
			button.setImageResources(imageResId, iconResId);
		}

		// check internal text label
		if (view instanceof TextView)
		{
			((TextView) view).setText(title);
		}

		// set padding based on the panel position
		if (panelType == PanelType.MAIN)
		{
			// Only main-panel views are padded: 4 dp left and right, 10 dp top and bottom.
			int left = (int) DisplayUtils.dpToPx(4);
			int top = (int) DisplayUtils.dpToPx(10);
			int right = (int) DisplayUtils.dpToPx(4);
			int bottom = (int) DisplayUtils.dpToPx(10);
			view.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Setup icon for an action
	 * 
	 * @param icon
	 */
	public final Action setIcon(Bitmap icon)
	{
		this.icon = icon;
		return this;
	}

	public final Bitmap getIcon()
	{
		return this.icon;
	}

	protected final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// The state is also stored, so views registered later start with it.
		for (int i = 0; i < buttons.size(); i++)
		{
			((ActionButton) buttons.get(i)).setEnabled(enabled);
		}
	}

	protected final boolean isStruckThrough()
	{
		return this.struckThrough;
	}

	/**
	 * Check if this item contains such button
	 * 
	 * @param v
	 * @return
	 */
	protected final boolean containsView(View v)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (((ActionButton) buttons.get(i)).view == v)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Check if item contains ImageButton
	 * 
	 * @return true if contains ImageButton
	 */
	protected final boolean hasImageButton()
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (((ActionButton) buttons.get(i)).view instanceof ImageButton)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes view from available buttons
	 * 
	 * @param view
	 * @return
	 */
	protected final boolean removeView(View view)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (((ActionButton) buttons.get(i)).view == view)
			{
				// Only the first entry for this view is removed; a second registration stays.
				buttons.remove(i);
				return true;
			}
		}
		return false;
	}

	protected final void clearButtons()
	{
		buttons.clear();
	}

	/**
	 * Set image on all buttons
	 * 
	 * @param resIndidButton
	 * @param resIndTextView
	 */
	protected final void setButtonIcons(int resIndidButton, int resIndTextView)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			// Main-panel views keep their original icon and image level.
			if (((ActionButton) buttons.get(i)).type != PanelType.MAIN)
			{
				((ActionButton) buttons.get(i)).setImageResources(resIndidButton, resIndTextView);
			}
		}
	}

	/**
	 * Set image level to all buttons
	 * 
	 * @param level
	 */
	protected final void setButtonImageLevel(int level)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (((ActionButton) buttons.get(i)).type != PanelType.MAIN)
			{
				ActionButton ab = ((ActionButton) buttons.get(i));
				if (ab.view instanceof ImageButton)
				{
					((ImageButton) ab.view).setImageLevel(level);
				}
				else
				{
					Logger.i("Action", "setImageLevel(" + level + "), view:" + ab.view + " - cannot set level");
				}
			}
		}
	}

}
