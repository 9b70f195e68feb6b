/*
 * Stand-in for Unity's UnityPlayerActivity, the activity the Unity engine runs in. The engine is
 * not rebuilt: this is a plain Activity so that the SDK's subclass can start.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
