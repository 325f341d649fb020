/*
 * A checked exception for login authentication failures, built either from a message or by
 * wrapping a cause.
 */
package net.quabeto.zenrin.nw.android2.app.auth;

public class LoginAuthenticationException extends Exception
{
	public LoginAuthenticationException(String message)
	{
		super(message);
	}

	public LoginAuthenticationException(Throwable cause)
	{
		super(cause);
	}
}
