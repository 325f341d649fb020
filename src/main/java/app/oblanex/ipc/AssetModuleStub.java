/*
 * Base for an in-process zzu that is also a Binder, plus a factory that turns any IBinder into a
 * zzu. A null binder gives null; a binder that holds a local zzu is returned as is, and any other
 * binder is wrapped in AssetModuleProxy.
 */
package app.oblanex.ipc;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.play.core.internal.zzu;

public abstract class AssetModuleStub extends BinderStub implements zzu {
    public static zzu asInterface(IBinder binder) {
        zzu service;
        if(binder == null) {
            service = null;
        }
        else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
            // queryLocalInterface returns an object only if one was attached in this process under
            // this descriptor, so a remote binder takes the proxy path.
            if(iInterface instanceof zzu) {
                service = ((zzu)iInterface);
            }
            else {
                AssetModuleProxy proxy = new AssetModuleProxy(binder);
                service = proxy;
            }
        }

        return service;
    }

    protected AssetModuleStub() {
        super("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
    }
}
