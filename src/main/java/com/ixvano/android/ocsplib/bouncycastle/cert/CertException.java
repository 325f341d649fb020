/*
 * Checked exception whose getCause returns a private field instead of Throwable's cause.
 */
package com.ixvano.android.ocsplib.bouncycastle.cert;

public class CertException extends Exception
{
    private Throwable cause;

    public Throwable getCause()
    {
        return cause;
    }
}
