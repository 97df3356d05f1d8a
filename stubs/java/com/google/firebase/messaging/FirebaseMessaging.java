/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose served
 * client needs a real Firebase project and Google's push servers. It keeps the topics this device
 * listens to in memory; unsubscribing drops one.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
