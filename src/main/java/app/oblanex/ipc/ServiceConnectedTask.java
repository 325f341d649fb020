/*
 * Runs on the client's handler once the service connects. It converts the binder through the
 * client's BinderConverter, stores the result, notifies the client, clears the binding flag, then
 * runs and empties the queued tasks.
 */
package app.oblanex.ipc;

import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

final class ServiceConnectedTask extends ServiceTask {
    final ServiceConnectionImpl connection;
    final IBinder binder;

    ServiceConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        // The service is stored before the pending tasks run, so those tasks find it set.
        PackServiceClient.setService(this.connection.owner, ((IInterface)PackServiceClient.getBinderConverter(this.connection.owner).fromBinder(this.binder)));
        PackServiceClient.handleServiceBound(this.connection.owner);
        PackServiceClient.setBinding(this.connection.owner, false);
        for (Runnable task : (List<Runnable>) PackServiceClient.getPendingTasks(this.connection.owner)) {
            task.run();
        }

        // The queue is emptied only after every task has run, so a task that throws leaves it
        // uncleared.
        PackServiceClient.getPendingTasks(this.connection.owner).clear();
    }
}
