package app.notification;

/**
 * Plain mutable holder with public fields stored as given. A change made through the shared array
 * in NotificationEntries affects every later scheduling, alarm and display.
 */
public class NotificationEntry {
    public int index;         // Config index (1-based)
    public int calendarAmount; // Calendar field amount for scheduling
    public int calendarField;  // Calendar field
    public String ticker;      // Notification ticker text
    public String title;       // Notification title
    public String message;     // Notification message
    public int logId;         // Log ID
    public String url;          // URL to open when notified
    public int operationType;  // 1 = open URL, other = launch app

    /**
     * The parameter order puts calendarField before calendarAmount, which is the reverse of the
     * field order.
     */
    public NotificationEntry(int index, int calendarField, int calendarAmount, String ticker, String title, String message, int logId, String url, int operationType) {
        this.index = index;
        this.calendarAmount = calendarAmount;
        this.calendarField = calendarField;
        this.ticker = ticker;
        this.title = title;
        this.message = message;
        this.logId = logId;
        this.url = url;
        this.operationType = operationType;
    }

    @Override
    public String toString() {
        return "idx = " + this.index + "; calendarAmount = " + this.calendarAmount + "; calendarField = " + this.calendarField + "; ticker = " + this.ticker + "; title = " + this.title + "; message = " + this.message + "; url = " + this.url + "; operationType = " + this.operationType + "; logId = " + this.logId;
    }
}
