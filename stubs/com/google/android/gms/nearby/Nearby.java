// Stand-in for Google Play services (nearby: Nearby): MESSAGES_API to build a client for, and
// Messages, the nearby-messages entry point.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.MessagesApi;

public class Nearby {

    public static final Api MESSAGES_API = new Api("Nearby.MESSAGES_API");

    public static final MessagesApi Messages = new MessagesApi();
}
