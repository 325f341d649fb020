/*
 * Unchecked exception that keeps a message plus an underlying cause, held in a private field and
 * returned by getCause.
 */
package com.ixvano.android.ocsplib.bouncycastle.operator;

public class RuntimeOperatorException
        extends RuntimeException
{
    private Throwable cause;

    public RuntimeOperatorException(String message, Throwable cause)
    {
        super(message);

        this.cause = cause;
    }

    public Throwable getCause()
    {
        return cause;
    }
}
