package com.dsi.ant.plugins.utility.search;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.dsi.ant.message.fromant.ChannelEventMessage;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Controller type task that scans for a device using the search parameters
 * specified during construction. When/if a device is found, the matching
 * {@link ChannelId} is reported via a
 * {@link AbstractSearchControllerTask.SearchResultReceiver}.
 */
public class ScanSearchControllerTask
        extends AbstractSearchControllerTask{
	private boolean searching;
	private ChannelId foundChannelId;

	/** The next time in elapsedRealtime that the search times out */
	private long searchDeadline;

	/**
	 * Counts the number of messages received from each device number. The key
	 * is the device number. The value is the number of messages received for
	 * that device number.
	 */
	private SparseIntArray deviceMessageCounts;

	/**
	 * The current message count threshold. When a device reaches this
	 * threshold plus one while more than four devices are known, it is
	 * increased by one and assigned channels are updated.
	 */
	private int countThreshold;

	/**
	 * Creates a scan search for devices of the given device type and
	 * transmission type, with a wildcard device number.
	 */
	public ScanSearchControllerTask(int channelPeriod, int networkNumber,
			int deviceType, int transmissionType, int radioFrequency, SearchResultReceiver resultReceiver){
		// Device number 0 is the wildcard, so any device of this type and transmission type
		// matches.
		super(channelPeriod, networkNumber, radioFrequency, new ChannelId(0, deviceType, transmissionType), resultReceiver);
	}

	@Override
	public final void a(MessageFromAntType messageType,
	                    AntMessageParcel messageContent) throws RemoteException {
		try {
			switch (messageType) {
				case ACKNOWLEDGED_DATA:
				case BROADCAST_DATA:
					// only register a new device, if the search isn't cancelled
					//(eg, if a previous message has reported a device after the search timeout.
					if (!cancelled) {
						// Kept for b(), which reads it after the latch wakes; a null here later
						// means timeout.
						foundChannelId = c.e().f();

						g();
	
						// Determine if we are getting enough messages to get
						// four devices
						int numMessages = deviceMessageCounts.get
								(foundChannelId.a(), -1);
	
						// -1 marks an unseen device, since stored counts start at 1.
						if (numMessages == -1) {
							// New device
							deviceMessageCounts.put(foundChannelId
									.a(), 1);
							// The slot index is size minus one, so the first device found takes
							// slot 0 and the fourth takes slot 3.
							if (deviceMessageCounts.size() <= 4) {
								// Assign up to four devices to the
								// inclusion/exclusion list
								c.a(foundChannelId, deviceMessageCounts.size() - 1);
								c.c(deviceMessageCounts.size());
							}
						} else {
							// Existing device
							++numMessages;
							deviceMessageCounts.put(foundChannelId
									.a(), numMessages);
	
							// Reassignment starts only once more than four devices are known and a
							// count just passes the threshold. For example, at threshold 2 a
							// device reaching 3 raises the threshold to 3, and slots go to devices
							// with at least 3 messages.
							if (deviceMessageCounts.size() > 4
									&& numMessages == (countThreshold + 1)) {
								// Found a device with a higher
								// message count
								countThreshold++;
	
								// Update channel assignments
								int assignedChannels = 0;
								// Walks devices in ascending device-number order and stops once
								// four slots are filled.
								for (int i = 0; i < deviceMessageCounts
										.size()
										&& assignedChannels < 4; ++i) {
									if (deviceMessageCounts
											.valueAt(i) >= countThreshold) {
										// Assign channels
										c.a(new ChannelId(
												deviceMessageCounts
														.keyAt(i),
												channelId.b(),
												channelId.c()),
												assignedChannels++);
									}
								}
	
								// Devices picked above had more than the restored threshold, so
								// matching it exactly here never assigns a device twice.
								if (assignedChannels < 4) {
									// If we could not assign four
									// channels due to ties, set
									// criteria lower
									countThreshold--;
	
									for (int i = 0; i < deviceMessageCounts.size()
											&& assignedChannels < 4; ++i) {
										if (deviceMessageCounts.valueAt
												(i) == countThreshold) {
											// Assign channels
											c.a(new ChannelId(
													deviceMessageCounts
															.keyAt(i),
													channelId.b(),
													channelId
															.c()),
													assignedChannels++);
										}
									}
								}
							}
						}
						// Every data message wakes b(), even from a device already counted.
						latch.countDown();
					}
				break;
				case CHANNEL_EVENT:
					ChannelEventMessage eventMsg = new ChannelEventMessage(
							messageContent);
					
					// Check for search timeout
					if (eventMsg.f() == EventCode.RX_SEARCH_TIMEOUT) {
						// b() then reports one timeout and leaves the loop at its next pass.
						searching = false;
						g();
						latch.countDown();
					}
				break;
				default:
				break;
			}
		} catch (AntCommandFailedException e) {
			Log.e("ScanSearchController", "ACFE handling message "
					+ e.toString());
			// Keeps b() from opening another search after this failure.
			searching = false;// don't set another timeout
			g();
			
			c.j();
		}
	}

	@Override
	public final void b() throws RemoteException{
		deviceMessageCounts = new SparseIntArray();
		// One fixed 10 s budget on elapsedRealtime, shared by every reopen in the loop below.
		searchDeadline = SystemClock.elapsedRealtime() + 10000;
		
		//unassigns any channel, allowing the following configurations & Open commands.
		if(flushAndEnsureUnassignedChannel2()){
			
			searching = true;
			
			try
			{
				do {
					if (!searching) {
						break;
					}
	
					// Cleared so a wake with no data message reads as a timeout.
					foundChannelId = null;
	
					// Set how long to search before timing out
					long timeLeftInSearch = searchDeadline
							- SystemClock.elapsedRealtime();
					// With under a second left, a timeout is reported without opening the channel
					// again.
					if (timeLeftInSearch < 1000) {
						// Close enough to completion to treat this search as
						// complete: report Search timeout
						reportError(-4);
	
						break;
					}
	
					LowPrioritySearchTimeout searchTimeout;
					// Rounds the remaining time up to the next 2.5 s step, so the search can
					// overrun the deadline by under 2.5 s; for example, 6000 ms left gives 7.5 s.
					if (timeLeftInSearch > 7500) {
						searchTimeout = LowPrioritySearchTimeout.TEN_SECONDS;
					} else if (timeLeftInSearch > 5000) {
						searchTimeout = LowPrioritySearchTimeout.SEVEN_AND_A_HALF_SECONDS;
					} else if (timeLeftInSearch > 2500) {
						searchTimeout = LowPrioritySearchTimeout.FIVE_SECONDS;
					} else {
						searchTimeout = LowPrioritySearchTimeout.TWO_AND_A_HALF_SECONDS;
					}
	
					f();
					if (!openSearchChannel(searchTimeout)) {
						break;
					}

					// Channel open successful. Wait until a message arrives,
					// the search times out or the task is cancelled.
					try {
						//wait for Search completion (they can be cancelled from there by setting cancelled to true)
						latch.await();

						if (cancelled) {
							// Search is being cancelled, so don't analyze or
							// notify the result
							break;
						}

						if (foundChannelId == null) {
							// The search timed out without finding a
							// matching device
							reportError(-4);
						} else {
							// The loop then reopens with the remaining time, so one task can
							// report several devices.
							notifyReceiver(9, foundChannelId);
							
							h();

							// Continue the search and grab messages the next
							// time around
						}
					} catch (InterruptedException e) {
						g(); // Close the channel.

						if (!cancelled) {
							// Unexpected interruption = failure
							reportError(-22);
							break;
						}
					}
				} while (!cancelled);
			} finally {
				try {
					// Runs on every exit; a failure here throws RemoteException, replacing any
					// exception already propagating.
					c.c(0);
				} catch (AntCommandFailedException e) {
					Log.e("ScanSearchControllerTask",
							"ACFE resetting inclusion/exclusion list"
									+ e.toString());
					throw new RemoteException();//*** CATASTROPHIC FAILURE ***
				}
			}
		}
	}

	@Override
	public final String c() {
		return "Scan Search Controller";
	}
}
