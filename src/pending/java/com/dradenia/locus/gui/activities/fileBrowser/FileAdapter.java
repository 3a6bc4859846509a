/*
 * Backs the file browser list with FileItem rows built from local File objects or Dropbox entries,
 * plus header and ".." rows. The constructor may sort the passed list in place. setCurrent then
 * records the path, title and source object and can put a ".." row first. getView binds each row
 * through a ViewHolder and asks the ItemListener which files can be opened and which items can be
 * picked. The selectionMode flag decides whether a row shows a checkbox or the right-hand pick
 * button, and isEnabled uses the same rule as the enabled state drawn in getView.
 */
package com.dradenia.locus.gui.activities.fileBrowser;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dradenia.locus.utils.FormatUtils;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.RESTUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CheckableLinearLayout;
import weltatra.android.locus.core.gui.extension.ImprovedTextView;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Adapter used for display files, directories and "one up" files
 *  
 */
public final class FileAdapter extends BaseAdapter {

	// basic references
	private Context context;
	/**
	 * Called for every row in isEnabled and getView, so it must not be null.
	 */
	ItemListener listener;
	
	// references for inflating views
	private LayoutInflater inflater;
	/**
	 * When true, openable rows show a checkbox instead of the pick button. AFileSource switches it
	 * on when entering multi-select and off when leaving.
	 */
	private boolean selectionMode;
	
	// current info
    protected String currentPath;
    protected String currentTitle;
    /**
     * Source object of the shown folder, such as the Dropbox entry the list was built from.
     * AFileSource returns it from getCurrentData.
     */
    protected Object currentData;
    
    // colors for text views
    private int colorText;
	private int colorTextDisabled;
	private int colorHelp;
	private int colorHelpDisabled;
	
	// items
	private ArrayList items;
    
	/**
	 * The list is kept by reference, so sorting, the ".." row added by setCurrent and removeItem
	 * all change the caller's list.
	 */
	public FileAdapter(Context context, ArrayList items, boolean sort,
			ItemListener listener) {

		this.context = context;
		this.inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectionMode = false;
		this.listener = listener;
		
		this.colorText = context.getResources().getColor(R.color.text_dark);
		this.colorTextDisabled = context.getResources().getColor(R.color.text_dark_disabled);
		this.colorHelp = context.getResources().getColor(R.color.text_dark_help);
		this.colorHelpDisabled = context.getResources().getColor(R.color.text_dark_help_disabled);
		
		this.items = items;
		if (sort) {
			// Sorting happens here, before setCurrent, so a ".." row inserted later stays at index
			// 0.
			Collections.sort(items, new SortComparator(this));
		}
	}
	
	/**
	 * Each call with a non-empty title inserts another ".." row at the top, so it should be called
	 * once per adapter. A null or empty title adds no row.
	 */
	protected final void setCurrent(String path, String title, Object data) {
		this.currentPath = path;
		this.currentTitle = title;
		this.currentData = data;
		if (!TextUtils.isEmpty(title)) {
			items.add(0, new FileItem());
		}
	}
	
	protected final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

    public final void removeItem(FileItem item) {
		items.remove(item);
		// Notifying makes the list redraw, so the removed row disappears at once.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift whenever removeItem or setCurrent changes the list.
		return position;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		return isSelectable((FileItem) this.items.get(position));
	}
	
	/**
	 * Only FILE rows can be disabled, and only when the listener cannot open them; headers, ".."
	 * rows and folders are always enabled.
	 */
	private boolean isSelectable(FileItem item) {
		if (item.type == FileType.FILE) {
			return this.listener.canOpen(item);
		}
		return true;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		final FileItem item = (FileItem) this.items.get(position);

		// determine if we have recycle view or we must
		// create it from scratch
		View resultView = null;
		// Header views are built fresh on every call and never recycled.
		if (item.type == FileType.HEADER) {
			resultView = new ListHeader(this.context, item.name);
			
		} else {
			// A recycled header view has no ViewHolder tag, so it is dropped and a normal row is
			// inflated instead.
			if (convertView instanceof ListHeader) {
				convertView = null;
			}

			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.file_browser_list_item, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// set enabled state
			boolean isEnabled = isSelectable(item);
			convertView.setEnabled(isEnabled);
			
			// add icon for file or folder
			int iconId = R.drawable.var_empty_48;
			// Local files get a type-specific icon from FileIcons. Other directories get the
			// folder icon, other files get the text icon, and ".." rows keep the empty icon.
			if (item.file instanceof File) {
				iconId = FileIcons.getIconResId((File) item.file);

			} else if (item.type == FileType.DIRECTORY) {
				iconId = R.drawable.ic_file_folder;

			} else if (item.type == FileType.FILE) {
				iconId = R.drawable.ic_file_text;
			}
			// set icon
			holder.icon.setImageResource(iconId);
			// Disabled rows are drawn at alpha 120 out of 255. The alpha is applied only where
			// StreamUtils reports that image alpha is supported.
			int alpha = (isEnabled) ? 255 : 120;
			if (StreamUtils.isImageAlphaSupported()) {
				holder.icon.setImageAlpha(alpha);
			}

			// add title of directory / file
			holder.titleView.setText(item.name);
			// for disabled items, we need to change color of used text
			if (isEnabled) {
				holder.titleView.setTextColor(this.colorText);
				holder.extra1View.setTextColor(this.colorHelp);
				holder.extra2View.setTextColor(this.colorHelp);
			} else {
				holder.titleView.setTextColor(this.colorTextDisabled);
				holder.extra1View.setTextColor(this.colorHelpDisabled);
				holder.extra2View.setTextColor(this.colorHelpDisabled);
			}
			
			// optional description
			if (item.description != null) {
				holder.extra1View.setText(item.description);
				holder.extra2View.setText("");
				
			} else if (item.type == FileType.ONE_UP) {
				holder.extra1View.setText(this.context.getString(R.string.one_up));
				holder.extra2View.setText("");
				
			} else {
				// number of folders or file sizes
				if (item.isDirectory()) {
					// A count of -1 shows a blank line, while a local folder with 5 children shows
					// "5" followed by the files string.
					if (item.childCount >= 0) {
						holder.extra1View.setText(String.valueOf(item.childCount) + 
								" " + this.context.getString(R.string.files));
						
					} else {
						holder.extra1View.setText("");
					}

				} else {
					holder.extra1View.setText(FormatUtils.formatBytes(item.size, 0));
				}
		
				// add last modified date
				holder.extra2View.setText(FormatUtils.formatDate(item.modified));
			}

			// In selection mode only rows the listener can open get a checkbox. Other rows fall to
			// the next branch and may still show the pick button.
			if (this.selectionMode && this.listener.canOpen(item)) {
				// selection is allowed for files
				holder.checkboxContainer.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.rightButton.setVisibility(View.GONE);
				
			} else {
				holder.checkboxContainer.setVisibility(View.GONE);
				
				if (!this.listener.canSelect(item)) {
					// item can't be selected
					holder.separator.setVisibility(View.GONE);
					holder.rightButton.setVisibility(View.GONE);
					
				} else {
					// item can be selected
					holder.separator.setVisibility(View.VISIBLE);
					holder.rightButton.setVisibility(View.VISIBLE);
					holder.rightButton.setOnClickListener(new CheckClickListener(this, item));
					// The pick button is made non-focusable because a focusable child inside a
					// list row stops the row itself from receiving item clicks.
					holder.rightButton.setFocusable(false);
					holder.rightButton.setFocusableInTouchMode(false);
				}
			}
			resultView = convertView;
		}
		return resultView;
	}

	/**
	 * Class handling with view holder
	 */
	private final class ViewHolder {
		private CheckableLinearLayout checkable;
		ImageView icon;
		ImprovedTextView titleView;
		ImprovedTextView extra1View;
		ImprovedTextView extra2View;
		protected View separator;
		ImageButton rightButton;
		FrameLayout checkboxContainer;

		private ViewHolder(View view) {
			this.checkable = (CheckableLinearLayout) view;
			this.icon = (ImageView) this.checkable.findViewById(R.id.image_view_icon);
			this.titleView = (ImprovedTextView) this.checkable.findViewById(R.id.text_view_title);
			this.extra1View = (ImprovedTextView) this.checkable.findViewById(R.id.text_view_extra1);
			this.extra2View = (ImprovedTextView) this.checkable.findViewById(R.id.text_view_extra2);
			this.separator = this.checkable.findViewById(R.id.view_separator_01);
			this.rightButton = (ImageButton) this.checkable.findViewById(R.id.image_button_right);
			this.checkboxContainer = (FrameLayout) this.checkable.
					findViewById(R.id.frame_layout_checkbox_container);
		}
	}
	
	/**
	 * Describes single item in list
	 */
	public static final class FileItem {

		public final FileType type;
		public final String path;
		public final String name;
		public CharSequence description;
		/**
		 * Always 0 for files, ".." rows and headers. For folders it is the number of children, or
		 * -1 for Dropbox folders whose n list is null.
		 */
		final int childCount;
		public final long size;
		public final long modified;
		public final Object file;

		/**
		 * Constructor of "ONE_UP" item
		 */
		public FileItem() {
			this.type = FileType.ONE_UP;
			this.path = null;
			// The ".." row has no path, so code that opens it must not rely on path.
			this.name = "..";
			this.childCount = 0;
			this.size = 0;
			this.modified = 0;
			this.file = null;
		}

		public FileItem(String header) {
			// Header rows are drawn as ListHeader views with name as their text.
			this.type = FileType.HEADER;
			this.path = null;
			this.name = header;
			this.childCount = 0;
			this.size = 0;
			this.modified = 0;
			this.file = null;
		}

		public FileItem(File file) {
			if (file.isDirectory()) {
				this.type = FileType.DIRECTORY;
				this.size = 0;
				// listFiles returns null when the folder cannot be listed, and that case is
				// counted as 0 children.
				File[] list = file.listFiles();
				this.childCount = (list != null) ? list.length : 0;
			} else {
				this.type = FileType.FILE;
				this.size = file.length();
				this.childCount = 0;
			}
			this.path = file.getAbsolutePath();
			this.name = file.getName();
			this.modified = file.lastModified();
			this.file = file;
		}

		public FileItem(DropboxAPI.d entry) {
			if (entry.d) {
				this.type = FileType.DIRECTORY;
				this.size = 0;
				// Unlike local folders, which fall back to 0, these fall back to -1 when the n
				// list is null, and getView shows -1 as a blank count.
				this.childCount = (entry.n != null) ? entry.n.size() : -1;
			} else {
				this.type = FileType.FILE;
				this.size = entry.a;
				this.childCount = 0;
			}
			this.path = entry.g;
			this.name = entry.a();
			this.modified = RESTUtility.a(entry.e).getTime();
			// file keeps the source object, so getView uses the FileIcons icon only when this is a
			// java.io.File.
			this.file = entry;
		}

		public final boolean isDirectory() {
			return (this.type == FileType.DIRECTORY);
		}
	}

	/**
	 * All file types allowed for displaying/selecting
	 */
	public enum FileType {
		HEADER, ONE_UP, FILE, DIRECTORY
	}
	
	/**
	 * Implemented by each file source to decide which files open and which items can be picked,
	 * and to handle row clicks.
	 */
	public interface ItemListener {
		boolean canOpen(FileItem item);
		boolean canSelect(FileItem item);
		void onItemClick(FileAdapter adapter, View view, FileItem item);
	}
}
