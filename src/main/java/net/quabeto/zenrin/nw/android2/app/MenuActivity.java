/*
 * Menu-page activity that routes speech recognition results into the dialog currently showing and
 * passes resume and back-key events to JavaScript hooks on the page. A result for request code 64
 * fills a SuggestDialog's input, one for 65 starts a FwInputDialog search after 100 ms, and any
 * other code goes to the superclass. The result and resume handlers skip their own work when
 * isRestart() reports true. On the back key, a cacheable action page gets the key in JavaScript;
 * otherwise pageBack() runs.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

import jp.braromex.navi.MapApplication;

import app.selroren.BaseMenuPage;

import net.quabeto.zenrin.nw.android2.app.dialog.SuggestDialog;
import net.quabeto.zenrin.nw.android2.app.dialog.FwInputDialog;

public class MenuActivity extends AbstractActivity
  implements AbstractActivity.ActivityInitMarker {

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  final Intent data) {
    // Runs before the isRestart() check, so the flag is cleared even when the rest of the handling
    // is skipped.
    if (isShowingDialogOtherAppRequestCode(requestCode)) {
      MapApplication.setRestartRequested(false);
    }

    // While restarting, nothing below runs, including the delegation to super for other request
    // codes.
    if (isRestart()) return;
    mJsBridge.js_clearMapLayerLineSurfaceImage();
    switch (requestCode) {
      // Only the first recognition candidate is used; if no SuggestDialog is showing, the result
      // is dropped.
      case 64:
        // 音声認識の結果を入力欄に反映する
        if (resultCode == RESULT_OK) {
          ArrayList<String> results;
          results = data.getStringArrayListExtra(
            RecognizerIntent.EXTRA_RESULTS);

          StringBuilder textBox= new StringBuilder();
          // A missing or empty result list leaves the input unchanged.
          if ((null != results) && (results.size() > 0)) {
            textBox.append(results.get(0));
            Dialog frag = getDialogInFragment();
            if(frag instanceof SuggestDialog){
              SuggestDialog suggFrag = (SuggestDialog)frag;
              suggFrag.setInputText(textBox.toString());
            }
          }
        }
        break;
      case 65:
        // 音声認識の結果での検索は遅延して実行する
        if (resultCode == RESULT_OK) {
          // The Intent is captured now and handled after 100 ms; the dialog is looked up only
          // then.
          postDelayedSafely(() -> handleSpeechResult(data), 100);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Searches the showing FwInputDialog with the top candidate; does nothing if the list is missing
   * or empty, or if another dialog or none is showing.
   */
  private void handleSpeechResult(final Intent data) {
    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    if(results == null || results.size() == 0){
      return;
    }
    Dialog frag;
    frag = getDialogInFragment();
    if(frag instanceof FwInputDialog){
      FwInputDialog fwIpFrag = (FwInputDialog) frag;
      fwIpFrag.searchWithText(results.get(0));
    }
  }

  @Override
  protected void onResume() {
    // During a restart the JavaScript hook is skipped, but super.onResume() must still run, as
    // Android requires.
    if (isRestart()) {
      super.onResume();
      return;
    }

    // Calls the page's onResume only when the page defines one, so pages without it raise no
    // script error.
    evaluateJavaScriptFunction("(function(){ if(window.onResume) onResume(); })()");

    super.onResume();
  }

  @Override
  public boolean isSupportedTransitionInActivity() {
    return true;
  }

  @Override
  protected void initializeActivity(Bundle savedInstanceState) {
    super.initializeActivity(savedInstanceState);
    mJsBridge.js_clearMapLayerLineSurfaceImage();
    // Subclasses can return false from shouldPaintBackground to keep the default window
    // background.
    if(shouldPaintBackground()){
      getWindow().getDecorView().getRootView().setBackgroundColor(getBaseColor());
    }
  }

  protected boolean shouldPaintBackground()
  {
    return true;
  }

  @Override
  public boolean isSupportedPageBackMenu() {
    return true;
  }

  @Override
  public boolean isUnsupportedOptionMenu() {
    return false;
  }

  @Override
  public boolean isUnsupportedBackKey() {
    return false;
  }

  @Override
  public boolean isUnsupportedMenuKey() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /** 戻るキー押下時の動作の制御. */
  @Override
  protected final void handleBackKeyEventMain() {
    // Any exception from pageBack is swallowed, so a failed page back leaves the current page in
    // place.
    try {
      pageBack();
    } catch (Exception e) {
      // NOP
    }
  }

  @Override
  protected boolean handleBackKeyEventPre() {
    // The superclass gets the first chance; returning true there consumes the key and skips the
    // JavaScript path.
    if (super.handleBackKeyEventPre()) return true;

    // 戻るキーで戻るJavaScriptの実行
    BaseMenuPage action = mJsBridge.getActionClass();
    if (action == null) return false;
    // Only cacheable pages receive the key in JavaScript, and true marks it handled; with no
    // action page or a non-cacheable one, false leaves it unhandled here.
    if (action.isCacheable()) {
      evaluateJavaScriptFunction(
        "(function(){ if(window.Android_onPreviousKey) " + "Android_onPreviousKey(); })()");
      return true;
    }

    return false;
  }
}
