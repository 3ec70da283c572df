/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: a dialog to pick a date (Android's
 * DatePicker), telling its DateChangedListener the picked year, month (0-based) and day.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DateDialogFragment extends DialogFragment {
    public interface DateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    private DateChangedListener listener;

    static DateDialogFragment newInstance(int year, int month, int day, DateChangedListener listener) {
        DateDialogFragment fragment = new DateDialogFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (listener != null) {
                listener.onDateChanged(year, month, day);
            }
        }, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
