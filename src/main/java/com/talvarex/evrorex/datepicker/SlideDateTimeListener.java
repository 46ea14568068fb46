package com.talvarex.evrorex.datepicker;

import java.util.Date;

/**
 * Subclasses must implement onDateTimeSet; cancel handling is optional, defaulting to nothing.
 */
public abstract class SlideDateTimeListener {

	/** This method will be invoked when a time is set in the dialog. */
	public abstract void onDateTimeSet(Date date);

	/** This method will be invoked when the dialog is canceled. */
	public void onDateTimeCancel() {
	}

}
