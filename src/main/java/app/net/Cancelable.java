package app.net;

/**
 * A network job that can be told to stop; onCancel may be called from any thread.
 */
public interface Cancelable {
	void onCancel();
}
