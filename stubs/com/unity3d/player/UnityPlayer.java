/*
 * Stand-in for Unity's UnityPlayer, the host engine that runs this SDK. Unity itself is not
 * rebuilt: UnitySendMessage records each message it is handed and prints it, so a run or a test
 * can read what the game would have received.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** One message sent to the game: the receiving object, its method and the text. */
    public static final class Message {
        public final String object;
        public final String method;
        public final String text;

        Message(String object, String method, String text) {
            this.object = object;
            this.method = method;
            this.text = text;
        }

        @Override
        public String toString() {
            return object + "." + method + "(\"" + text + "\")";
        }
    }

    public static final List<Message> messages = new ArrayList<Message>();

    public static void UnitySendMessage(String object, String method, String text) {
        Message message = new Message(object, method, text);
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("UnitySendMessage " + message);
    }
}
