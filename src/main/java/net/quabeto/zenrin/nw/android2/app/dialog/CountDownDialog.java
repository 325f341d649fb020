/*
 * Shows a departure countdown. buildContent reads a title, a cancel flag and a nested timeinfo
 * JSON object, fills in the departure line, stores the target time and starts a one-second Timer.
 * Each tick runs on the timer's thread and posts a Runnable to a main-looper Handler; that
 * Runnable computes the remaining time and writes it into remainingTimeView. The OK button, the
 * dismiss listener, the cancel listener and dispose all stop the timer. dispose also nulls the
 * handler and the view so that late ticks do nothing.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class CountDownDialog extends JsonParamDialog {

    /** タイマ **/
    private java.util.Timer timer = null;
    /** タイマタスク **/
    private TimerTask timerTask = null;
    /** ハンドラー **/
    private android.os.Handler handler = null;
    /** 表示用オブジェクト **/
    private TextView remainingTimeView = null;
    /** 発車日時 **/
    private Calendar targetCalendar;
    /** 対象日を表す文字列 **/
    private String targetDate = "";
    /** 現在日を表す文字列 **/
    private String todayDate = "";

    public CountDownDialog(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
        // The handler is bound to the main looper so the per-second Runnable touches the TextView
        // on the UI thread, while the Timer ticks on its own background thread.
        this.handler = new android.os.Handler(Looper.getMainLooper());
    }

    /**
     * 画面の掛かり残り時間更新処理を実行する（1秒間隔）
     */
    private void startCountdown() {
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // dispose nulls handler, so a tick that runs after disposal posts nothing.
                if (null == handler) {
                    return;
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        long millisLeft = 0;
                        Calendar currentTimeCal = Calendar.getInstance(Locale.JAPAN);
                        // The difference is recomputed on every tick; zero or a negative value
                        // means the departure time has passed.
                        millisLeft = targetCalendar.getTimeInMillis() - currentTimeCal.getTimeInMillis();
                        // 年月日差分取得(20180810 - 20180809 = 1)
                        int distanceDate = Integer.parseInt(targetDate) - Integer.parseInt(todayDate);

                        String strRemainTime = "";
                        if (millisLeft > 0) {
                            // Whole hours left, by long integer division; for example, 3,725,400
                            // ms gives 1.
                            long millisLeftHour = millisLeft/(60*60*1000);
                            // distanceDate subtracts the two yyyyMMdd strings as integers, so only
                            // whether it is zero matters: a nonzero value means departure falls on
                            // a different day from the one buildContent ran on. Whole hours are
                            // written for 1 to 23 hours, or for 24 or more on a different day.
                            // Under one hour, no hour part is written.
                            if ((millisLeftHour >= 1 && millisLeftHour < 24) || (distanceDate != 0 && millisLeftHour >= 24)) {
                                // 残り時間が1時間以上24時間未満 or 日付が変わる（24時間以上）の場合は、時間単位で表示させる
                                double hours = Math.floor(millisLeftHour);
                                // The compound assignment narrows the double back to long; in the
                                // example, 3,725,400 minus 3,600,000 leaves 125,400 ms.
                                millisLeft -= hours * 1000 * 60 * 60;
                                strRemainTime += String.valueOf((int)hours) + "時間";
                            } else if(millisLeftHour >= 24) {
                                // 残り時間が24時間以上
                                millisLeftHour -= 24;
                                // Reached only with 24 or more hours and distanceDate zero. One
                                // day has been taken off the hour count; leftover hours are
                                // written only if at least one remains, and the day is removed
                                // from millisLeft below.
                                if (millisLeftHour >= 1) {
                                    strRemainTime += String.valueOf((int)millisLeftHour) + "時間";
                                }
                                millisLeft -= 1 * 1000 * 60 * 60 * 24;
                            }

                            // [分, Int.floor(millisLeft/(60*1000))分]を表示させる
                            double minutes = Math.floor(millisLeft/(60*1000));
                            // The division is already long division, so Math.floor changes
                            // nothing; 125,400 ms gives 2 minutes and leaves 5,400 ms.
                            if (minutes > 0) {
                                strRemainTime += String.valueOf((int)minutes) + "分";
                                millisLeft -= minutes * 1000 * 60;
                            } else {
                                // A zero-minute part is written only after an hour part, so
                                // 3,605,000 ms reads 1時間0分5秒 while 5,000 ms reads only 5秒.
                                if (!strRemainTime.equals("")) {
                                    // 時間表示があるときは[分, 0分]を表示させる
                                    strRemainTime += "0分";
                                }
                            }

                            // [秒, Int.floor(millisLeft/1000)秒]を表示させる（都度更新）
                            long seconds = millisLeft/1000;
                            // Seconds are truncated: the 5,400 ms left in the running example
                            // gives 5秒, so the full text is 1時間2分5秒.
                            if (seconds > 0) {
                                strRemainTime += String.valueOf((int)seconds) + "秒";
                            } else {
                                // With under one second left and no hour or minute part, for
                                // example 800 ms, the string stays empty and the view is blanked
                                // for that tick.
                                if (!strRemainTime.equals("")) {
                                    // 時間または分の表示があるときは[秒, 0秒]を表示させる
                                    strRemainTime += "0秒";
                                }
                            }
                        } else {
                            // 発車時刻を過ぎたときは
                            // [時間, --時間]
                            // [分, --分]
                            // [秒, --秒]
                            // を表示させる
                            strRemainTime += "--時間--分--秒";
                        }
                        // The view is null until buildContent finds it and again after dispose, so
                        // a Runnable queued before disposal skips the update.
                        if(remainingTimeView != null){
                            remainingTimeView.setText(strRemainTime);
                        }
                    }
                });
            }
        };
        // A daemon Timer, so its thread does not keep the process alive. Delay 0 makes the first
        // tick immediate, and later ticks follow every 1000 ms.
        timer = new java.util.Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * タイマとタイマタスクを開放します。
     */
    private void stopCountdown() {
        // The OK button, both listeners and dispose all call this, so it can run more than once;
        // later calls find timer null and only re-null the fields.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    @Override
    public void dispose() {
        super.dispose();
        stopCountdown();
        // A tick still running when the timer is cancelled checks handler, and if it reads null it
        // posts nothing.
        handler = null;
        remainingTimeView = null;
    }

    @Override
    public void buildContent() {
        final AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        try {
            String title = "";
            boolean isCancelable = true;
            String timeinfo = "";
            JSONObject timeInfobject = null;

            // A missing title, cancelable or timeinfo key falls back to the defaults above.
            JSONObject jsonobj = new JSONObject(this.paramJson);
            if (jsonobj.has("title")) {
                title = jsonobj.getString("title");
            }
            if (jsonobj.has("cancelable")) {
                isCancelable = jsonobj.getBoolean("cancelable");
            }
            if (jsonobj.has("timeinfo")) {
                timeinfo= jsonobj.getString("timeinfo");
            }

            // Without a timeinfo key the text stays empty, which is not a JSON object, so the
            // catch below runs and no buttons, listeners or countdown are set up.
            timeInfobject = new JSONObject(timeinfo);

            // Passing false blocks cancelling by the back key, and below it also skips the cancel
            // listener.
            this.setCancelable(isCancelable);

            LayoutInflater inflater = this.getLayoutInflater();
            LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_countdown_layout, null);
            this.setView(dialogLayout);
            this.setTitle(TextFormatter.format(title));

            // 発車時刻を取得
            String startTime = "";
            // 時間、「：」及び分は先頭1桁目が0とする(E.g. 09:15)
            startTime = String.format(Locale.JAPAN, "%1$02d", timeInfobject.getInt("hour")) + ":" + String.format(Locale.JAPAN, "%1$02d", timeInfobject.getInt("min"));
            // 方角を取得し、"行き"を連結
            String directionName = timeInfobject.getString("direction_name") + "行き";
            // 事業者名を取得
            String companyName = timeInfobject.getString("company_name");

            // timeinfo must carry hour, min, direction_name, company_name and date; any missing
            // key throws into the catch.
            TextView infoTextView = (TextView)dialogLayout.findViewById(R.id.text_info);
            // Joins the departure time, direction and operator name with full-width spaces; hour 9
            // and min 5 give 09:05 as the first part.
            infoTextView.setText(String.format(Locale.JAPAN, "%s　%s　%s", startTime, directionName, companyName));

            this.remainingTimeView = (TextView)dialogLayout.findViewById(R.id.remain_timer);

            // Stops the countdown as well, so any route that dismisses the dialog ends the ticks
            // before activity.closeDialog and the open-flag reset.
            this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopCountdown();
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });

            // Only a cancelable dialog reports cancel to the page, as onSelectDialog('cancel'),
            // before closing.
            if(isCancelable){
                this.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        stopCountdown();
                        activity.evaluateJavaScriptFunction("onSelectDialog" + "('" + "cancel" + "')");
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);
                    }
                });
            }

            setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    TextFormatter.format(this.getContext().getResources().getString(R.string.dialog_ok_button_label_default)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Stops the ticks first, then hands the result yes to DialogHelper
                            // under the onSelectDialog callback name.
                            stopCountdown();
                            DialogHelper.handleDialogResultAndClose(activity, "onSelectDialog", "yes");
                        }
                    }
            );

            // targetCalendar の準備をする(targetCalendarは日付の比較結果によって処理を分けるために使用する)
            String startDate = timeInfobject.getString("date");
            // Kept raw in yyyyMMdd form for the per-tick distanceDate subtraction.
            targetDate = startDate;
            targetCalendar = Calendar.getInstance(Locale.JAPAN);
            // Substrings 0-4, 4-6 and 6-8 give year, month and day; the month is lowered by one
            // because Calendar months start at 0. Seconds are set to 0.
            targetCalendar.set(Integer.parseInt(startDate.substring(0,4)), Integer.parseInt(startDate.substring(4,6)) - 1, Integer.parseInt(startDate.substring(6,8)), timeInfobject.getInt("hour"), timeInfobject.getInt("min"), 0);

            // 現在日付取得
            Calendar today = Calendar.getInstance(Locale.JAPAN);
            String year = String.format(Locale.JAPAN, "%1$04d", today.get(Calendar.YEAR));
            String month = String.format(Locale.JAPAN, "%1$02d", today.get(Calendar.MONTH) + 1);
            String day = String.format(Locale.JAPAN, "%1$02d", today.get(Calendar.DATE));
            // Built in the same yyyyMMdd form as targetDate so the two can be subtracted as
            // integers. It is taken once here, not on each tick.
            this.todayDate = year.concat(month).concat(day);

            // Started last because the first tick has no delay and reads targetCalendar,
            // targetDate and todayDate.
            this.startCountdown();
        } catch (Exception e) {
            // Any parse or lookup failure lands here: only the open flag is cleared, and no
            // countdown runs.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
