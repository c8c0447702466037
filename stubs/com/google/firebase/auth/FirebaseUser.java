package com.google.firebase.auth;

/** Stand-in for the signed-in user of the sign-in service (see FirebaseAuth). */
public class FirebaseUser {
}
