// Stand-in for the JPush Android SDK, which no registry serves: a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
