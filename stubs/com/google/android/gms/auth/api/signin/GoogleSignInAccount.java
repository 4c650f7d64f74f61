// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In): a type
// only; the code never signs in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
}
