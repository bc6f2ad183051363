// Stand-in for the JPush Android SDK, which no registry serves: the app only passes it on.
package cn.jpush.android.api;

public class CmdMessage {
}
