// Stand-in for monthyearpicker's MonthYearPickerDialogFragment: a dialog with month and year pickers bounded by min/max dates.
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds a dialog with a month picker beside a year picker whose range runs from the min date's
 * year to the max date's year. getInstance packs every setting into fragment arguments, which
 * onCreateDialog reads back. Choosing a year reruns boundMonths, so a min date in April 2020
 * leaves April to December for 2020. OK reports the year and the 0-based month.
 */
public class MonthYearPickerDialogFragment extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private static final String ARG_MONTH = "month", ARG_YEAR = "year", ARG_MIN = "minDate", ARG_MAX = "maxDate",
            ARG_TITLE = "title", ARG_LOCALE = "locale", ARG_FORMAT = "monthFormat";

    private OnDateSetListener onDateSetListener;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private String[] monthNames;
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();

    /** month is 0-based; minDate/maxDate are epoch milliseconds. */
    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate,
                                                            String title, Locale locale, MonthFormat monthFormat) {
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN, minDate);
        args.putLong(ARG_MAX, maxDate);
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_LOCALE, locale);
        args.putSerializable(ARG_FORMAT, monthFormat);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Locale locale = (Locale) args.getSerializable(ARG_LOCALE);
        if (locale == null) locale = Locale.getDefault();
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        monthNames = args.getSerializable(ARG_FORMAT) == MonthFormat.SHORT ? symbols.getShortMonths() : symbols.getMonths();
        min.setTimeInMillis(args.getLong(ARG_MIN));
        max.setTimeInMillis(args.getLong(ARG_MAX));

        monthPicker = new NumberPicker(requireContext());
        yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(args.getInt(ARG_YEAR));
        boundMonths();
        monthPicker.setValue(args.getInt(ARG_MONTH));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> boundMonths());

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onDateSetListener != null) onDateSetListener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    // The first and last years allow only the months from the min date and up to the max date
    private void boundMonths() {
        int year = yearPicker.getValue();
        int first = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) : Calendar.JANUARY;
        int last = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) : Calendar.DECEMBER;
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(first);
        monthPicker.setMaxValue(last);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(monthNames, first, last + 1));
    }
}
