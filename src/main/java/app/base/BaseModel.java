/*
 * Base for models that start as a BaseRecord built with null and false arguments.
 */
package app.base;

import app.record.BaseRecord;

public abstract class BaseModel extends BaseRecord {

    protected BaseModel() {
        super(null, null, null, false, false, null);
    }
}
