/*
 * Feeds a sectioned grid of main-menu actions. buildSections walks the ActionMan main-menu list,
 * opens a new titled section at each HEADER item and collects action ids into one flat list shared
 * by all sections. The inner ActionGridAdapter draws cells by index into that flat list, so a cell
 * position counts across sections. Edit mode lists hidden actions too, tints and shakes each cell,
 * and toggleAction flips an action's hidden state.
 */
package com.dradenia.locus.gui.custom.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.stickygridheaders.SectionedGridAdapter;

import androidx.collection.MutableLongList;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.Action;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.actions.HiddenActionsManager;
import weltatra.android.locus.core.gui.extension.ListHeader;

/**
 * Adapter for the grid of main menu functions, divided into sections
 */
public class MenuFunctionsGridListAdapter extends SectionedGridAdapter {
	
	// CONTEXT
	private Context context;
	
	// DATA
	private ArrayList actions;
	/**
	 * Each entry holds a title and how many consecutive ids of actionIds belong to it; the sizes
	 * add up to the size of actionIds.
	 */
	private List sections;

	// IDS OF DISPLAYED ACTIONS
	private MutableLongList actionIds;
	
	// IF EDIT MODE IS CURRENTLY ENABLED
	private boolean editMode;
	
	/**
	 * Standard constructor
	 * @param context current context
	 */
	public MenuFunctionsGridListAdapter(Context context) {
		// No item adapter yet; it is attached only after buildSections has filled actionIds, which
		// it reads.
		super(null);
		
		// set data
		this.context = context;
		this.actions = ActionMan.getActionList(ActionMan.ListType.MAIN_MENU);
		this.editMode = false;
		
		// build sections for current actions
		buildSections();
		setItemAdapter(new ActionGridAdapter());
	}
	
	/**
	 * Build adapter sections for current actions map and current settings
	 */
	private void buildSections() {
		// Both lists are recreated on every build, so no ids carry over from the previous mode.
		sections = new ArrayList();
        actionIds = new MutableLongList();

		ActionMan.ListItem item;
		// Actions before the first HEADER fall under a section titled with the settings string.
		String header = context.getString(R.string.settings);
		int sectionSize = 0;
		
		Section tmpSection = new Section(header);
		int actionsSize = actions.size();
		// E.g. for [A, HEADER h, B hidden, C], normal mode gives sections (settings, 1) and (h, 1)
		// with ids [A, C]; edit mode gives (h, 2) and ids [A, B, C].
		for (int a = 0; a < actionsSize; a++) {
			item = (ActionMan.ListItem)actions.get(a);
            // The section collected so far is closed before a new one starts; items of any other
            // type are ignored.
            if (item.type == ActionMan.ListItemType.HEADER) {
                addSection(tmpSection, sectionSize);
                tmpSection = new Section(item.text);
				sectionSize = 0;
			} else if (item.type == ActionMan.ListItemType.ACTION) {
                if (editMode || !HiddenActionsManager.getInstance().isHidden(item.id)) {
                    actionIds.add(item.id);
                    sectionSize++;
                }
			}
		}
		
		// add last section
		addSection(tmpSection, sectionSize);
	}
	
	private void addSection(Section tmpSection, int sectionSize) {
		// Sections with no displayed actions, such as two HEADERs in a row, are dropped.
		if (sectionSize != 0 && tmpSection != null) {
			tmpSection.sectionSize = sectionSize;
			sections.add(tmpSection);
		}
	}

	/**
	 * @return actual edit mode
	 */
	public final boolean isEditMode() {
		return editMode;
	}
	
	/**
	 * Set new edit mode
	 * @param editMode new edit mode
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Sections are rebuilt before the invalidate, so hidden actions appear or disappear with
		// the mode.
		buildSections();
		// tell adapter to refresh
		notifyDataSetInvalidated();
	}
	
	@Override
	public final int getCountForSection(int position) {
		// position here is a section index, not a cell position.
		return sections == null ? 0 : ((Section)sections.get(position)).sectionSize;
	}

	@Override
	public final int getSectionCount() {
		return sections == null ? 0 : sections.size();
	}

	@Override
	public final View getSectionHeaderView(int section) {
		// A new header view is built on every call.
		return sections == null ? null : 
			new ListHeader(context, ((Section)sections.get(section)).title);
	}
	
	/**
	 * Check action under given index and reverse selection
	 * @param position position to process
	 */
	public final void toggleAction(int position) {
		// convert local position to global key
		long key = actionIds.get(position);
		// position indexes the flat actionIds list, so it counts across sections.
		HiddenActionsManager manager = HiddenActionsManager.getInstance();
		boolean selected = !HiddenActionsManager.getInstance().isHidden(key);

		// selected means the action is currently not hidden. Such an action is passed to d, and to
		// a only when d returns false; a hidden one goes to b. Sections are not rebuilt, so only a
		// redraw follows.
		if (selected) {
			if (!manager.hiddenActionIds.d(key)) {
				manager.hiddenActionIds.a(key);
			}
		} else {
			manager.hiddenActionIds.b(key);
		}

		// tell to update adapter
		notifyDataSetChanged();
	}

	/** 
	 * Private class for sections
	 */
	private final static class Section {
		String title;
		int sectionSize = 0;
		
		public Section(String title) {
			this.title = title;
		}
	}
	
	/**
	 * Cell adapter whose positions run over actionIds across all sections; the section counts
	 * above divide those positions.
	 */
	final class ActionGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Animation shakeAnimation;
		
		public ActionGridAdapter() {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Loaded once and shared by every cell that shakes in edit mode.
			shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.view_shake_infinite);
		}
		
		@Override
		public final int getCount() {
			return actionIds.getSize();
		}

		@Override
		public final Object getItem(int position) {
			return actionIds.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Returns the position itself, not the action id.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Views are recycled, which is why both branches below reset the background and the
			// animation.
			if (convertView == null) {
				v = inflater.inflate(R.layout.menu_functions_list_item, parent, false);
			} else {
				v = convertView;
			}
			
			// get right action
			Action action = ActionMan.getAction(actionIds.get(position));
			
			// set text view for action
			TextView tv = (TextView) v.findViewById(R.id.text_view_button);
			
			// Edit mode tints hidden actions red_light and shown ones blue_light; outside edit
			// mode the background is set to 0 and the animation is cleared.
			if (editMode) {
				if (HiddenActionsManager.getInstance().isHidden(actionIds.get(position))) {
					v.setBackgroundColor(context.getResources().getColor(R.color.red_light));					
				} else {
					v.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
				}
				v.startAnimation(shakeAnimation);
			} else {
				v.setBackgroundColor(0);
				v.clearAnimation();
			}
			
			// Icon and text are set only when the id resolves to an action.
			if(action != null) {
				action.setFeaturedIcon((ImageView) v.findViewById(R.id.image_view_features));
				action.setActionToText(tv);
			}
			
			return v;
		}		
		
	}
}
