/*
 * Holds one platform NotificationChannelGroup so NotificationChannelGroupCompat can keep a field
 * of this type. Instances come only from wrap or create, because the constructor is private.
 */
package app.compat;

import android.app.NotificationChannelGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class NotificationChannelGroupWrapper {

    private NotificationChannelGroup group;

    private NotificationChannelGroupWrapper(NotificationChannelGroup group) {
        this.group = group;
    }

    static NotificationChannelGroupWrapper wrap(NotificationChannelGroup group) {
        return new NotificationChannelGroupWrapper(group);
    }

    static NotificationChannelGroupWrapper create(@NonNull String id, @Nullable String name) {

        // Builds the group through NotificationChannelGroupHelper and wraps the result.
        return wrap(NotificationChannelGroupHelper.create(id, name));
    }

    NotificationChannelGroup getGroup() {
        return group;
    }
}
