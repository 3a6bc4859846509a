/*
 * Gates the app behind a library file stored in the files directory. At start, the file's MD5 is
 * checked against a hash and time saved in preferences. If the check passes and is under seven
 * days old, the library is loaded with DexClassLoader and its splash and open hooks are called by
 * reflection. Otherwise a progress dialog appears, and showing it starts LibraryDownloader. That
 * thread fetches the file, stores it with a fresh hash and time, and posts a result code to
 * LibraryHandler. The handler then loads the library or shows an error screen. Lifecycle callbacks
 * run the library's open and close hooks unless exitRequested is set.
 */
package weltatra.android.locus.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobirooActivity extends Activity {

	/** Activity context */
	MobirooActivity context;

	/** Main messages handler */
	final Handler handler = new LibraryHandler(this);

	/** Dialog used to show download progress */
	ProgressDialog progressDialog;

	/** Download manager thread */
	private LibraryDownloader downloader;

	/** Utility error messages */
	private final String connectErrorMessage = "Could not connect to remote location, please check your connection and try again later.";
	private final String saveErrorMessage = "Could not save required data to device.";

	/** Used internally for user interaction */
	boolean exitRequested;
	boolean periodicCheck;
	/**
	 * Holds the message of the last exception caught by the download thread; the handler shows it
	 * as the system detail on the error screen.
	 */
	String lastError = "";

	/** Generally useful constants */
	private final String libraryClassName = "com.mobiroo.Mobiroo";
	/**
	 * Used both as the preferences file name and as the key of the stored hash; onCreate opens the
	 * same preferences by the literal string.
	 */
	private final String hashPrefName = "MobiLibHash";
	private final String libraryFileName = "MobirooLibraries.apk";
	/**
	 * The download thread appends the md5 and p query parameters to this base.
	 */
	private final String libraryUrl = "http://mobile.mobiroo.com/appLibrary.aspx?";

	/** Class of the start screen to SHOW */
	static final Class startScreenClass = StartScreen.class;

	/**
	 * Static so the static open and close hooks can reach the loaded class; while it is null those
	 * hooks do nothing.
	 */
	private static Class libraryClass;
	
	
	/** Used to perform periodic check checks for library credentials */ 
	private final long checkIntervalMillis = 604800000L; // 7 days
	
	/** Main messages handler */	
	private final class LibraryHandler extends Handler {
		MobirooActivity target;
		
		LibraryHandler(MobirooActivity target){
			this.target = target;
		}
		
		/**
		 * arg1 carries the outcome from LibraryDownloader: 0 for a download failure, 1 for a save
		 * failure, 2 when the library file is ready to load. The progress dialog is dismissed
		 * first so the error screen or splash is not covered.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (MobirooActivity.this.progressDialog.getOwnerActivity() != null) {
				MobirooActivity.this.progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				this.target.showInitError("Could not save required data to device.", this.target.lastError);
			}
			if (msg.arg1 == 0) {
				this.target.showInitError("Could not connect to remote location, please check your connection and try again later.", this.target.lastError);
			}
			if (msg.arg1 == 2) {
				this.target.loadLibrary();
			}
		}
	};
	
	
	/** Thread which handles all communication with Mobiroo servers */
	private final class LibraryDownloader extends Thread {
		
		/** Messages handler */
		Handler handler;
		LibraryDownloader(Handler h){
			handler = h;
		}
		
		@Override
		public final void run(){
			HttpURLConnection con = null;
			// Receives the downloaded body; it is only filled when the server's status is 0001.
			byte vicachar[] = null;
			Message msg = handler.obtainMessage();
			
			try{
				File file = new File(MobirooActivity.this.context.getFilesDir().toString() + "/" + libraryFileName);
				StringBuilder sb = new StringBuilder(libraryUrl);

				//Build query
				sb.append("md5=");
				// The hash of the current copy goes into the query; when no file exists, 0 is sent
				// in its place.
				if(file.exists()){
					FileInputStream fis = new FileInputStream(file);
					byte vedfrey[] = new byte[fis.available()];
					fis.read(vedfrey);
					fis.close();
					sb.append(md5Hex(vedfrey));
				} else {
					sb.append(0);
				}
				sb.append("&p=");
				sb.append(MobirooActivity.this.context.getPackageName());

				URL url = new URL(sb.toString());
				con = (HttpURLConnection)url.openConnection();

				InputStream is = con.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The first four bytes are read as a text status: 0001 means a library body
				// follows, and 0002 means the handler is told to load the existing copy.
				byte filviagspa[] = new byte[4];
				is.read(filviagspa,0,4);
				String str = new String(filviagspa);

				if(str.compareTo("0001") == 0){

					//Initiating buffered download
					Log.e("MobirooActivity", "Writing to file");
					byte dthAngtokma[] = new byte[2048];
					// Copies the rest of the stream in 2048-byte chunks until read returns -1.
					while(true) {
						int bytesRead = is.read(dthAngtokma, 0, dthAngtokma.length);
						if (bytesRead == -1)
							break;
						baos.write(dthAngtokma, 0, bytesRead);
					}
					baos.flush();
					vicachar = baos.toByteArray();
					is.close();
					baos.close();		
				}
				if(str.compareTo("0002") == 0){
					msg.arg1 = 2;
					handler.sendMessage(msg);		
					return;
				}
			} catch(Exception e){
				e.printStackTrace();
				MobirooActivity.this.lastError = e.getMessage();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			} finally{
				// Runs on both the success and the failure paths, so the connection is closed
				// before any file is written.
				con.disconnect();

			}

			// The old copy is deleted and a new file created before the downloaded bytes are
			// written.
			try{
				File file = new File(MobirooActivity.this.context.getFilesDir().toString() + "/" + libraryFileName);
				if(file.exists()){
					file.delete();
				}

				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(vicachar);
				fos.flush();
				fos.close();
				// The hash is taken over the in-memory bytes after byte 0 is replaced by the low 8
				// bits of the save time. For example, a time ending in hex 2F puts 0x2F there. The
				// file on disk keeps its real first byte, and isLibraryVerified repeats the same
				// substitution with the stored time.
				long verifDate = System.currentTimeMillis();
				vicachar[0] = (byte)(verifDate & 0xff);
				String md5Hash = md5Hex(vicachar);
				SharedPreferences ignite = MobirooActivity.this.getSharedPreferences(hashPrefName, 0);
				// Hash and time are committed in two separate edits of the same preferences.
				ignite.edit().putString("MobiLibHash", md5Hash).commit();
				ignite.edit().putLong("MobiLibHashTime", verifDate).commit();
				} catch(Exception e){
					MobirooActivity.this.lastError = e.getMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);		
					e.printStackTrace();
					return;
				}
				// Reached only when the file and preferences were written without an exception.
				msg.arg1 = 2;
				handler.sendMessage(msg);		
			}
		}

	/** Marks that the user asked to leave the application */
	static void markExitRequested(MobirooActivity activity) {
		// Once set, onRestart finishes the activity, and onDestroy and onUserLeaveHint skip the
		// library close hook.
		activity.exitRequested = true;
	}
	
	/**
	 * Only id 0 is handled; any other id yields null. The new dialog is also kept in
	 * progressDialog so the handler can dismiss it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch(id) {
		case 0:
			MobirooActivity.this.progressDialog = new ProgressDialog(MobirooActivity.this.context);
			MobirooActivity.this.progressDialog.setMessage("Loading...");
			dialog = this.progressDialog;
			break;
		}

		return dialog;
	}

	/**
	 * Each time dialog 0 is shown, a new download thread is started, so showing the dialog is what
	 * triggers a download.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case 0:
			MobirooActivity.this.progressDialog.setProgress(0);
			this.downloader = new LibraryDownloader(handler);
			this.downloader.start();
			break;
		}

	}

	/**
	 * Replaces the content with a blank, white, full-screen vertical layout and then shows dialog
	 * 0, which starts the download.
	 */
	private void showExitScreen() {
		LinearLayout linearLayout = new LinearLayout(this.context);
		linearLayout.setOrientation(1);
		ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(-1, -1);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setBackgroundColor(Color.WHITE);
		Button exitButton = new Button(this.context);
		exitButton.setText("Exit");
		exitButton.setGravity(17);
		exitButton.setOnClickListener(new DownloadExitClickListener(this));
		setContentView(linearLayout);
		showDialog(0);
	}

	/**
	 * Verifies the stored library against the saved MD5 hash, computed with
	 * the first byte replaced by the LSB of the time of check
	 */
	private boolean isLibraryVerified() {
		// Returns false when the file is missing, when no hash is stored (the default is None) or
		// when reading fails; returns true only on a hash match.
		boolean ret = false;
		File file = null;
		
			file = new File(context.getFilesDir().toString() + "/" + libraryFileName);
		if (file.exists()) {
			SharedPreferences safe = getSharedPreferences(hashPrefName, 0);
			String hash = safe.getString("MobiLibHash", "None");
			if (hash == "None")
				return false;

			try {
				FileInputStream fis = new FileInputStream(file);
				byte rinik[] = new byte[fis.available()];
				fis.read(rinik);
				fis.close();

				// Falls back to the current time when no check time was saved.
				long d = safe.getLong("MobiLibHashTime", System.currentTimeMillis());
				rinik[0] = (byte) (d & 0xff);
				String md5 = md5Hex(rinik);
				if (md5.compareTo(hash) == 0) {
					ret = true;
				}
			}
			catch (FileNotFoundException e) {
				return false;
			}
			catch (IOException e) {
				return false;
			}
		}

		return ret;
	}

	/**
	 * Each digest byte is masked to 0..255 and padded to two hex digits, giving 32 lowercase
	 * characters; for example, byte -1 becomes ff and byte 10 becomes 0a. Returns an empty string
	 * if MD5 is unavailable.
	 */
	private static final String md5Hex (byte[] indata) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(indata);

			byte b[] = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; ++i){
				String hex = Integer.toHexString( (int)b[i] & 0xFF ) ;
				while( hex.length() < 2 ) hex = "0" + hex ;
				sb.append( hex ) ;
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	/** Checks whether the task of this application holds only one activity */
	static boolean isOnlyActivityInTask(MobirooActivity activity) {
		// Scans up to 1024 running tasks for the first one whose base activity is in this package.
		// It returns false only when that task holds a number of activities other than one. With
		// no matching task, it returns true.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) activity.getSystemService("activity"))
				.getRunningTasks(1024);
		if (!tasks.isEmpty()) {
			String packageName = activity.getPackageName();
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				ActivityManager.RunningTaskInfo info = tasks.get(i);
				if (packageName.equals(info.baseActivity.getPackageName())) {
					if (info.numActivities != 1) {
						return false;
					}
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Load the library past all verifications 
	 */
	final void loadLibrary() {
		DexClassLoader dcl;
		try {
			// The file is loaded from the files directory, which also serves as the
			// optimized-output directory, with the system class loader as parent; any failure
			// shows the save error screen.
			dcl = new DexClassLoader(this.context.getFilesDir().toString() + "/" + this.libraryFileName, this.context.getFilesDir().toString(), null, ClassLoader.getSystemClassLoader());
			libraryClass = dcl.loadClass(this.libraryClassName);
		}
		catch(Exception e) {
			Log.e("MobirooActivity", "Error reading MobirooLibraries File");
			showInitError(saveErrorMessage, e.getMessage());
			return;
		}

		View[] views;
		try {
			
			// The static splash method is called with this activity. Element 0 of its array
			// becomes the content view, and element 1 is treated as a Button that gets the splash
			// click listener.
			Method m = libraryClass.getMethod("getMobirooSplash", new Class[] {Context.class});
			views = (View[]) m.invoke(null, new Object[] {this});
		}
		catch(Exception e) {
			Log.e("MobirooActivity", "Error Reading MobirooLibraries");
			return;
		}
		((Button)views[1]).setOnClickListener(new SplashClickListener(this));
		setContentView(views[0]);
		// The open hook runs only after the splash is shown.
		callLibraryOpen(this);
	}

	/**
	 * Looks up the static open hook on the loaded class and invokes it with the activity; failures
	 * are only logged.
	 */
	private static void callLibraryOpen(Activity context) {
		if (libraryClass != null){
			Method m;
			Log.d("MobirooActivity", "Starting application...");
			try {
				m = libraryClass.getMethod("MobirooOnOpen", new Class[]{Context.class});
				m.invoke(null, new Object[]{context});
			}
			catch(Exception e) {
				Log.e("MobirooActivity", "Error reading MobirooLibraries");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same lookup as callLibraryOpen, but for the close hook.
	 */
	private static void callLibraryClose(Activity context){
		if (libraryClass != null) {
			Method m;
			Log.d("MobirooActivity", "Leaving application...");
			try {
				m = libraryClass.getMethod("MobirooOnClose", new Class[]{Context.class});
				m.invoke(null, new Object[]{context});
			}
			catch(Exception e) {
				Log.e("MobirooActivity", "Error reading MobirooLibraries");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a white layout with an Exit button, then loads the library directly or shows the
	 * download screen. For example, a check eight days old gives a difference of 691200000, which
	 * exceeds 604800000, so a periodic download is forced.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.exitRequested = false;
		// Must be set before isLibraryVerified and the layout code run, since they use context.
		this.context = this;
		LinearLayout linearLayout = new LinearLayout(this.context);
		linearLayout.setOrientation(1);
		ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(-1, -1);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setBackgroundColor(Color.WHITE);
		Button exitButton = new Button(this.context);
		exitButton.setText("Exit");
		exitButton.setGravity(17);
		exitButton.setOnClickListener(new ExitClickListener(this));
		linearLayout.addView(exitButton);
		setContentView(linearLayout);
		if (isLibraryVerified()) {
			long currentTime = System.currentTimeMillis();
			// Reads the time saved by the download thread under the same preferences name as
			// hashPrefName.
			long fileTime = this.getSharedPreferences("MobiLibHash", 0).getLong("MobiLibHashTime", System.currentTimeMillis());
			Log.e("MobirooActivity", "TimeDifference = " + (currentTime - fileTime));
			if(((currentTime - fileTime) > checkIntervalMillis)){
				Log.e("MobirooActivity", "Doing periodic check");
				this.periodicCheck = true;
				showExitScreen();
			}
			else {
				Log.w("MobirooActivity", "All checks passed sucessfully");
				loadLibrary();
			}
		}
		else { 
			Log.w("MobirooActivity", "Verification Failed, Forced Download");
			showExitScreen();
		}
	}

	
	/**
	 * On return to the activity, the open hook runs again unless exit was requested, in which case
	 * the activity finishes.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (exitRequested) {
			finish();
		}
		else
			callLibraryOpen(this);
	}

	/** Called to show user an error after an init failure */
	final void showInitError(String error, String systemError) {
		// Builds a vertical layout, centered horizontally and aligned to the top (gravity 17 and
		// 48). It holds a title, the message, a send-details button carrying both messages, and an
		// Exit button.
		LinearLayout outer = new LinearLayout(this.context);
		outer.setHorizontalGravity(17);
		outer.setVerticalGravity(48);
		outer.setOrientation(1);
		TextView text = new TextView(this.context);
		text.setText("Initialization Error");
		text.setTextScaleX(1.25F);
		text.setGravity(1);
		text.setPadding(10, 20, 10, 10);
		TextView text2 = new TextView(this.context);
		text2.setGravity(1);
		text2.setText(error);
		text2.setPadding(10, 10, 10, 40);
		Button details = new Button(this.context);
		details.setText(" Send Error Details ");
		details.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		// The details button is measured with unspecified size so the Exit button can be given the
		// same width.
		details.measure(0, 0);
		Button exit = new Button(this.context); 
		exit.setText("Exit");
		exit.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		exit.setWidth(details.getMeasuredWidth());
		exit.setOnClickListener(new ErrorExitClickListener(this));
		details.setOnClickListener(new SendErrorDetailsClickListener(this, error, systemError));
		outer.addView(text);
		outer.addView(text2);
		outer.addView(details);
		outer.addView(exit);
		setContentView(outer);
	}
	
	/**
	 * onDestroy and onUserLeaveHint each run the close hook unless exit was requested, so leaving
	 * and later being destroyed can call it twice.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(!exitRequested) callLibraryClose(this);
	}
	
	@Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		if(!exitRequested) callLibraryClose(this);
	}	
	
}
