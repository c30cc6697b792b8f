package com.dorvoria.socialalerts;

import com.google.android.gms.nearby.messages.Message;

/**
 * Holds the nearby messages activity for the message callback below.
 */
class NearbyMessagesListener extends com.google.android.gms.nearby.messages.c {
    final FragmentActivityNearbyMessages activity;

    NearbyMessagesListener(FragmentActivityNearbyMessages activity) {
        this.activity = activity;
    }

    @Override
    public void a(Message message) {

    }
}
