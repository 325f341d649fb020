/*
 * Package-private callback with one method, handle, taking a single int.
 */
package app.geo;

interface HitTestItem {

  public abstract void handle(int i);

}
