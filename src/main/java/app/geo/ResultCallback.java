/*
 * Receives the integer result that StatusTask computes after rendering.
 */
package app.geo;

interface ResultCallback
{
   public void onResult(int status);
}
