/*
 * Holds a lazily created singleton cache of store-server data: the user, a flat item list and a
 * folder tree under rootFolder. Each request method goes through sendRequest, which makes sure a
 * login token exists and then hands the request to a TokenRequest listener. Loading runs as a
 * worker task through loadData, with or without a progress dialog. storeResponse folds each
 * response into the cache by replacing or merging by item id, and tryServeFromCache answers a
 * request from that cache when it can.
 */
package com.dradenia.locus.api.server;

import com.dradenia.locus.api.server.model.ItemId;
import com.dradenia.locus.api.server.model.ServerFile;
import com.dradenia.locus.api.server.model.ServerFolder;
import com.dradenia.locus.api.server.model.ServerItem;
import com.dradenia.locus.api.server.model.UserInfo;
import com.dradenia.locus.features.auth.GoogleAuth;
import com.dradenia.locus.gui.activities.store.StoreLogin;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.workerTask.WorkerAsyncTask;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.util.ArrayList;

import weltatra.android.locus.core.gui.extension.CustomActivity;

public class ServerData {

	private static ServerData instance = null;

	/** for debug purpose */
	static String TAG = ServerData.class.getSimpleName();
	
	/** constants */
	static int TYPE_FOLDER = 1;
	static int TYPE_ITEMS = 2;
	static int TYPE_USER = 3;
	static int TYPE_ITEM_DETAIL = 4;
	static int STATUS_OK = 0;
	static int STATUS_ERROR = 1;
	static int MAX_RETRIES = 10;
	
	/** initialize account name */
	static String accountName = null;
	
	/**
	 * Holds one pending request; the constructor defaults to showing a progress dialog and to the
	 * ROOT request type. For non-root folder and item-detail requests tryServeFromCache reads
	 * result.itemId, so result must be set before the cache is checked.
	 */
	static final class Request {
		int type;
		ServerResponse result;
		String[] args;
		public Request(int type, RequestCallback callback) {
			this.type = type;
			this.callback = callback;
			result = null;
			showDialog = true;
			requestType = RequestType.ROOT;
		}
		RequestCallback callback;
		boolean showDialog;
		RequestType requestType;
	}
	
	enum RequestType {
		BASIC,
		ROOT,
		ITEM_DETAIL,
		USER
	}
	
	interface TokenListener {
		void onSuccess();
		void onFailure();
	}
	
	interface StatusListener {
		void onStatus(int status);
	}
	
	UserInfo user;
	ArrayList items;
	ServerFolder rootFolder = new ServerFolder();
	
	// singleton
	public static ServerData getInstance() {
		if (instance == null) {
			instance = new ServerData();
		}
		return instance;
	}
	
	private ServerData() {
		
	}

	/**
	 * Only the folder tree is cleared; user and items stay, but tryServeFromCache ignores them
	 * while the tree is empty.
	 */
	public final void clearItems() {
	    rootFolder.children.clear();
	}
	
	public static abstract class RequestCallback {
		public abstract void onDone();
		public abstract void onResult(Object result);
	}
		
	public final void requestUser(RequestCallback callback) {
		sendRequest(TYPE_USER, callback, null);
	}

	public final void requestFolderSimple(RequestCallback callback) {
		ItemId id = new ItemId();
		requestFolder(callback, id);
	}
	
	public final void requestFolder(RequestCallback callback, ItemId id) {
		sendRequest(TYPE_FOLDER, callback, id);
	}
	
	public final void requestItems(RequestCallback callback) {
		sendRequest(TYPE_ITEMS, callback, null);
	}
	
	public final void requestItemDetail(RequestCallback callback, ItemId id) {
		sendRequest(TYPE_ITEM_DETAIL, callback, id);
	}
	
	public final ServerItem findItem(ItemId id) {
		return findItemInList(id, rootFolder.children);
	}
	
	/**
	 * The TokenRequest listener is fired at once on the calling thread when the store login is
	 * active; otherwise GoogleAuth fetches a token first and TokenResultHandler passes the outcome
	 * to that same listener.
	 */
	final void sendRequest(int type, RequestCallback callback, Object arg) {
		CustomActivity activity = AppSettings2.getCurrentActivity();
		
		TokenListener listener = new TokenRequest(
				this, type, callback, arg);

		if (StoreLogin.isLoggedIn() == true) {
			// already logged in to the store, continue with the current token
			String authToken = StoreLogin.authToken;
			listener.onSuccess();
		} else {
	        // Asks for a token with the profile and email scopes for accountName, which stays null
	        // unless assigned.
	        GoogleAuth.getToken(activity, "oauth2:https://www.googleapis.com/auth/userinfo.profile" 
	                + " https://www.googleapis.com/auth/userinfo.email" ,
	                accountName, new TokenResultHandler(listener));
		}		
	}
	
	/**
	 * The same task and result handler are used either way; with showDialog the task runs inside a
	 * WorkerTaskDialog on the current activity, otherwise as a background WorkerAsyncTask with no
	 * UI.
	 */
	static void loadData(ServerData data, Request request) {
		CustomActivity activity = AppSettings2.getCurrentActivity();
		LoadResultHandler handler = new LoadResultHandler(data, request);
		LoadDataTask task = new LoadDataTask(data, request, handler);
		if (request.showDialog) {
			WorkerTaskDialog dialog = new WorkerTaskDialog();
			dialog.setTask(task);
			activity.showDialogFragment(dialog, "DIALOG_TAG_GET_DATA_FROM_SERVER");
		} else {
			new WorkerAsyncTask(task, null).execute(new Void[0]);
		}
	}
	
	/**
	 * Try to answer the request from already loaded data.
	 * @return true if the callback received cached data and no loading is needed
	 */
	static boolean tryServeFromCache(ServerData data, Request request) {
		// The cache counts only while the tree has children, even for user and items requests, so
		// after clearItems a stored user is not returned and the request loads again.
		if (data.rootFolder.children.size() > 0) {
			if (request.type == TYPE_ITEMS) {
				if (data.items != null) {
					request.callback.onResult(data.items);
					return true;
				}
			} else if (request.type == TYPE_FOLDER) {
				if (request.requestType == RequestType.ROOT) {
					request.callback.onResult(data.rootFolder);
					return true;
				}
				ServerItem item = data.findItemInList(request.result.itemId, data.rootFolder.children);
				// A folder counts as cached only when it already has children, so an empty folder
				// is loaded again; a file found by id is returned as is.
				if (item != null && (item instanceof ServerFolder
						? ((ServerFolder) item).children.size() > 0
						: item instanceof ServerFile)) {
					request.callback.onResult(item);
					return true;
				}
			} else if (request.type == TYPE_USER) {
				if (data.user != null) {
					request.callback.onResult(data.user);
					return true;
				}
			} else if (request.type == TYPE_ITEM_DETAIL) {
				// The found file is delivered, but the method still returns false, so the caller
				// goes on to load it.
				ServerFile file = (ServerFile) data.findItemInList(request.result.itemId, data.rootFolder.children);
				if (file != null) {
					request.callback.onResult(file);
				}
			}
		}
		return false;
	}
	
	/**
	 * Depth-first search in list order: each item is compared before its subfolder is searched, so
	 * the first match wins; null when nothing matches.
	 */
	private ServerItem findItemInList(ItemId id, ArrayList list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ServerItem u = (ServerItem) list.get(i);
			if (u.id.equals(id)) {
				return u;
			} else if (u instanceof ServerFolder) {
				ServerItem uN = findItemInList(id, ((ServerFolder) u).children);
				if (uN != null) {
					return uN;
				}
			}
		} 
		return null;
	}
	
	/**
	 * Each non-null part of the response updates the cache in turn: user and items replace the
	 * stored values, a single item is merged by id, then folders follow. For ROOT the folders
	 * replace the whole tree and the method returns; for other types each folder is merged by id,
	 * and a folder whose id is nowhere in the tree is dropped because the false result of
	 * mergeItem is ignored.
	 */
	static void storeResponse(ServerData data, ServerResponse response, RequestType type) {
		if (response.user != null) {
			data.user = response.user;
		}
		if (response.items != null) {
			data.items = response.items;
		}
		if (response.item != null) {
			data.mergeItem(data.rootFolder.children, response.item);
		}
		if (response.folders != null && response.folders.size() > 0) {
			if (RequestType.ROOT == type) {
				// root data replace whole content
				data.rootFolder.children.clear();
				int size = response.folders.size();
				for (int i = 0; i < size; i++) {
					data.rootFolder.children.add((ServerItem) response.folders.get(i));
				}
				return;
			}
			int size = response.folders.size();
			for (int i = 0; i < size; i++) {
				ServerFolder folder = (ServerFolder) response.folders.get(i);
				data.mergeItem(data.rootFolder.children, folder);
			}
		}
	}
	
	/**
	 * Merge single type item into hierarchy folders node.
	 * @param list
	 * @param item
	 * @return true if the item was merged successfully
	 */
	private boolean mergeItem(ArrayList list, ServerItem item) {
		// A null or empty list gives false, so nothing can be merged into an empty tree; only a
		// ROOT response fills it.
		if (list == null || list.size() == 0) {
			return false;
		}
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ServerItem u = (ServerItem) list.get(i);
			if (u.id.equals(item.id)) {		
				// For an existing folder the incoming item is cast to a folder and its children
				// are appended unless equals finds them already present; old children are never
				// removed, e.g. [x, y] merged with [y, z] becomes [x, y, z], with y only printed.
				if (u instanceof ServerFolder) {
					ServerFolder _u = (ServerFolder) u;	
					ServerFolder _item = (ServerFolder) item;
					int iSize = _item.children.size();
					for (int j = 0; j < iSize; j++) {
						ServerItem f = (ServerItem)_item.children.get(j);
						if (_u.children.contains(f)) {
							System.out.println("mergeInto(" + _item + "), current Folder already contain items:" + f);
						} else {
							_u.children.add(f);
						}
					}
				} else {
					// An existing file is replaced in place only by a file; either way a matching
					// id ends the search with true.
					if (item instanceof ServerFile) {
						list.set(i, item);
					}
				}
				return true;
			} else if (u instanceof ServerFolder) {
				// Otherwise the subfolder is searched, stopping at the first successful merge.
				if (mergeItem(((ServerFolder) u).children, item) == true) {
					return true;	
				}
			}
		}	
		return false; 
	}
	
	/**
	 * Runs ValidateTokenTask for the token inside a progress dialog on the current activity,
	 * passing the listener to the task.
	 */
	static void validateToken(String token, TokenListener listener) {
		WorkerTaskDialog dialog = new WorkerTaskDialog();
		dialog.setTask(new ValidateTokenTask(token, listener));
		AppSettings2.getCurrentActivity().showDialogFragment(dialog, "DIALOG_TAG_VALIDATE_TOKEN");
	}
}
