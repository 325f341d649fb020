/*
 * Holds the parent activity and the raw JSON parameter string for subclass dialogs to read when
 * building their content.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * JSONを受け取るダイアログ
 */
public abstract class JsonParamDialog extends BaseNaviDialog {
    /** parent **/
    protected AbstractActivity activity;

    /** JSON param **/
    protected String paramJson;

    /**
     * コンストラクタ
     *
     * @param activity
     * @param themeResId
     * @param paramJSON
     */
    public JsonParamDialog( AbstractActivity activity, int themeResId, String paramJSON ) {
        super( activity, themeResId );

        // activity
        this.activity = activity;
        // param
        paramJson = paramJSON;
    }

    @Override
    public void dispose() {
        // Drops both references; code that reads them afterwards gets null.
        activity = null;
        paramJson = null;
    }
}
