package org.aldatro.network;

import android.graphics.Bitmap;

/**
 * The remote-message overlay the engine draws in its states 1 and 2. This build has no network
 * service, so nothing sets a message or a cursor bitmap and the overlay stays empty.
 */
public final class GameNetwork {
	/**
	 * The text shown while the engine is in state 2.
	 */
	public static String message;

	/**
	 * The cursor drawn over the selected sprite; null draws no overlay.
	 */
	public static Bitmap bitmap;

	/**
	 * Each message state starts and ends with no message.
	 */
	public static void enterMessageState() {
		// Cleared on entry, so a message left from an earlier state is never shown in this one.
		message = null;
	}

	public static void exitMessageState() {
		message = null;
	}

	/**
	 * One engine frame in state 1; without a service there is nothing to poll.
	 */
	public static void tick() {
	}
}
