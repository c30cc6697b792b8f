/*
 * Nearby Messages listener for the nearby-messages activity; onFound ignores every message, and no
 * other callback is overridden.
 */
package com.dorvoria.socialalerts;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;

class NearbyMessagesListener extends MessageListener {
    final FragmentActivityNearbyMessages activity;

    NearbyMessagesListener(FragmentActivityNearbyMessages activity) {
        this.activity = activity;
    }

    @Override
    public void onFound(Message message) {

    }
}
