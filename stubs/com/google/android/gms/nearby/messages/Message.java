// Stand-in for Google Play services (nearby.messages: Message): a content and its type.
package com.google.android.gms.nearby.messages;

public class Message {

    private final byte[] content;
    private final String type;

    public Message(byte[] content) {
        this(content, "");
    }

    /**
     * There is no null or size check on the content, unlike the real Message.
     */
    public Message(byte[] content, String type) {
        this.content = content;
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
