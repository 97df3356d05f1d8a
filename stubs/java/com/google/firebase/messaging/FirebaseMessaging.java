/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose served
 * client needs a real Firebase project and Google's push servers. Nothing here subscribes to a
 * topic, so unsubscribing has nothing to drop.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns void here, where Firebase returns a Task.
     */
    public void unsubscribeFromTopic(String topic) {
    }
}
