/*
 * Runnable that, when run, asks its nearby-messages activity to start messaging.
 */
package com.dorvoria.socialalerts;

class NearbyMessagesRunnable implements Runnable {
    final FragmentActivityNearbyMessages activity;

    NearbyMessagesRunnable(FragmentActivityNearbyMessages activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMessaging();
    }
}
