/*
 * Holds the ATF provider URI and a selection that matches rows whose aplid equals this app's
 * package name; AtfInfoQuery uses both.
 */
package app.atf;

import android.net.Uri;

import java.util.Locale;

import jp.braromex.navi.MapApplication;

public abstract class AtfInfoContract {

    static final Uri atfInfoUri = Uri.parse("content://com.ixvano.android.atf/atfinfo");

    static final String aplidSelection =
            String.format(Locale.JAPAN, "%s = '%s'", "aplid",
                          MapApplication.getInstance().getPackageName());

}
