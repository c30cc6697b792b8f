// Stand-in for Google Play services (nearby.messages: MessagesApi, reached as Nearby.Messages).
// There are no nearby devices: subscribe keeps the listener in `subscribers` (until unsubscribe or
// the client disconnects) and answers with a successful Status; deliver(message) hands a message to
// every subscriber, as a device coming near would.
package com.google.android.gms.nearby.messages;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class MessagesApi {

    public final List<MessageListener> subscribers = new ArrayList<MessageListener>();

    /**
     * This always succeeds at once, while the real call can report failure.
     */
    public PendingResult subscribe(GoogleApiClient client, final MessageListener listener) {
        subscribers.add(listener);
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                subscribers.remove(listener);
            }
        });
        return new PendingResult(new Status(Status.SUCCESS));
    }

    public PendingResult unsubscribe(GoogleApiClient client, MessageListener listener) {
        subscribers.remove(listener);
        return new PendingResult(new Status(Status.SUCCESS));
    }

    public void deliver(Message message) {
        for (MessageListener listener : new ArrayList<MessageListener>(subscribers)) {
            listener.onFound(message);
        }
    }
}
