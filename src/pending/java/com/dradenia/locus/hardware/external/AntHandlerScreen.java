/*
 * Shows one card per supported ANT+ sensor type, lets the user enable or disable each card from
 * the options menu, and keeps the cards in step with the shared channel manager. onCreate takes
 * the manager singleton, then builds six AntScreenListener subclasses and keeps them in
 * sensorViews. Each subclass is tied to a fixed channel id and a layout block. Channel callbacks
 * and refreshScreen post tasks to the UI thread. updateStatus refreshes every card and shows a
 * hint when no channel is enabled. Menu item ids are indexes into sensorViews, so the list order
 * links menu entries to cards.
 */
package com.dradenia.locus.hardware.external;

import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.dual.DualScreenFragment;
import com.dradenia.locus.hardware.external.ant.CadenceChannel;
import com.dradenia.locus.hardware.external.ant.ChannelConf;
import com.dradenia.locus.hardware.external.ant.ChannelListener;
import com.dradenia.locus.hardware.external.ant.HeartRateChannel;
import com.dradenia.locus.hardware.external.ant.SpeedCadenceChannel;
import com.dradenia.locus.hardware.external.ant.SpeedChannel;
import com.dradenia.locus.hardware.external.ant.StrideChannel;
import com.dradenia.locus.hardware.external.ant.ThermometerChannel;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.ListHeader;

/**
 * ANT+ handler screen. Basic tab for listing supported sensors.
 */
public class AntHandlerScreen extends CustomActivity implements ChannelListener.AntListener {

	/**
	 * Shared channel manager from ChannelListener.getInstance(). It must be assigned before any
	 * AntScreenListener is built, because their constructors read their channels from it.
	 */
	private ChannelListener antManager;
	private TextView statusView;
	
	private CadenceView cadenceSensor;
	private SpeedView speedSensor;
	private SpeedCadenceView speedCadenceSensor;
	private HeartRateView heartRateSensor;
	private StrideView strideSensor;
	private TemperatureView temperatureSensor;
	
	/**
	 * Holds the six sensor views in the order onCreate adds them. An item's index is also its
	 * options menu item id, so reordering the adds changes which menu entry drives which card.
	 */
	ArrayList sensorViews;

    @SuppressWarnings("all")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ant_sensor_screen);
		
		// get ANT manager
    	antManager = ChannelListener.getInstance();		
		
		// init default parts
		ActionBarHelper.setTitle(this, getString(R.string.ant_manager));
		
		// get status view
		statusView = (TextView) findViewById(R.id.text_view_sensor_main);		
		
        // init all views binding them
		sensorViews = new ArrayList<AntScreenListener>();
		
		// BICYCLE CADENCE (STRIDE)
		cadenceSensor = new CadenceView();
		cadenceSensor.bindViews(R.id.linear_layout_bc);
		sensorViews.add(cadenceSensor);
		
		// BICYCLE SPEED
		speedSensor = new SpeedView();
		speedSensor.bindViews(R.id.linear_layout_bs);
		sensorViews.add(speedSensor);
		
		// BICYCLE SPEED AND CADENCE (STRIDE)
		speedCadenceSensor = new SpeedCadenceView();
		speedCadenceSensor.bindViews(R.id.linear_layout_bsc);
		sensorViews.add(speedCadenceSensor);
		
		// HEART RATE MONITOR
		heartRateSensor = new HeartRateView();
		heartRateSensor.bindViews(R.id.linear_layout_hrm);
		sensorViews.add(heartRateSensor);
		
		// STRIDE SPEED AND DISTANCE
		strideSensor = new StrideView();
		strideSensor.bindViews(R.id.linear_layout_ssd);
		sensorViews.add(strideSensor);
		
		// THERMOMETER
		temperatureSensor = new TemperatureView();
		temperatureSensor.bindViews(R.id.linear_layout_temp);
		sensorViews.add(temperatureSensor);
		
		// manually call update status
		updateStatus();
		antManager.setActive(true);
	}
    
    // LISTENER
    
	public abstract class AntScreenListener {
		/**
		 * Widget references that bindViews fills in from the card's layout block. They stay null
		 * until bindViews runs, so refresh and setEnabled must come after it.
		 */
		LinearLayout layout;
		ListHeader header;
		ImageView icon;
		TextView statusText;
		ImageButton toolsButton;
		TextView valuesText;
		CompoundButton toggleSwitch;
		
		/**
		 * True only while refresh calls setChecked on toggleSwitch; bindViews starts it at false.
		 */
		boolean updating;
		
		/**
		 * Fixed per subclass: heart rate 0, stride 1, cadence 2, speed and cadence 3, speed 4,
		 * thermometer 7. getSensorView uses it to find the card for a channel callback.
		 */
		public byte channelId;
		public ChannelConf channel;
		
        public abstract int getTitleRes();
        public abstract int getIconRes();
        
        public AntScreenListener(byte channelId) {
            this.channelId = channelId;
            // Reads the channel through the outer activity's antManager, so a view can only be
            // built after onCreate has assigned it. Each subclass's updateValues casts this
            // channel to its own channel type.
            channel = getAntManager(AntHandlerScreen.this).getChannel(channelId);
        }

		/**
		 * Must run once before refresh or setEnabled. Finds the widgets inside block resId, fills
		 * the title and icon from the subclass, and attaches the switch and tools handlers. The
		 * tools button is shown only for channels that support a circumference.
		 */
		final void bindViews(int resId) {
			// basic view parts
			layout = (LinearLayout) findViewById(resId);
			header = (ListHeader) layout.findViewById(R.id.list_header_title);
			header.setText(getString(getTitleRes()));
			icon = (ImageView) layout.findViewById(R.id.image_view_icon);
			icon.setImageResource(getIconRes());
			statusText = (TextView) layout.findViewById(R.id.text_view_status);
			toolsButton = (ImageButton) layout.findViewById(R.id.image_button_tools);
			valuesText = (TextView) layout.findViewById(R.id.text_view_values);
			toggleSwitch = (CompoundButton) layout.findViewById(R.id.view_toggle_switch_button);
			
			// add handlers
			toggleSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));
			toolsButton.setOnClickListener(new ToolsClickListener(this));
			
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			toolsButton.setVisibility(channel.supportsCircumference() ? View.VISIBLE : View.INVISIBLE);

			updating = false;
			// Applies the stored enabled flag. It writes the same value back to settings and shows
			// or hides the card, and it removes the channel from the manager when the flag is
			// false.
			setEnabled(channel.isEnabled());
		}

		
		/**
		 * Saves the flag under the channel's own settings key, then shows the card or hides it
		 * with GONE. Disabling removes the channel only if the manager holds it, so disabling an
		 * absent channel just hides the card.
		 */
		final void setEnabled(boolean enabled) {
			// set status
    		AppSettings2.setBoolean(channel.getEnabledKey(), enabled);
    		
    		// rebind this view
    		if (enabled) {
    			layout.setVisibility(View.VISIBLE);
    		} else {
    			layout.setVisibility(View.GONE);
    			
    			if (getAntManager(AntHandlerScreen.this).hasChannel(channel.channelNumber)) {
    				getAntManager(AntHandlerScreen.this).removeChannel(channel.channelNumber);
    			}
    		}
    	}
		
		/**
		 * Does nothing for a hidden card. It first sets the switch and status text from
		 * channel.state, then the values text. CLOSED and SEARCHING show "--", TRACKING_DATA lets
		 * the subclass format live data, and any other state leaves both texts as they were.
		 */
		final void refresh() {
			if (layout.getVisibility() == View.VISIBLE) {
				updating = true;
				
				ChannelConf.ChannelStates state = channel.state;
				
				switch (state) {
				case CLOSED:
					toggleSwitch.setChecked(false);
					statusText.setText(getString(R.string.sensor_disconnected));
					break;
					
				case SEARCHING:
					toggleSwitch.setChecked(true);
					statusText.setText(getString(R.string.searching));
					break;
					
				case TRACKING_DATA:
					toggleSwitch.setChecked(true);
					statusText.setText(getString(R.string.connected));
					break;
					
				default:
					break;
				}
				updating = false;

				switch (state) {
				case CLOSED:
				case SEARCHING:
					// no data available
					valuesText.setText("--");
					break;
					
				case TRACKING_DATA:
					updateValues(valuesText);
					break;
					
				default:
					break;
				}
			}
		}
		
		/**
		 * Called only from refresh, while the channel is TRACKING_DATA; it writes the subclass's
		 * formatted readings into the given view.
		 */
		abstract void updateValues(TextView textView);
	}

    /**
     * Static accessor for an activity's antManager; the inner views call it with
     * AntHandlerScreen.this.
     */
    public static ChannelListener getAntManager(AntHandlerScreen channelListener) {
        return channelListener.antManager;
    }

    /**
     * Find sensor view that belongs to channel with given ID
     */
    static AntScreenListener getSensorView(AntHandlerScreen screen, byte channelId) {
        // Linear scan over the sensor views that returns the first one whose channelId matches. An
        // id with no card, such as 5 or 6, gives null.
        Iterator iterator = screen.sensorViews.iterator();
        while (iterator.hasNext()) {
            AntScreenListener sensorView = (AntScreenListener) iterator.next();
            if (sensorView.channelId == channelId) {
                return sensorView;
            }
        }
        return null;
    }

    
    // CHANNEL VIEWS
    
    /**
	 * Bicycle cadence channel view
	 */
    final class CadenceView extends AntScreenListener {
    	
    	public CadenceView() {
			super((byte) 2);
		}

		@Override
		public final int getTitleRes() {
			return R.string.bicycle_cadence;
		}

		@Override
		public final int getIconRes() {
			return R.drawable.ic_ant_bc_default;
		}

		@Override
		final void updateValues(TextView textView) {
			// The cast holds only if the manager returns a CadenceChannel for id 2.
			CadenceChannel ch = (CadenceChannel) channel;
			textView.setText(FormatUtils.formatCadence(ch.cadence));
		}
    }
	
    /**
   	 * Bicycle speed channel view
   	 */
       final class SpeedView extends AntScreenListener {
    	
    	public SpeedView() {
			super((byte) 4);
		}

		@Override
		public final int getTitleRes() {
			return R.string.bicycle_speed;
		}

		@Override
		public final int getIconRes() {
			return R.drawable.ic_ant_bs_default;
		}

		@Override
		final void updateValues(TextView valuesText) {
			SpeedChannel ch = (SpeedChannel) channel;
			// Two lines: speed and distance on the first, elapsed time on the second.
			valuesText.setText(
					FormatUtils.formatSpeed(ch.speed, false) + ", " +
			    	FormatUtils.formatDistance(ch.distance, false) + "\n" +
					FormatUtils.formatTime(true, ch.time, true)
			);
		}
   	}
       
    /**
   	 * Bicycle speed and cadence channel view
   	 */
       final class SpeedCadenceView extends AntScreenListener {
    	
    	public SpeedCadenceView() {
			super((byte) 3);
		}

		@Override
		public final int getTitleRes() {
			return R.string.bicycle_speed_cadence;
		}

		@Override
		public final int getIconRes() {
			return R.drawable.ic_ant_bsc_default;
		}

		@Override
		final void updateValues(TextView valuesText) {
			SpeedCadenceChannel ch = (SpeedCadenceChannel) channel;
			// Same two-line layout as SpeedView, with cadence appended to the time line.
			valuesText.setText(
					FormatUtils.formatSpeed(ch.speed, false) + ", " +
			    	FormatUtils.formatDistance(ch.distance, false) + "\n" +
					FormatUtils.formatTime(true, ch.time, true) + ", " +
					FormatUtils.formatCadence(ch.cadence)
			);
		}
   	}
       
    /**
   	 * Heart Rate Monitor channel view
   	 */
       final class HeartRateView extends AntScreenListener {
    	
    	public HeartRateView() {
			super((byte) 0);
		}

		@Override
		public final int getTitleRes() {
			return R.string.heart_rate_monitor;
		}

		@Override
		public final int getIconRes() {
			return R.drawable.ic_ant_hrm_default;
		}

		@Override
		final void updateValues(TextView valuesText) {
			HeartRateChannel ch = (HeartRateChannel) channel;
			valuesText.setText(FormatUtils.formatHeartRate(ch.heartRate));
		}
   	}
        
       /**
      	 * Stride based speed and distance channel view
      	 */
          final class StrideView extends AntScreenListener {
       	
       	public StrideView() {
   			super((byte) 1);
   		}

   		@Override
   		public final int getTitleRes() {
   			return R.string.stride_based_speed_distance;
   		}

   		@Override
   		public final int getIconRes() {
   			return R.drawable.ic_ant_ssd_default;
   		}

   		@Override
   		final void updateValues(TextView valuesText) {
   			StrideChannel ch = (StrideChannel) channel;
   			// Four lines: speed, distance, stride count (converted to float for formatNumber) and
   			// cadence.
   			valuesText.setText(
   					FormatUtils.formatSpeed(ch.speed, false) + "\n" +
   			    	FormatUtils.formatDistance(ch.distance, false) + "\n" +
   					FormatUtils.formatNumber((float) ch.strideCount) + "\n" +
   					FormatUtils.formatCadence(ch.cadence)
   			);
   		}
      	}
       
       /**
      	 * Thermometer channel view
      	 */
          final class TemperatureView extends AntScreenListener {
       	
       	public TemperatureView() {
   			super((byte) 7);
   		}

   		@Override
   		public final int getTitleRes() {
   			return R.string.thermometer;
   		}

   		@Override
   		public final int getIconRes() {
   			return R.drawable.ic_ant_temp_default;
   		}

   		@Override
   		final void updateValues(TextView valuesText) {
   			ThermometerChannel ch = (ThermometerChannel) channel;
   			valuesText.setText(FormatUtils.formatTemperature(ch.temperature));
   		}
      	}
    
	@SuppressWarnings("all")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// add items
		for (int i = 0; i < sensorViews.size(); i++) {
			// The menu item id is the list index i (0 to 5), which onOptionsItemSelected uses to
			// find this view again. Id 1000 stays outside that range for the settings item.
			AntScreenListener asl = (AntScreenListener) sensorViews.get(i);
			MenuItem mi = menu.add(0, i, 0, asl.getTitleRes());
			mi.setIcon(asl.getIconRes());
			mi.setCheckable(true);
			// The checked mark shows the channel's enabled flag at the time the menu is built.
			mi.setChecked(antManager.getChannel(asl.channelId).isEnabled());
			MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_NEVER);
		}
		
		// add settings item
		MenuItem settings = menu.add(0, 1000, 0, R.string.settings);
		MenuItemCompat.setShowAsAction(settings, MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
    }
    
	@SuppressWarnings("all")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();

        } else if (id == 1000) {
        	showDialogFragment(new AntHandlerSettingsDialog(), "DIALOG_TAG_ANT_HANDLER_SETTINGS");
        	
        } else if (id >= 0 && id < sensorViews.size()){
            // An id from 0 to size-1 is a card index; for example, id 3 is the heart rate view,
            // the fourth one added in onCreate.
            AntScreenListener _listener = (AntScreenListener) sensorViews.get(id);
            item.setChecked(!item.isChecked());
            // The item's checked state is flipped first, then setEnabled applies and saves the new
            // state. updateStatus follows because enabling the first channel or disabling the last
            // one changes whether the hint shows.
            _listener.setEnabled(item.isChecked());

            // manually call update status
            updateStatus();
        } else {
        	return super.onOptionsItemSelected(item);
        }
    	// Every handled id returns true; only unknown ids reach the superclass.
    	return true;
    }
	
	@Override
	public void onStart() {
		// Channel callbacks reach this screen only between onStart and onStop, where it adds and
		// removes itself as a listener.
		super.onStart();
		
		// add listener
		antManager.addListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// stop listening
		if (antManager != null) {
			antManager.removeListener(this);
		}
	}
	
	// STATUS
	
	final void updateStatus() {
		// check and refresh all listeners
		boolean showMessage = false;
		// Refreshes every card and sets showMessage when at least one channel is enabled. In that
		// case the hint is hidden; otherwise the hint asks the user to pick a sensor from the
		// menu.
		for (Iterator iterator = sensorViews.iterator(); iterator.hasNext();) {
			AntScreenListener sensorView = (AntScreenListener) iterator.next();
			sensorView.refresh();
			if (sensorView.channel.isEnabled()) {
				showMessage = true;
			}
		}

		// update status message
		if (showMessage) {
			statusView.setVisibility(View.GONE);
		} else {
			String[] text = new String[] { getString(R.string.choose_supported_sensor_from_menu) };
			statusView.setText(DualScreenFragment.dualPaneAsk(text));
			statusView.setVisibility(View.VISIBLE);
		}
	}

    // REFRESHER
    
    @Override
    public final void refreshScreen() {
    	// update only if activity is active
    	if (!isFinishing()) {
        	// View work is posted to the UI thread, where Android requires view changes to happen.
        	// Nothing is posted once the activity is finishing.
        	runOnUiThread(new ScreenRefreshTask(this));
    	}
	}

    
    // LISTENER METHODS
    
	@Override
	public final void onChannelUpdate(byte channelId) {
        // Data updates and channel state changes are handled the same way: both post a
        // SensorUpdateTask for that channel id.
        updateSensor(channelId);
	}

   	@Override
    public final void onChannelChanged(byte channelId) {
        updateSensor(channelId);
    }

    private void updateSensor(byte channelId) {
        // update only if activity is active
        if (!isFinishing()) {
        	runOnUiThread(new SensorUpdateTask(this, channelId));
    	}
    }
}
