// Stand-in for the Unity player: only the members this project calls; not the vendor's code.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Every message sent to Unity, as {gameObject, method, message}; the start and tests read it. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(new String[] { gameObject, method, message });
		}
	}
}
