/*
 * Checks whether the module requirements for a list of packs are completed and routes the outcome.
 * An exception from the check becomes error code -11 on the callback, true goes to
 * handleCompleted, and false goes to handleIncomplete.
 */
package app.oblanex.ipc;

import app.oblanex.tasks.ResultCallback;

import java.util.List;

final class PackCheckRunnable implements Runnable {
    final ResultCallback callback;
    final PackExtractionHelper owner;
    final List packs;

    PackCheckRunnable(PackExtractionHelper owner, List packs, ResultCallback callback) {
        super();
        this.owner = owner;
        this.packs = packs;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean moduleReqsCompleted;
        try {
            moduleReqsCompleted = PackExtractionHelper.getModuleChecker(this.owner).areCompleted(this.packs);
        }
        catch(Exception e) {
            // Returning here means neither handler runs after the check has thrown.
            this.callback.onError(-11);
            return;
        }

        if(moduleReqsCompleted) {
            PackExtractionHelper.handleCompleted(this.owner, this.callback);
            return;
        }

        PackExtractionHelper.handleIncomplete(this.owner, this.packs, this.callback);
    }
}
