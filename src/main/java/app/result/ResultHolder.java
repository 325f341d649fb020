/*
 * Base class that keeps one Result2 for subclasses to read.
 */
package app.result;

public abstract class ResultHolder {
    private Result2 result;

    protected ResultHolder(Result2 result) {
        this.result = result;
    }

    protected Result2 getResult() {
        return this.result;
    }
}
