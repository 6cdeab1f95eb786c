/*
 * Stand-in for Firebase Authentication's user: the anonymous user of this device.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
