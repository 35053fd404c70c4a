/*
 * Date picker bound to an EditText that keeps its own copy of the last accepted year, month and
 * day and passes them to a listener when the positive button is pressed. Optional bounds from the
 * setMinDate/setMaxDate overloads are checked on every picker change, and an out-of-range pick
 * shows the matching message as a toast and snaps the picker back. The negative button's role is
 * fixed once, in the constructor.
 */
package com.alvovia.james.ft.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 为EditText量身定做的日期选择对话框
 */
public class EditTextDatePickerDialog extends DatePickerDialog {
	GregorianCalendar minCalendar;
	GregorianCalendar maxCalendar;
	String minError;
	String maxError;
	int year;
	int monthOfYear;
	int dayOfMonth;

	EditText etDate;
	boolean cancelToClear;
	OnEditTextDateSetListener onDateSetListener;

	boolean dateSet = false;

	public interface OnEditTextDateSetListener {
		public void onEditTextDateSet(EditText view, int year, int monthOfYear, int dayOfMonth);
	}

	/**
	 * @param cancelToClear
	 *            是否弹出框确认，按取消就清掉et中的值
	 */
	public EditTextDatePickerDialog(Context context, OnEditTextDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, EditText et, boolean cancelToClear) {
		// No date listener goes to the superclass; the result is delivered by the onClick override
		// below, which is registered here for the positive button.
		super(context, null, year, monthOfYear, dayOfMonth);
		this.etDate = et;
		this.cancelToClear = cancelToClear;
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
		this.onDateSetListener = callBack;
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
		// Decided only at construction: with cancelToClear set and text already present, the
		// negative button empties the EditText; otherwise it only cancels. et must not be null.
		if (cancelToClear && et.getText().length() > 0) {
			setButton(DialogInterface.BUTTON_NEGATIVE, "清空", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					etDate.setText("");
				}
			});
		} else setButton(DialogInterface.BUTTON_NEGATIVE, "忽略", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reports the stored fields, which hold the constructor date or the last in-range pick,
		// never a rejected value. onDateSetListener must not be null.
		onDateSetListener.onEditTextDateSet(etDate, this.year, this.monthOfYear, this.dayOfMonth);
		super.onClick(dialog, which);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		GregorianCalendar cal = new GregorianCalendar(year, month, day);
		// after and before leave the bound itself accepted: a bound built from year, month and day
		// is midnight, as is cal, so picking that same day passes. Picking the day before a
		// minimum shows minError and restores the stored date.
		if (this.minCalendar != null && this.minCalendar.after(cal)) {
			Toast.makeText(getContext(), minError, Toast.LENGTH_SHORT).show();
			super.onDateChanged(view, this.year, this.monthOfYear, this.dayOfMonth);
		} else if (this.maxCalendar != null && this.maxCalendar.before(cal)) {
			Toast.makeText(getContext(), maxError, Toast.LENGTH_SHORT).show();
			super.onDateChanged(view, this.year, this.monthOfYear, this.dayOfMonth);
		} else {
			this.year = year;
			this.monthOfYear = month;
			this.dayOfMonth = day;
			super.onDateChanged(view, year, month, day);
		}
	}

	public void setMaxDate(int year, int monthOfYear, int dayOfMonth, String errorMessage) {
		this.maxCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		this.maxError = errorMessage;
	}

	public void setMinDate(int year, int monthOfYear, int dayOfMonth, String errorMessage) {
		this.minCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		this.minError = errorMessage;
	}

	public void setMinDate(Date date, String error) {
		this.minCalendar = new GregorianCalendar();
		this.minCalendar.setTime(date);
		this.minError = error;
	}

	public void setMaxDate(Date date, String error) {
		this.maxCalendar = new GregorianCalendar();
		this.maxCalendar.setTime(date);
		this.maxError = error;
	}
}
