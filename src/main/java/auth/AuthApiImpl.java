/*
 * Final class that implements AuthApi and declares no members of its own.
 */
package auth;

import api.AuthApi;

public final class AuthApiImpl implements AuthApi {
}
