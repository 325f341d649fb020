/*
 * Banner for a traffic regulation ahead that offers a reroute. The reroute can be triggered by
 * tapping the button, by a spoken keyword, or by a countdown reaching zero. Each path calls
 * rerouteAndHide and logs a different set_number: "0", "1" or "2". setVisibility(true) places the
 * view in the portrait or landscape frame and, when the mic is permitted and available, creates a
 * SpeechRecognizer and starts listening. setVisibility(false) cancels the countdown and destroys
 * the recognizer. Callers set the cause text, which also resets the countdown to 10, and then call
 * startCountdown. Timer ticks run on the main thread and do nothing while navigation is paused.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.LogStub;

/**
 * 通行規制回避ビュー
 */
public class NaviRegulationAvoidanceView extends LinearLayout {
    private final NaviActivity activity;
    private final NaviController navi;
    private final View rootView;
    private final TextView causeText;
    private final View micIcon;
    private final TextView countdownLabel;
    /**
     * Starts at GONE to match the constructor, so a first hide call does nothing.
     */
    private int visibilityState = View.GONE;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds still to show. Each counted tick lowers it by one, and only
     * setRegulationAvoidanceCauseText sets it back to 10.
     */
    private int countdownSeconds = 10;

    /**
     * Recognizer set by startRecognizer and used by startListening and destroyRecognizer.
     */
    private SpeechRecognizer speechRecognizer;

    private final FrameLayout portFrame ;
    private final FrameLayout landFrame ;

    /**
     * Copy of the configuration at construction. onOrientationChanged overwrites it only when the
     * orientation differs.
     */
    private final Configuration savedConfiguration;

    private int orientation;


    public NaviRegulationAvoidanceView(NaviActivity naviActivity) {
        super(naviActivity);
        activity = naviActivity;
        // The navi may be null; the countdown tick checks for that before reading the pause state.
        navi = (NaviController) naviActivity.getNavi();
        orientation = activity.getResources().getConfiguration().orientation;

        savedConfiguration = new Configuration(naviActivity.getResources().getConfiguration());

        portFrame = activity.findViewById(AppResources.id.navi_regulation_avoidance_view_port);
        landFrame = activity.findViewById(AppResources.id.navi_regulation_avoidance_view_land);

        // rootView is not added here. updatePlacement adds it after detachFromParent has removed
        // all children, so it never gets a second parent.
        rootView = naviActivity.getLayoutInflater().inflate(AppResources.layout.navi_ui_regulation_avoidance_view, null);
        causeText = rootView.findViewById(AppResources.id.regulation_avoidance_cause);
        micIcon = rootView.findViewById(AppResources.id.able_to_voice_input_mic_icon);
        countdownLabel = rootView.findViewById(AppResources.id.change_route_countdown_button_label);
        LinearLayout button = rootView.findViewById(AppResources.id.change_route_button);
        // Calls the private overload below, which wires the inflated button and not this view.
        setOnClickListener(button);
        setVisibility(View.GONE);
    }

    /**
     * Returns while hidden. Otherwise it detaches this view and its child, picks the frame for the
     * orientation and hides the other frame. Landscape also gets a left padding when the activity
     * has a UI controller; portrait padding is left as it is. The chosen frame is emptied before
     * this view is added.
     */
    private void updatePlacement() {
        orientation = activity.getResources().getConfiguration().orientation;
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        detachFromParent();
        FrameLayout parent;
        if( isLandscape()) {
            portFrame.setVisibility(View.GONE);
            landFrame.setVisibility(View.VISIBLE);
            parent = landFrame;
            if (activity.getNaviUiController() != null) {
                int paddingLeft = activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_regulation_avoidance_view_padding_left);
                parent.setPadding(paddingLeft, 0, 0, 0);
            }
        }else {
            landFrame.setVisibility(View.GONE);
            portFrame.setVisibility(View.VISIBLE);
            parent = portFrame;
        }

        parent.removeAllViews();

        // rootView fills the width and wraps its height.
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(this);
        // Both views are marked for layout and layout is requested on both, so the reparented view
        // is measured again.
        this.forceLayout();
        parent.forceLayout();
        this.requestLayout();
        parent.requestLayout();
    }

    private void setOnClickListener(LinearLayout button) {
        button.setOnClickListener(this::onRerouteClicked);
    }

    /**
     * Sends one access-log event with a single set_number parameter: "0" for a tap, "1" for voice,
     * "2" for the countdown.
     */
    private void logSetNumber(String setNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("set_number", setNumber);
        AccessLogSender.sendLogWithParams("2330_firebase_04_11", params);
    }

    /**
     * 音声認識で音声入力アイコンを表示するメソッド
     *
     * @param setVisible true:表示する　false:表示しない
     */
    private void setVisibilityAbleToVoiceInputMicIcon(boolean setVisible) {
        // Visibility is changed only when it differs from the wanted state.
        if (setVisible) {
            if (micIcon.getVisibility() != View.VISIBLE) {
                micIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (micIcon.getVisibility() == View.VISIBLE) {
                micIcon.setVisibility(View.GONE);
            }
        }
    }

    private void onRerouteClicked(View v) {
        rerouteAndHide();
        logSetNumber("0");
    }

    /**
     * The foreground state is read before hiding and passed on as a background flag. Hiding
     * already cancels the countdown and destroys the recognizer, and cancelling again is harmless
     * because cancelCountdown checks for null.
     */
    private void rerouteAndHide() {
        boolean fBackGround = !activity.isForeGround();
        setVisibility(false);
        cancelCountdown();
        activity.startRegularReroute(fBackGround);
    }

    /**
     * Timer.cancel stops any later scheduled ticks. Clearing both fields lets startCountdown build
     * a new timer.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
        countdownTask = null;
    }

    /**
     * Removes this view from its parent and rootView from this view, so updatePlacement can add
     * both again.
     */
    private void detachFromParent() {
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        this.removeAllViews();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    // ----- Voice recognition
    private void resetRecognizer() {
        try {
            destroyRecognizer();
            setVisibilityAbleToVoiceInputMicIcon(false);
        } catch (Exception e) {}
    }

    private void destroyRecognizer() {
        try {
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the keyword list from a string resource split on a delimiter resource; String.split
     * treats the delimiter as a regex. For example, keywords "A,B" with delimiter "," give [A, B].
     * Any exception leaves speechRecognizer unchanged.
     */
    private void startRecognizer() {
        try {
            Resources res = getResources();
            String inputDelimiter = res.getString(AppResources.string.navi_ui_regulation_avoidance_voice_input_delimiter);
            String changeRouteKeyword = res.getString(AppResources.string.navi_ui_regulation_avoidance_change_route);
            List<String> changeRouteKeywordList = Arrays.asList(changeRouteKeyword.split(inputDelimiter));

            SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(new VoiceRecognitionListener(recognizer, changeRouteKeywordList));
            speechRecognizer = recognizer;
        } catch (Exception e) {
        }
    }

    /**
     * Uses the free-form language model and does nothing when no recognizer exists. Any exception
     * is swallowed.
     */
    private void startListening() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());

            if (speechRecognizer != null) {
                LogStub.log(CommonUtils.describeObject(this) + " ■□ mRecognizer " + CommonUtils.describeObject(speechRecognizer) + " startListening");
                speechRecognizer.startListening(intent);
            }
        } catch (Exception e) {
        }
    }

    private boolean isLandscape(){
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }



//--------------------------------------
// 音声認識
//--------------------------------------

    private boolean containsAnyKeyword(String text, List<String> keywords) {
        for (String keyword : keywords) {
            if (text != null && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }



//--------------------------------------
// public Accessor
//--------------------------------------

    public void setRegulationAvoidanceCauseText(int length) {
        // リセット
        countdownSeconds = 10;

        String lengthText = "";
        if (length > 0) {
            lengthText = (Math.round(length / 1000.0 * 10)) / 10.0 + "km先 通行規制あり";
        } else {
            lengthText = "通行規制あり";
        }

        causeText.setText(lengthText);
    }

    /**
     * Showing places the view first and then sets up voice input. When micPermitted is false, the
     * mic icon is left as it was. Hiding destroys the recognizer only when micPermitted is true.
     */
    public void setVisibility(boolean show) {
        if (show) {
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                updatePlacement();

                // 音声認識
                if (MapApplication.micPermitted) {
                    if (activity.isMicrophoneAvailable()) {
                        startRecognizer();
                        startListening();
                        setVisibilityAbleToVoiceInputMicIcon(true);
                    } else {
                        setVisibilityAbleToVoiceInputMicIcon(false);
                    }
                }
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                setVisibility(View.GONE);
                cancelCountdown();

                // 音声認識
                if (MapApplication.micPermitted) {
                    destroyRecognizer();
                }
            }
        }
    }

    /**
     * Stores the new orientation, updates the saved copy only on a real change, then places the
     * view again; placement does nothing while hidden.
     */
    public void onOrientationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        if( savedConfiguration.orientation != orientation ) {
            savedConfiguration.setTo(newConfig);
        }
        updatePlacement();
    }

    /**
     * A daemon timer fires at once and then every 1000 ms, and each tick is posted to the main
     * looper. Starting from 10, the label shows 10, 9 and so on. The tick that shows 0, about 10 s
     * in, reroutes and logs "2". Paused ticks and a null label skip the decrement, so a pause
     * stretches the countdown.
     */
    public void startCountdown() {
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (navi == null) {
                        return;
                    }

                    // 一時停止中は何もしない
                    if (navi.isPause()) {
                        return;
                    }

                    if (countdownLabel != null) {
                        String secs = "(あと" + countdownSeconds + "秒)";
                        countdownLabel.setText(secs);
                        countdownLabel.setVisibility(View.VISIBLE);

                        if (countdownSeconds <= 0) {
                            rerouteAndHide();
                            logSetNumber("2");
                        }
                        countdownSeconds--;
                    }
                });
            }
        };

        // 1秒ずつカウント
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

//--------------------------------------
// Inner class
//--------------------------------------

    private class VoiceRecognitionListener implements RecognitionListener {
        private final SpeechRecognizer recognizer;
        private final List<String> keywords;

        public VoiceRecognitionListener(SpeechRecognizer recognizer, List<String> keywords) {
            this.recognizer = recognizer;
            this.keywords = keywords;
        }

        public void onReadyForSpeech(Bundle params) {
        }

        public void onRmsChanged(float rmsdB) {
        }

        public void onBufferReceived(byte[] buffer) {
        }

        public void onPartialResults(Bundle partialResults) {
        }

        public void onEvent(int eventType, Bundle params) {
        }

        public void onBeginningOfSpeech() {
        }

        public void onEndOfSpeech() {
        }

        /**
         * Acts only while the view is showing. Timeout and no-match build a fresh recognizer and
         * listen again; any other error resets recognition.
         */
        public void onError(int error) {
            if (isShowing()) {
                switch (error) {
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        destroyRecognizer();
                        startRecognizer();
                        startListening();
                        break;
                    default:
                        resetRecognizer();
                        break;
                }
            }
        }

        /**
         * Whitespace is removed from each candidate before matching. The first match reroutes and
         * logs "1"; if none match, listening starts again on the same recognizer.
         */
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (matches == null || matches.size() <= 0) {
                return;
            }
            for (String result : matches) {
                String removedResult = CommonUtils.removeWhitespace(result);
                if (containsAnyKeyword(removedResult, keywords)) {
                    rerouteAndHide();
                    logSetNumber("1");
                    return;
                }
            }
            startListening();
        }
    }
}
