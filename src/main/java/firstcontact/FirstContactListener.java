/*
 * Declares the single callback FirstContactManager calls once a first-contact response has been
 * handled.
 */
package firstcontact;

public interface FirstContactListener {

    /**
     * FirstContact完了時のコールバック。
     */
    void onFirstContactFinished();
}
