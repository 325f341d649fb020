/*
 * Runs on the client's handler after the service disconnects. It notifies the client, drops its
 * service reference, and clears its binding flag, in that order.
 */
package app.oblanex.ipc;

final class DisconnectedTask extends ServiceTask {
    final ServiceConnectionImpl connection;

    DisconnectedTask(ServiceConnectionImpl connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void execute() {
        // This call comes before the service is set to null.
        PackServiceClient.handleServiceUnbound(this.connection.owner);
        PackServiceClient.setService(this.connection.owner, null);
        PackServiceClient.setBinding(this.connection.owner, false);
    }
}
