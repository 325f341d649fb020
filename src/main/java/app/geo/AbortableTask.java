package app.geo;

import app.io.StreamTask;

/// Queued task whose owner can be detached before it runs.

abstract class AbortableTask
   extends StreamTask
{
   /**
    * Implementations drop their owner so that a later execute does nothing.
    */
   public abstract void release();
}

// EOF
