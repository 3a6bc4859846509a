/*
 * Schedules a one-off Scion upload through the platform JobScheduler after checking eligibility.
 * The job id is the hash of "measurement-client" plus the package name, so each app has one fixed
 * id, and scheduling is skipped while a job with that id is pending. getUploadEligibility returns
 * a status code, and only code 2 leads to building a job. Every outcome is written to the status
 * log.
 */
package app.measurement;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;

import com.google.android.gms.internal.measurement.z6_2;

import app.schedule.Preconditions;

public final class ScionJobScheduler extends MeasurementComponent {
    public JobScheduler jobScheduler;

    public ScionJobScheduler(MeasurementHost measurementHost) {
        super(measurementHost, 0);
    }

    @Override
    public final boolean initializeSelf() {
        return true;
    }

    public final void scheduleUpload(long delayMillis) {
        MeasurementHost host = (MeasurementHost) this.a;
        requireInitialized();
        zzg();
        JobScheduler jobScheduler = this.jobScheduler;
        // A null scheduler skips this pending-job check; getUploadEligibility then reports it as
        // code 7.
        if (jobScheduler != null && jobScheduler.getPendingJob("measurement-client".concat(String.valueOf(host.context.getPackageName())).hashCode()) != null) {
            MeasurementLogger logger = host.logger;
            MeasurementHost.verifyComponent(logger);
            logger.status.log("[sgtm] There's an existing pending job, skip this schedule.");
            return;
        }
        int uploadEligibility = getUploadEligibility();
        if (uploadEligibility != 2) {
            MeasurementLogger logger2 = host.logger;
            MeasurementHost.verifyComponent(logger2);
            logger2.status.logValue(z6_2.w(uploadEligibility), "[sgtm] Not eligible for Scion upload");
        } else {
            MeasurementLogger logger3 = host.logger;
            MeasurementHost.verifyComponent(logger3);
            logger3.status.logValue(Long.valueOf(delayMillis), "[sgtm] Scheduling Scion upload, millis");
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("action", "com.google.android.gms.measurement.SCION_UPLOAD");
            // Network type 1 accepts any connection. The deadline is twice the delay, so a delay
            // of 30000 ms runs no earlier than 30 s and no later than 60 s.
            JobInfo jobInfo = new JobInfo.Builder("measurement-client".concat(String.valueOf(host.context.getPackageName())).hashCode(), new ComponentName(host.context, "com.google.android.gms.measurement.AppMeasurementJobService")).setRequiredNetworkType(1).setMinimumLatency(delayMillis).setOverrideDeadline(delayMillis + delayMillis).setExtras(persistableBundle).build();
            JobScheduler jobScheduler2 = this.jobScheduler;
            Preconditions.checkNotNull(jobScheduler2);
            int result = jobScheduler2.schedule(jobInfo);
            MeasurementLogger logger4 = host.logger;
            MeasurementHost.verifyComponent(logger4);
            // JobScheduler.schedule returns 1 on success.
            logger4.status.logValue(result == 1 ? "SUCCESS" : "FAILURE", "[sgtm] Scion upload job scheduled with result");
        }
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: 7 for no scheduler, 8
     * for an absent or false upload flag, 6 for an app metadata version below 119000, 3 for an
     * ineligible context, and 5 when the upload policy disallows it; otherwise the result is 2.
     */
    public final int getUploadEligibility() {
        MeasurementHost host = (MeasurementHost) this.a;
        requireInitialized();
        zzg();
        if (this.jobScheduler == null) {
            return 7;
        }
        Boolean uploadEnabled = host.config.getFlag("google_analytics_sgtm_upload_enabled");
        if (!(uploadEnabled == null ? false : uploadEnabled.booleanValue())) {
            return 8;
        }
        if (host.getAppMetadata().version < 119000L) {
            return 6;
        }
        if (!MeasurementUtils.isContextEligible(host.context)) {
            return 3;
        }
        return !host.getUploadPolicy().isAllowed() ? 5 : 2;
    }
}
