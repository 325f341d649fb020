/*
 * Abstract marker type that is both a CoroutineTask and Cancellable;
 * MainDispatcherSupport.hasMissingDispatcher tests for it.
 */
package app.dispatch.main;

import coroutines.Cancellable;
import coroutines.CoroutineTask;

abstract class AbsentMainDispatcher extends CoroutineTask implements Cancellable {
}
