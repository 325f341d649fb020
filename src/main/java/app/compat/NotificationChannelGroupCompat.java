/*
 * Holds a notification channel group in one of two modes fixed by the constructor: a
 * NotificationChannelGroupWrapper around a platform group when the capability check passes, or a
 * plain id and name otherwise. equals and hashCode use the platform group in the first mode and
 * the id and name fields in the second, so both methods compare the same data.
 */
package app.compat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import device.DeviceCapabilities;

public class NotificationChannelGroupCompat {

    private String id;
    private CharSequence name;

    /**
     * Set only when the constructor's capability check passes; null means the id and name fields
     * carry the state.
     */
    private NotificationChannelGroupWrapper channelGroup;

    public NotificationChannelGroupCompat(@NonNull String id, @Nullable String name) {

        if (DeviceCapabilities.supportsNotificationChannels()) {

            channelGroup = NotificationChannelGroupWrapper.create(id, name);

        } else {

            this.id = id;
            this.name = name;
        }
    }

    /**
     * Tests only the wrapper, not the capability check, and returns null in fallback mode.
     */
    public Object getChannelGroup() {
        if (channelGroup == null)
            return null;
        else
            return channelGroup.getGroup();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other == null || getClass() != other.getClass())
            return false;

        NotificationChannelGroupCompat that = (NotificationChannelGroupCompat) other;

        // Branch chosen by this object's mode; a fallback instance compares its id and name with
        // the other's fields even when the other holds a platform group.
        if (!DeviceCapabilities.supportsNotificationChannels() || channelGroup == null) {

            if (id != null ? !id.equals(that.id) :
                    that.id != null)
                return false;
            return name != null ? name.equals(that.name) :
                    that.name == null;
        } else {
            // A group-holding instance never equals one without a group.
            if (that.channelGroup == null)
                return false;
            return channelGroup.getGroup().equals(that.channelGroup.getGroup());
        }
    }

    @Override
    public int hashCode() {
        if (!DeviceCapabilities.supportsNotificationChannels() || channelGroup == null) {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        } else {
            return channelGroup.getGroup().hashCode();
        }
    }

    @Override
    public String toString() {
        StringBuilder toStr = new StringBuilder("NotificationChannelGroupCompat:");
        if (channelGroup != null) {
            toStr.append(" notificationChannelGroup=").append(channelGroup.getGroup());
        } else {
            // The fallback text starts with a comma right after the colon.
            toStr.append("" +
                    ", mId='" + id + '\'' +
                    ", mName=" + name);
        }
        return toStr.toString();
    }
}
