package com.google.firebase.auth;

/** Stand-in for the result of a sign-in call of the sign-in service (see FirebaseAuth). */
public interface AuthResult {
}
