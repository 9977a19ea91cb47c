package com.minetro.ui;

/**
 * The state that the voice control sees: whether the screen is in front, the channel playing and
 * whether it may listen. The voice commands themselves arrive as the com.xf.VoiceControl_*
 * broadcasts that the screen handles.
 */
public class XFVoiceService {
	public static boolean inForeground = false;
	public static String channelName = "";
	public static boolean listening = false;

	public static void setListening(boolean b) {
		listening = b;
	}
}
