package app.notify4;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * The settings of one notification channel, read from a platform {@link NotificationChannel} and
 * turned back into one by {@link #toNotificationChannel()}.
 */
public final class ChannelRecord {
    public final String id;
    public CharSequence name;
    public int importance;
    public String description;
    public String groupId;
    public boolean showBadge;
    public Uri sound;
    public AudioAttributes audioAttributes;
    public boolean lights;
    public int lightColor;
    public boolean vibrationEnabled;
    public long[] vibrationPattern;

    public ChannelRecord(NotificationChannel channel) {
        this.id = channel.getId();
        this.name = channel.getName();
        this.importance = channel.getImportance();
        this.description = channel.getDescription();
        this.groupId = channel.getGroup();
        this.showBadge = channel.canShowBadge();
        this.sound = channel.getSound();
        this.audioAttributes = channel.getAudioAttributes();
        this.lights = channel.shouldShowLights();
        this.lightColor = channel.getLightColor();
        this.vibrationEnabled = channel.shouldVibrate();
        this.vibrationPattern = channel.getVibrationPattern();
    }

    public NotificationChannel toNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(this.id, this.name, this.importance);
        channel.setDescription(this.description);
        channel.setGroup(this.groupId);
        channel.setShowBadge(this.showBadge);
        channel.setSound(this.sound, this.audioAttributes);
        channel.enableLights(this.lights);
        channel.setLightColor(this.lightColor);
        channel.setVibrationPattern(this.vibrationPattern);
        channel.enableVibration(this.vibrationEnabled);
        return channel;
    }
}
