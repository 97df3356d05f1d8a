/*
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase). The in-memory tree
 * never fails, so none is ever made; the listeners' signatures name it.
 */
package com.google.firebase.database;

/**
 * Empty here; Firebase's error carries a code and a message.
 */
public class DatabaseError {
}
