package alarm;

import android.content.Intent;

/**
 * One server-timed notification as NotificationScheduler loads it from storage.
 */
public class TimerEntry {
    public long triggerTime;
    public int requestCode;
    public String logId;
    public Intent intent;
    public String ticker;
    public String title;
    public String message;
    public String url;
    public String spKey;
    public String kind;
}
