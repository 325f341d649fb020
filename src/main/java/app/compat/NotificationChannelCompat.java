/*
 * Holds a notification channel's settings in one of two modes chosen at construction. When the
 * notification-channel capability check passes, a NotificationChannelWrapper holds a platform
 * channel and setters write through to it; otherwise the values live in this object's own fields.
 * Each setter, the getter, equals and hashCode re-run the capability check and test channel for
 * null, landing in the constructor's branch as long as the check answers the same way. equals and
 * hashCode agree, using the platform channel in one mode and the same field set in the other.
 */
package app.compat;

import android.app.NotificationManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.AudioAttributesCompat;

import java.util.Arrays;

import device.DeviceCapabilities;

public class NotificationChannelCompat {

    /**
     * Fallback-mode state: read or written only when no platform channel is held, otherwise left
     * at its defaults.
     */
    private boolean bypassDnd;
    /**
     * Starts true, unlike the other flags, so a fallback channel shows badges until
     * setShowBadge(false) is called.
     */
    private boolean showBadge = true;
    private boolean lights;
    private boolean vibration;
    private AudioAttributesCompat audioAttributes;
    private String description;
    private String group;
    private String id;
    private int importance;
    private int lightColor;
    /**
     * Starts at VISIBILITY_NO_OVERRIDE rather than 0.
     */
    private int lockscreenVisibility = NotificationManager.VISIBILITY_NO_OVERRIDE;
    private CharSequence name;
    private Uri sound;
    private long[] vibrationPattern;

    /**
     * Set only by the constructor's channel branch; null marks fallback mode for every method
     * below.
     */
    private NotificationChannelWrapper channel;

    /**
     * In channel mode id, name and importance go only to the platform channel, so the fallback
     * fields stay null, null and 0.
     */
    public NotificationChannelCompat(@NonNull String id, @Nullable String name, int importance) {

        if (DeviceCapabilities.supportsNotificationChannels()) {

            channel = NotificationChannelWrapper.create(id, name, importance);

        } else {

            this.id = id;
            this.importance = importance;
            this.name = name;
        }
    }

    public void setVibration(boolean enableVibration) {

        // Fallback mode stores the flag in a field, channel mode writes it to the platform
        // channel; setGroup and setShowBadge follow the same pattern.
        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null)
            vibration = enableVibration;
        else
            channel.getChannel().enableVibration(enableVibration);
    }

    /**
     * Typed as Object; yields the platform NotificationChannel in channel mode and null in
     * fallback mode, so callers must cast and handle null.
     */
    @Nullable
    public Object getNotificationChannel() {

        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null)
            return null;
        else
            return channel.getChannel();
    }

    public void setGroup(@Nullable String groupId) {

        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null)
            group = groupId;
        else
            channel.getChannel().setGroup(groupId);
    }

    public void setShowBadge(boolean showBadge) {

        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null)
            this.showBadge = showBadge;
        else
            channel.getChannel().setShowBadge(showBadge);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other == null || getClass() != other.getClass())
            return false;

        NotificationChannelCompat that = (NotificationChannelCompat) other;

        // The branch follows this object's mode only. A fallback instance compared with a
        // channel-mode one is checked field by field against the other's default fields, so two
        // instances built with id "a" on different paths differ on id.
        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null) {
            if (bypassDnd != that.bypassDnd)
                return false;
            if (showBadge != that.showBadge)
                return false;
            if (lights != that.lights)
                return false;
            if (vibration != that.vibration)
                return false;
            if (importance != that.importance)
                return false;
            if (lightColor != that.lightColor)
                return false;
            if (lockscreenVisibility != that.lockscreenVisibility)
                return false;
            // Each nullable field counts as equal when both sides are null or equals holds.
            if (audioAttributes != null ? !audioAttributes.equals(that.audioAttributes) :
                    that.audioAttributes != null)
                return false;
            if (description != null ? !description.equals(that.description) :
                    that.description != null)
                return false;
            if (group != null ? !group.equals(that.group) :
                    that.group != null)
                return false;
            if (id != null ? !id.equals(that.id) :
                    that.id != null)
                return false;
            if (name != null ? !name.equals(that.name) :
                    that.name != null)
                return false;
            if (sound != null ? !sound.equals(that.sound) :
                    that.sound != null)
                return false;
            // Arrays.equals compares pattern contents, and two null patterns are equal.
            if (!Arrays.equals(vibrationPattern, that.vibrationPattern))
                return false;
        } else {
            // A channel-mode instance never equals one without a channel.
            if (that.channel == null)
                return false;
            if (!channel.getChannel().equals(that.channel.getChannel()))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        if (!DeviceCapabilities.supportsNotificationChannels() || channel == null) {
            // Folds the fields equals checks with multiplier 31. For a fresh fallback channel the
            // flags give 0, then 31*0+1=1 for showBadge, then 31, then 961, before the object
            // fields are folded in.
            int result = bypassDnd ? 1 : 0;
            result = 31 * result + (showBadge ? 1 : 0);
            result = 31 * result + (lights ? 1 : 0);
            result = 31 * result + (vibration ? 1 : 0);
            result = 31 * result + (audioAttributes != null ? audioAttributes.hashCode() : 0);
            result = 31 * result + (description != null ? description.hashCode() : 0);
            result = 31 * result + (group != null ? group.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + importance;
            result = 31 * result + lightColor;
            result = 31 * result + lockscreenVisibility;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (sound != null ? sound.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(vibrationPattern);
            return result;
        } else {
            // Delegates to the platform channel so equal channels hash alike, matching the equals
            // branch.
            return channel.getChannel().hashCode();
        }
    }

    @Override
    public String toString() {
        // Channel mode prints the platform channel's own toString; fallback mode appends the
        // fields straight after the colon with no separator.
        StringBuilder toStr = new StringBuilder("NotificationChannelCompat:");
        if (channel != null) {
            toStr.append(" notificationChannel=").append(channel.getChannel());
        } else {
            toStr.append("" +
                    "mBypassDnd=" + bypassDnd +
                    ", mShowBadge=" + showBadge +
                    ", mLights=" + lights +
                    ", mVibration=" + vibration +
                    ", mAudioAttributesCompat=" + audioAttributes +
                    ", mDescription='" + description + '\'' +
                    ", mGroup='" + group + '\'' +
                    ", mId='" + id + '\'' +
                    ", mImportance=" + importance +
                    ", mLightColor=" + lightColor +
                    ", mLockscreenVisibility=" + lockscreenVisibility +
                    ", mName=" + name +
                    ", mSound=" + sound +
                    ", mVibrationPattern=" + Arrays.toString(vibrationPattern));
        }
        return toStr.toString();
    }

}
