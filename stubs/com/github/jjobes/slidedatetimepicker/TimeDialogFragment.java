/*
 * Stand-in replacement for the slide date-time picker library (com.github.jjobes.slidedatetimepicker), written for this project because no Maven registry serves it: a dialog to pick a time of day
 * (Android's TimePicker), telling its TimeChangedListener the picked hour and minute.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class TimeDialogFragment extends DialogFragment {
    public interface TimeChangedListener {
        void onTimeChanged(int hour, int minute);
    }

    private TimeChangedListener listener;

    static TimeDialogFragment newInstance(int hour, int minute, boolean is24HourTime, TimeChangedListener listener) {
        TimeDialogFragment fragment = new TimeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putBoolean("is24HourTime", is24HourTime);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new TimePickerDialog(requireContext(), (view, hour, minute) -> {
            if (listener != null) {
                listener.onTimeChanged(hour, minute);
            }
        }, args.getInt("hour"), args.getInt("minute"), args.getBoolean("is24HourTime"));
    }
}
