/*
 * Builds a caution dialog whose body is a single-row list plus a "do not show next time" checkbox,
 * with positive and negative buttons. Tapping the row or the positive button saves the checkbox
 * state under navi_caution_visible. It then reports "caution" or "yes" through
 * DialogHelper.handleDialogResultAndClose with "onSelectDialog". The negative button reports "no"
 * and saves nothing. All three handlers share one StringBuilder guard, so only the first of these
 * taps has any effect.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;

import app.selroren.SecureStorage;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class NaviCautionStartDialog extends JsonParamDialog {
  private static final int listViewId = AppResources.id.navi_caution_start_dialog_list;

  NaviCautionStartDialog(AbstractActivity activity, int theme, String jsonStr) {
    super(activity, theme, jsonStr);
  }

  private void onNegativeClick( StringBuilder buttonClicked,AbstractActivity activity,DialogInterface di,int w){
    if (markOnce(buttonClicked)) { return; }

    DialogHelper.handleDialogResultAndClose(activity,  "onSelectDialog", "no");
  }

  /**
   * Uses the shared builder as a one-shot flag. While it is empty, the first call appends a marker
   * and returns false. Every later call sees it non-empty and returns true, so the caller returns
   * early.
   */
  private boolean markOnce(StringBuilder dummy1){
    if (!"".equals(dummy1.toString())) {
      // 多重押下は無視する
      return true;
    }
    dummy1.append("true");
    return false;
  }

  /**
   * The stored value is the inverse of the checkbox: checked writes "false" and unchecked writes
   * "true". If the layout lacks the view, chkNext is null and isChecked throws.
   */
  private void storeCautionVisible(View baseViewlow){
    Checkable chkNext = (Checkable) baseViewlow.findViewById(
        AppResources.id.navi_caution_start_dialog_check_next
    );
    if (chkNext.isChecked()) {
      //次から表示しない
      SecureStorage.put("navi_caution_visible", "false");
    } else {
      // 次から表示
      SecureStorage.put("navi_caution_visible", "true");
    }
  }

  /**
   * parent, view, position and id are not consulted, because the adapter below always exposes
   * exactly one row.
   */
  private void onItemClick(StringBuilder buttonClicked,View baseViewlow,AbstractActivity activity,AdapterView<?> parent, View view, int position, long id){

    if (markOnce(buttonClicked)) { return; }

    storeCautionVisible(baseViewlow);

    DialogHelper.handleDialogResultAndClose(activity,  "onSelectDialog", "caution");
  }

  private void onPositiveClick(StringBuilder buttonClicked,View baseViewlow,AbstractActivity activity,DialogInterface dialog,int which){
    if (markOnce(buttonClicked)) { return; }

    storeCautionVisible(baseViewlow);

    DialogHelper.handleDialogResultAndClose(activity,  "onSelectDialog", "yes");
  }

  @Override
  public void buildContent() {
    AbstractActivity activity = this.activity;
    // After dispose, activity is null and nothing is built.
    if (activity == null) {
      return;
    }

    // Any exception here only triggers DialogHelper.clearDialogOpenFlag below, and whatever was
    // already set on the dialog stays as it is.
    try {
      setCancelable(true);
      View baseViewlow = getLayoutInflater().inflate(AppResources.layout.dialog_navi_caution_start_layout, null);
      setView(baseViewlow);
      setTitle(TextFormatter.format(activity.getResources().getString(AppResources.string.message_navi_caution_agreement_title)));

      // A new guard is made on each build and captured by the row and both button handlers, so one
      // tap among them blocks the other two.
      StringBuilder buttonClicked = new StringBuilder();

      ListView listView = baseViewlow.findViewById(listViewId);
      // The backing array is never used: the adapter reports one row with a null item and id equal
      // to position, and it inflates the row layout itself.
      ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),AppResources.layout.navi_caution_start_dialog_layout_low) {

        @Override
        public String getItem(int position) {
          return null;
        }

        @Override
        public int getCount() {
          return 1;
        }

        @Override
        public long getItemId(int position) {
          return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          View view = convertView;

          // Inflates only when the list has no recycled row to hand back.
          if (view == null) {
            // スコープの関係で、このクラス内で行う。
            LayoutInflater inflater = getLayoutInflater();
            view = inflater.inflate(AppResources.layout.navi_caution_start_dialog_layout_low, null);
          }

          return view;
        }
      };

      listView.setAdapter(arrayAdapter);

      listView.setOnItemClickListener((parent, view, position, id)->this.onItemClick(buttonClicked,baseViewlow,activity,parent, view, position, id));

      setOnDismissListener(DialogRequests.createDismissListener(activity));
      // The cancel path goes straight to DialogRequests, so it neither checks the one-tap guard
      // nor writes to SecureStorage.
      setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));

      setButton(BUTTON_POSITIVE, getContext().getResources().getString(
          AppResources.string.dialog_navi_caution_start_positive_button_label),
          (dialog,which)->this.onPositiveClick(buttonClicked,baseViewlow,activity,dialog,which));

      // 「いいえ」ボタンを押したとき
      setButton(BUTTON_NEGATIVE, getContext().getResources().getString(
          AppResources.string.dialog_navi_caution_start_negative_button_label),
          (dialog,which)->this.onNegativeClick(buttonClicked,activity,dialog,which));
    } catch (Exception e) {
      // エラー
      DialogHelper.clearDialogOpenFlag(activity);
    }
  }
}
