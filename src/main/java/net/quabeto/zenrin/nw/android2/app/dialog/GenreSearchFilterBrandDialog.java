/*
 * Builds a brand filter dialog of checkboxes from a JSON parameter string and returns the checked
 * brand IDs to a page callback. buildContent reads the outer object, then a nested "jsonstr"
 * object holding the button label and a "brand_list" array. Entries with id "ALL" and "SAVE" go to
 * their own rows; every other entry fills the next numbered row, inc_brand_0, inc_brand_1 and so
 * on. bindCheckItem fills one row's text, optional icon and initial checked state. On the positive
 * button, the checked IDs are gathered into a JSON array (ALL first, then SAVE, then the brands in
 * list order) and passed to the callback with 'setting'.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.IconCache;

import org.json.JSONArray;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * ジャンル詳細検索：ブランド選択ダイアログ。
 */
public class GenreSearchFilterBrandDialog extends JsonParamDialog {

    GenreSearchFilterBrandDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    /**
     * 全選択／全解除用
     */
    private static void checkAll ( Collection< CheckBox > checkBoxList, CompoundButton checkBoxAll , boolean isChecked ) {
        // Sets every brand checkbox to the all-checkbox's new state: checking "all" checks each
        // one, and unchecking it unchecks each one. Changes to single brands never feed back into
        // the all-checkbox.
        if( isChecked ) {
            for ( CheckBox checkBox : checkBoxList ) {
                checkBox.setChecked( true );
            }
        } else {
            for ( CheckBox checkBox : checkBoxList ) {
                checkBox.setChecked( false );
            }
        }
    }

    static public void bindCheckItem( View checkItem , JSONObject item , boolean isTint ) {
        // Does nothing when either the row or its data is null, which is how an absent ALL or SAVE
        // entry arrives. isTint swaps in the display-setting checkbox drawable and is true only
        // for ordinary brand rows.
        if ( checkItem != null && item != null ) {
            try {
                ( ( TextView ) checkItem.findViewById( R.id.dialog_checkbox_text ) ).setText( item.getString( "text" ) );
                CheckBox chkBox = ( CheckBox ) checkItem.findViewById( R.id.dialog_checkbox );
                chkBox.setBackground( null );
                if ( isTint ) {
                    chkBox.setButtonDrawable( R.drawable.selector_chkbox_display_setting );
                }

                String iconId = item.optString( "iconId" );
                String iconUrl = item.optString( "iconUrl" );
                String iconIndex = item.optString( "iconIndex" );
                // The icon area is shown only when iconId, iconUrl and iconIndex are all
                // non-empty; the URL and index become a url/idx object that is given, with the ID,
                // to IconCache.loadBitmap.
                if ( ! TextUtils.isEmpty( iconId ) && ! TextUtils.isEmpty( iconUrl ) && ! TextUtils.isEmpty( iconIndex ) ) {
                    checkItem.findViewById( R.id.dialog_symbol_icon_area ).setVisibility( View.VISIBLE );
                    ImageView img = ( ImageView ) checkItem.findViewById( R.id.dialog_symbol_icon );
                    JSONObject icon = new JSONObject();
                    icon.put( "url" , iconUrl );
                    // iconIndex must be a decimal integer; otherwise parseInt throws, the catch
                    // below ends the binding, and the row's checked state is not applied.
                    icon.put( "idx" , Integer.parseInt( iconIndex ) );
                    img.setImageBitmap( IconCache.loadBitmap( iconId , icon ) );
                    img.setVisibility( View.VISIBLE );
                }
                // A missing "checked" key leaves the row unchecked.
                chkBox.setChecked( item.optBoolean( "checked" ) );
            } catch ( Exception e ) {
                // do nothing
            }
        }
    }

    @Override
    public void buildContent() {

        final AbstractActivity act = activity;
        if ( act == null ) {
            // 何もしない
            return;
        }
        try {
            final JSONObject json = new JSONObject( this.paramJson );
            final Resources res = getContext().getResources();

            // 各パラメータの取り出し
            String title = ""; // ダイアログのタイトル文字列設定
            if ( json.has( "title" ) ) {
                title = json.getString( "title" );
            }

            // 「ダイアログ外タップ／ボタン」でダイアログを閉じるかどうかのフラグ（普通は閉じる）
            boolean cancelable = true;
            if ( json.has( "cancelable" ) ) {
                cancelable = json.getBoolean( "cancelable" );
            }

            // このあとJSONのパースで用いるJSON文字列取り出し
            String jsonstr = null;
            if ( json.has( "jsonstr" ) ) {
                jsonstr = json.getString( "jsonstr" );
            }

            // Without the nested string, or further down without brand_list, the method returns
            // before any view, title or listener is set.
            if(jsonstr == null) {
                return;
            }

            JSONObject jlabels = new JSONObject( jsonstr );
            // ボタン文字列設定（jsonの設定がない場合はデフォルト文字列）
            String yeslabel = res.getString( R.string.dialog_yes_button_label_default );
            // Only one button label is read, under "label", because this dialog has only the
            // positive button.
            if ( jlabels.has( "label" ) ) {
                yeslabel = jlabels.getString( "label" );
            }

            JSONArray brand_list = jlabels.optJSONArray( "brand_list" );
            if( brand_list == null ) {
                return;
            }
            // callback
            StringBuilder callback = new StringBuilder();
            // The default "onSelectDialog" is put into the builder at build time, so every exit
            // uses a non-empty name.
            if ( json.has( "callback" ) ) {
                callback.append( json.getString( "callback" ) );
            } else {
                callback.append( "onSelectDialog" );
            }

            setCancelable( cancelable );

            View view = getLayoutInflater().inflate( R.layout.dialog_genre_search_filter_brand_layout , null );
            setView( view );

            setTitle( TextFormatter.toSpanned( title ) );

            List<View> brandnames = new ArrayList<>();
            List<JSONObject> jbrandnames = new ArrayList<>();

            View checkBoxAll = null;
            JSONObject jobj = null;

            View checkBoxSaved = null;
            JSONObject jobj2 = null;

            int viewcount = 0;
            // Splits brand_list in a single pass: the ALL and SAVE rows are kept apart, and each
            // other entry takes the next free numbered slot. jobj and jobj2 stay null when no such
            // entry exists.
            for ( int i = 0 ; i < brand_list.length() ; i++ ) {
                JSONObject obj = brand_list.getJSONObject( i );

                String id = obj.optString( "id" );

                if ( "ALL".equals( id ) ) {
                    checkBoxAll = view.findViewById( R.id.inc_brand_all );
                    checkBoxAll.setVisibility( View.VISIBLE );
                    jobj = obj;
                    continue;
                }

                if ( "SAVE".equals( id ) ) {
                    checkBoxSaved = view.findViewById( R.id.inc_brand_save );
                    checkBoxSaved.setVisibility( View.VISIBLE );
                    jobj2 = obj;
                    continue;
                }

                // view取得
                int viewid = getContext().getResources().getIdentifier( "inc_brand_" + viewcount , "id" , getContext().getPackageName() );
                if ( viewid == 0 ) {
                    continue;
                }
                View chkBoxParent = view.findViewById( viewid );
                chkBoxParent.setVisibility( View.VISIBLE );

                brandnames.add( chkBoxParent );
                jbrandnames.add( obj );
                viewcount++;
            }

            // bindCheckItem ignores null rows, so these two calls need no presence check; the ALL
            // and SAVE rows keep the default checkbox drawable.
            bindCheckItem( checkBoxAll , jobj , false );

            CheckBox checkAllBox = null;
            if ( checkBoxAll != null ) {
                checkAllBox = ( CheckBox ) checkBoxAll.findViewById( R.id.dialog_checkbox );
            }

            bindCheckItem( checkBoxSaved , jobj2 , false );

            Collection< CheckBox > brandnamesCheckBox = new ArrayList<>();

            // brandnames and jbrandnames were filled in step, so index i pairs each row with its
            // own JSON entry.
            for ( int i = 0 ; i < viewcount ; i++ ) {
                View chkBoxParent = brandnames.get( i );
                bindCheckItem( chkBoxParent , jbrandnames.get( i ) , true );

                CheckBox chkBox = ( CheckBox ) chkBoxParent.findViewById( R.id.dialog_checkbox );
                brandnamesCheckBox.add( chkBox );
            }

            // The all-listener is attached only after every row has been bound, so the initial
            // checked states from JSON do not trigger checkAll and get overwritten.
            if ( checkAllBox != null ) {
                checkAllBox.setOnCheckedChangeListener( ( buttonView , isChecked ) -> checkAll( brandnamesCheckBox , buttonView , isChecked ) );
            }

            // ダイアログの全ての閉じ方に対するリスナー設定（バックボタンン等々）
            setOnDismissListener( DialogRequests.createDismissListener( act ) );

            // The cancel listener, built by DialogRequests with the callback and the "cancel" tag,
            // is registered only when the dialog is cancelable.
            if ( cancelable ) {
                // クローズ時にコールバック登録
                setOnCancelListener( DialogRequests.createCancelListenerWithTag( act , callback , "cancel" ) );
            }

            // yesを選択した場合の挙動を設定（全パターン共通）

            final View chkBoxParent_all = checkBoxAll;
            final JSONObject chkBoxParent_all_obj = jobj;

            final View chkBoxParent_save = checkBoxSaved;
            final JSONObject chkBoxParent_save_obj = jobj2;

            final int checkCount = viewcount;
            // The lists are copied into final arrays so the anonymous listener can capture them;
            // checkCount equals their length.
            final View[] checkId = brandnames.toArray( new View[ 0 ] );
            final JSONObject[] jdata = jbrandnames.toArray( new JSONObject[ 0 ] );
            Spanned posLabel = TextFormatter.toSpanned( yeslabel );
            setButton( DialogInterface.BUTTON_POSITIVE , posLabel , new DialogInterface.OnClickListener() {

                // Returns the entry's id when its row checkbox is checked, otherwise null. A null
                // row or entry (ALL or SAVE absent) throws inside the try and also yields null.
                private String getCheckId( View chkBoxParent , JSONObject chkBoxParent_obj ) {

                    // チェックが真ならば、このパターンを採用
                    try {
                        String id = chkBoxParent_obj.getString( "id" );
                        CheckBox chkBox = ( CheckBox ) chkBoxParent.findViewById( R.id.dialog_checkbox );
                        if ( chkBox.isChecked() ) {
                            return id;
                        }
                    } catch ( Exception e ) {
                        // do nothing
                    }
                    return null;
                }

                // For example, with ALL unchecked and SAVE and brand "b1" checked, jchecks is
                // ["SAVE","b1"], and the script calls onSelectDialog('setting','["SAVE","b1"]')
                // when no callback was given; the window guard skips the call if the page lacks
                // that function.
                public void onClick( DialogInterface dialog , int which ) {
                    JSONArray jchecks = new JSONArray();
                    try {
                        String checkid = getCheckId( chkBoxParent_all , chkBoxParent_all_obj );
                        if ( checkid != null ) {
                            jchecks.put( checkid );
                        }

                        checkid = getCheckId( chkBoxParent_save , chkBoxParent_save_obj );
                        if ( checkid != null ) {
                            jchecks.put( checkid );
                        }
                        for ( int i = 0 ; i < checkCount ; i++ ) {
                            checkid = getCheckId( checkId[ i ] , jdata[ i ] );
                            if ( checkid != null ) {
                                jchecks.put( checkid );
                            }
                        }
                    } catch ( Exception e ) {
                        // 何もしない
                    }

                    // javascript呼び出し

                    final StringBuilder js = new StringBuilder();
                    js.append( "(function(){" );
                    js.append( " if(window." + callback + ")" );
                    js.append( callback + "('setting','" + jchecks.toString() + "');" );
                    js.append( " })()" );
                    act.evaluateJavaScriptFunction( js.toString() );

                    // ダイアログクローズ
                    act.closeDialog();
                    // 表示フラグクリア
                    DialogHelper.clearDialogOpenFlag( act );
                }
            } );
        } catch ( Exception e ) {
            // Any JSON or view failure ends here and clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag( act );
        }
    }
}
