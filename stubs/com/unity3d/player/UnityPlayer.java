// Stand-in for the Unity engine's player, which is not rebuilt here: a plain view in the engine's
// place, and UnitySendMessage writes each message to standard output instead of a Unity script.
package com.unity3d.player;

import android.content.Context;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
