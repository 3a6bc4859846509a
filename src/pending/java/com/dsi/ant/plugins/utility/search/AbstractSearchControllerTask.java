/*
 * Holds the search parameters that concrete search tasks share, and gives them two setup steps
 * that return false once the task is cancelled. In the first step, the root task's channel state
 * is checked and an unassign is issued through it if it is still ASSIGNED; then the stored period
 * and network number are issued through c. In the second step, the channel ID, frequency and
 * timeout are issued, and then a fresh latch is armed. Cancellation runs through the cancelled
 * flag and the latch, and results are dropped once the flag is set.
 */
package com.dsi.ant.plugins.utility.search;

import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelState;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.dsi.ant.plugins.utility.executor.AntChannelTask;

import java.util.concurrent.CountDownLatch;

/**
 * Base class for search controller tasks. Initializes a channel according
 * to the search parameters given during construction.
 */
public abstract class AbstractSearchControllerTask extends
        AntChannelTask {
	protected final ChannelId channelId;
	protected final int networkNumber;
    protected final int channelPeriod;
    protected final int radioFrequency;

    /**
     * Set by d() and cleared by a(). Once it is set, notifyReceiver drops results and both setup
     * steps return false.
     */
    protected boolean cancelled = false;
	private final Object lock = new Object();

	private SearchResultReceiver resultReceiver;

	/**
	 * Starts at count zero, so await returns at once until openSearchChannel replaces it with a
	 * latch of count one.
	 */
	protected CountDownLatch latch = new CountDownLatch(0);

	/**
	 * Receives the matching channel ID, or null together with an error code
	 * if no matching device is found.
	 */
	public interface SearchResultReceiver {
		void onSearchResult(int resultCode, ChannelId channelId);
	}
	
	/**
	 * Stores the search parameters given during construction.
	 */
	public AbstractSearchControllerTask(int channelPeriod, int networkNumber,
		int radioFrequency, ChannelId channelId, SearchResultReceiver resultReceiver) {
		
		this.networkNumber = networkNumber;
        this.channelPeriod = channelPeriod;
        this.radioFrequency = radioFrequency;
        
        // These null checks run after the numeric fields are assigned, so a null channel ID or
        // receiver fails construction.
        if (channelId == null){
        	throw new NullPointerException("ChannelId is null");
        }
        
        this.channelId = channelId;
        
        if (resultReceiver == null){
        	throw new NullPointerException("ResultReceiver is null");
        }
        
        this.resultReceiver = resultReceiver;
	}

	@Override
	public final boolean d() {
		cancelled = true;

		g(); // close the channel
		latch.countDown(); // release the latch
		return true;
	}

	@Override
	public final void e() {
		d();
	}
	
	protected final void reportError(int errorCode){
		notifyReceiver(errorCode, null);
	}

	protected final void notifyReceiver(int resultCode, ChannelId channelId){
		// Holding the lock makes callbacks from different threads reach the receiver one at a
		// time. d() does not take this lock.
		synchronized (lock) {
			if (!cancelled){
				resultReceiver.onSearchResult(resultCode, channelId);
			}
		}
	}
	
	@Override
	public final void a() {
		cancelled = false;
	}

	protected final boolean flushAndEnsureUnassignedChannel2() throws RemoteException
	{
		boolean returnValue = false;

		try {
			// Walk up to the root task, which owns the channel
			AntChannelTask task = this;
			// Follows the b links until one is null. The task reached there has its i() state
			// checked to decide whether an unassign is issued.
			while (task.b != null) {
				task = task.b;
			}

			if (task.i() == ChannelState.ASSIGNED) {
				synchronized (task.a) {
					try {
						task.c.a(); // unassign
					} catch (AntCommandFailedException e) {
						Log.e("AntChannelTask",
								"ACFE in flushAndEnsureUnassignedChannel() unassign(): " + e.toString());
						boolean recovered = false;
						try {
							// After a failed unassign, the failure counts as recovered if the
							// reported status is already UNASSIGNED. Otherwise, including when the
							// status query also fails, a RemoteException is thrown.
							if (task.c.d().f() == ChannelState.UNASSIGNED) {
								Log.e("AntChannelTask",
										"flushAndEnsureUnassignedChannel() recovered because state is already unassigned");
								recovered = true;
							}
						} catch (AntCommandFailedException e2) {
							Log.e("AntChannelTask",
									"ACFE in flushAndEnsureUnassignedChannel() recovery getStatus() call: "
											+ e2.toString());
						}
						if (!recovered) {
							throw new RemoteException();
						}
					}
				}
			}
		} catch (InterruptedException ex) {
			// An interruption while not cancelled reports -22 and returns false. When cancelled,
			// control falls through and the later checks return false.
			if (!cancelled) {
				reportError(-22);
				return returnValue;
			}
		}

		if (!cancelled) {
			try {
				c.a(
						ChannelType.BIDIRECTIONAL_SLAVE);
				c.b(channelPeriod);
				c.a(networkNumber);
				c.c(0); // Clear inclusion-exclusion list
				
			} catch (AntCommandFailedException e) {
				// Couldn't configure the new channel
				Log.e("AbstractSearchController", "ACFE initializing channel: "
						+ e.toString());
				throw new RemoteException();// *** CATASTROPHIC FAILURE ***
			}

			// Checked again because d() may run on another thread during configuration.
			if (!cancelled) {
				// Initialization complete
				returnValue = true;
			}
		}
		return returnValue;
	}
	
	protected final boolean openSearchChannel(LowPrioritySearchTimeout timeout) throws RemoteException{
		boolean returnValue = false;
		
		if(!cancelled)
		{
			try
			{
				c.a(channelId);
				c.d(radioFrequency);
				c.a(timeout);
				
				// The latch is replaced before c.b(), so a message arriving right after that call
				// counts down the same latch that the caller then awaits.
				latch = new CountDownLatch(1);
				c.b();
			}
			catch(AntCommandFailedException e)
			{
				Log.e("AbstractSearchController", "ACFE opening channel "+e.toString());
				throw new RemoteException();//***CATASTROPHIC FAILURE***
			}
			
			if(!cancelled)
			{
				//search started/ongoing
				returnValue = true;
			}
		}
		return returnValue;
	}


}
