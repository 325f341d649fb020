/*
 * Checked exception that keeps a message plus an underlying cause, returning the cause from its
 * own field.
 */
package com.ixvano.android.ocsplib.bouncycastle.operator;

public class OperatorException
    extends Exception
{
    private Throwable cause;

    public OperatorException(String msg, Throwable cause)
    {
        super(msg);

        this.cause = cause;
    }

    public Throwable getCause()
    {
        return cause;
    }
}
