package com.google.firebase.database;

/** Stand-in for the realtime database's type token: subclassed to name the type that a read gives. */
public abstract class GenericTypeIndicator<T> {
}
