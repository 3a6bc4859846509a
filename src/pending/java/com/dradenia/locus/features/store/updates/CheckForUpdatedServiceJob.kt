/*
 * Checks the store for updates as a periodic background job and posts a notification when updates
 * exist. setupService registers the job with the system scheduler, which later calls onStartJob.
 * That method stops early when updates are off or there is no store client; otherwise it
 * subscribes to the event bus and starts the check. The result comes back on the main thread as an
 * event, which onEvent turns into a notification before it unsubscribes and reports the job
 * finished. onStopJob also unsubscribes, so the subscription lasts only from start until the job
 * finishes or is stopped.
 */
package com.dradenia.locus.features.store.updates

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.dradenia.locus.core.MainApplication
import com.dradenia.locus.core.R
import com.dradenia.locus.utils.eventBus.EventBusStore
import app.context.AppContextHolder as AppContext
import o.EventBusHelper
import o.LocusStore
import o.Logger
import o.Notifier
import o.StringResolver
import o.StoreNotification
import o.StoreUpdates
import org.greenrobot.eventbus.Subscribe
import o.UpdateResult
import org.greenrobot.eventbus.ThreadMode

// ---------------------------------------------------------------------------

class CheckForUpdatedServiceJob : JobService() {

    /**
     * Saved by onStartJob so that onEvent, which runs later, can pass the same parameters to
     * jobFinished.
     */
    private var jobParams: JobParameters? = null

    override fun onStartJob(jobParams: JobParameters?): Boolean {
        Logger.d("onStartJob($jobParams)")
        MainApplication.initialize(this)

        // store params
        this.jobParams = jobParams

        // check if we should be in this state
        if (!StoreUpdates.instance.isEnabled() ||
            LocusStore.instance.client() == null) {
            // Returning false tells the system the job is already done; the event bus subscription
            // has not been made yet, so nothing needs undoing.
            return false
        }

        // register to get callback about check
        EventBusHelper.get().register(this)

        // start check process
        StoreUpdates.instance.check()

        // signal that we should wait with a finish
        return true
    }

    override fun onStopJob(jobParams: JobParameters?): Boolean {
        Logger.d("onStopJob($jobParams)")
        // Returning true asks the system to reschedule the interrupted job; unsubscribing first
        // keeps a late completion event from reaching a stopped job.
        finish()
        return true
    }

    private fun finish() {
        Logger.d("finish()")
        EventBusHelper.get().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusStore.OnCheckForUpdatesCompleted) {
        when (event.result.status) {
            UpdateResult.Status.SUCCESS -> {
                Logger.d("onEvent($event), success")
                // A SUCCESS result must carry data, because the non-null assertion throws
                // otherwise.
                val items = StoreUpdates.instance.toItems(event.result.data!!)

                // check if there are items
                if (items.isEmpty()) {
                    Logger.d("  no items to update")
                    finish()
                    jobFinished(jobParams, false)
                    return
                }

                // create body
                with(StoreNotification()) {
                    setChannel("STORE_UPDATES")
                    setTitle(StringResolver.getString(R.string.check_for_updates_exists))
                    // The item count becomes the placeholder text, so three pending updates give
                    // "3".
                    setText(StringResolver.getString(R.string.check_for_updates_exists_desc_X, items.size.toString()))
                    setIcon(R.drawable.ic_update)
                    setPriority(2)
                    setSubtitle(StringResolver.getString(R.string.locus_shop))
                    setVisibility(1)

                    // show notification
                    Notifier.get().show(this, false)
                }
            }

            UpdateResult.Status.ERROR -> {
                Logger.e("onEvent($event), failed")
            }

            else -> {
            }
        }

        // Reached for errors, for other statuses and for success with items; the empty-items
        // branch returns earlier after doing the same two steps.
        finish()
        // False leaves the next run to the periodic schedule.
        jobFinished(jobParams, false)
    }

    // ---------------------------------------------------------------------------

    companion object {

        @SuppressLint("MissingPermission")
        fun setupService() {
            val ctx = AppContext.app
            // A fixed job id means calling setupService again replaces the scheduled job instead
            // of adding a second one.
            val builder = JobInfo.Builder(3, ComponentName(ctx, CheckForUpdatedServiceJob::class.java))
                    .setPersisted(true)
                    .setPeriodic(StoreUpdates.instance.updatePeriod())
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)

            // set job for schedule
            val jobScheduler = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(builder.build())

            // log debug info
            Logger.d("schedule new job")
        }
    }
}
