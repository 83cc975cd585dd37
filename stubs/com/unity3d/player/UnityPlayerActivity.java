// Stand-in for the Unity engine's activity, which is not rebuilt here: it only puts the engine's
// view in place as child 0 of the content view, as the engine does, so the plug-in's activity runs.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
