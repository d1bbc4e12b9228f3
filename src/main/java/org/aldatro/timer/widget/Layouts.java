package org.aldatro.timer.widget;

import org.aldatro.timer.form.UiForm;

/**
 * Looks up layout rectangles loaded by UiForm.
 */
public final class Layouts {

	/**
	 * Returns a new {x, y, w, h} on every call, because callers write into it.
	 */
	public static short[] get(int form, int index) {
		// Cloning a short array copies every value, so writes into the result never reach
		// UiForm.forms.
		return UiForm.forms[form][index].clone();
	}
}
