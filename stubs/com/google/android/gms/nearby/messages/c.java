// Stand-in for Google Play services (nearby.messages, obfuscated c = MessageListener): a(message) =
// onFound; onLost is empty by default.
package com.google.android.gms.nearby.messages;

public abstract class c {

    public abstract void a(Message message);

    public void onLost(Message message) {
    }
}
