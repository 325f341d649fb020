/*
 * Identifies a caller by package name, uid and pid for use as a CallerKey. Equality always
 * compares package name and pid, and compares uid only when both uids are zero or more.
 */
package session.identity;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

class CallerIdentity implements CallerKey {

    private String packageName;
    private int uid;
    private int pid;

    CallerIdentity(String packageName, int uid, int pid) {
        this.packageName = packageName;
        this.uid = uid;
        this.pid = pid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallerIdentity)) {
            return false;
        }
        CallerIdentity other = (CallerIdentity) obj;
        if (uid < 0 || other.uid < 0) {
            // If either of uids are invalid, compare package name and pid only.
            return TextUtils.equals(packageName, other.packageName) && pid == other.pid;
        }
        return TextUtils.equals(packageName, other.packageName)
                && uid == other.uid && pid == other.pid;
    }

    @Override
    public int hashCode() {
        // The hash leaves out uid because equals can ignore it, so two objects that are equal
        // despite a negative uid still hash alike.
        return ObjectsCompat.hash(packageName, pid);
    }
}
