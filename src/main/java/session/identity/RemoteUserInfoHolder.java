/*
 * A CallerIdentity that also keeps a MediaSessionManager.RemoteUserInfo built by CallerInfoFactory
 * from the same three values. Equality and hashing are inherited.
 */
package session.identity;

import android.media.session.MediaSessionManager;

final class RemoteUserInfoHolder extends CallerIdentity {

    final MediaSessionManager.RemoteUserInfo userInfo;

    RemoteUserInfoHolder(String packageName, int uid, int pid) {
        super(packageName, uid, pid);
        userInfo = CallerInfoFactory.create(packageName, uid, pid);
    }

}
