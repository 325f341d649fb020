/*
 * Helpers for a missing Main dispatcher. invokeSafely runs a factory's createTask and sends any
 * failure to throwOrMissing, which rethrows it unchanged. missingMainDispatcher always throws an
 * IllegalStateException naming the module to add.
 */
package app.dispatch.main;

import coroutines.CoroutineTask;

import java.util.List;

import kotlin.KotlinNothingValueException;

public abstract class MainDispatcherSupport {

   // Rethrows the factory's failure, or reports that the Main dispatcher module is absent.
   static final AbsentMainDispatcher throwOrMissing(Throwable cause, String hint) {
      if (cause != null) {
         // sneakyThrow never returns, so this throw is never reached; it is there only for the
         // compiler. The original Throwable, checked or not, reaches the caller as is.
         throw MainDispatcherSupport.<RuntimeException>sneakyThrow(cause);
      } else {
         missingMainDispatcher();
         // missingMainDispatcher always throws, so this line is never reached; it only tells the
         // compiler that this branch ends.
         throw new KotlinNothingValueException();
      }
   }

   public static final boolean hasMissingDispatcher(CoroutineTask task) {
      // Tests the result of getEffectiveTask() rather than task itself; a null task throws
      // NullPointerException.
      return task.getEffectiveTask() instanceof AbsentMainDispatcher;
   }

   public static final Void missingMainDispatcher() {
      StringBuilder message = new StringBuilder();
      StringBuilder tail = message.append("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as '");
      tail.append("kotlinx-coroutines-core").append('\'');
      throw new IllegalStateException(message.toString());
   }

   public static final CoroutineTask invokeSafely(ColorUtil factory, List arguments) {
      CoroutineTask task;
      try {
         task = factory.createTask(arguments);
      } catch (Throwable error) {
         // throwOrMissing never returns normally, so task is only ever assigned from createTask.
         task = throwOrMissing(error, factory.getName());
      }

      return task;
   }

   // Throws any Throwable without having to declare it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The caller infers T as RuntimeException and the cast is erased, so no cast check can fail
      // and the Throwable propagates as is.
      throw (T) thrown;
   }
}
