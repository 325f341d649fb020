/*
 * Holds one notification's kind, url, request code, ticker and message; the fields are set only by
 * the constructor.
 */
package app.notification;

public class NotificationSpec {
    private int requestCode;
    private String url;
    private String kind;
    private String ticker;
    private String message;

    /**
     * The parameter order differs from the field order: kind, url, requestCode, ticker, message.
     */
    NotificationSpec(String kind, String url, int requestCode, String ticker, String message) {
        this.kind = kind;
        this.url = url;
        this.requestCode = requestCode;
        this.message = message;
        this.ticker = ticker;
    }

    String getKind() {
        return this.kind;
    }

    String getUrl() {
        return this.url;
    }

    int getRequestCode() {
        return this.requestCode;
    }

    String getTicker() {
        return this.ticker;
    }

    /**
     * -1 marks an unset request code; kind is not checked, so a spec with a null kind can still be
     * valid.
     */
    boolean isValid() {
        return this.url != null && this.message != null && this.ticker != null && this.requestCode != -1;
    }
}
