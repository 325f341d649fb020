/*
 * Holds the owning activity for dialog event listeners that extend it, exposed through a protected
 * field.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public abstract class ActivityDialogBase implements DialogEventListener {

	/** アクティビティ */
	protected AbstractActivity activity;

	public ActivityDialogBase(AbstractActivity activity) {
		this.activity = activity;
	}
}
