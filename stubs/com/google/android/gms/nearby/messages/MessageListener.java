// Stand-in for Google Play services (nearby.messages: MessageListener): onFound(message) is told of
// a message found; onLost is empty by default.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {

    public abstract void onFound(Message message);

    public void onLost(Message message) {
    }
}
