package app.ui.category;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Opens a date picker limited to past dates and writes the chosen date
 * into the date-of-birth field.
 */
public class DatePickerClickListener implements View.OnClickListener {

    public final SignUpFragment bookingFragment;

    public DatePickerClickListener(SignUpFragment customTab) {
        this.bookingFragment = customTab;
    }

    @Override
    public void onClick(View v) {

        bookingFragment.hideKeyboard();

        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        // Year, zero-based month and day go into these fields and are passed unchanged to the
        // dialog, which also expects a zero-based month.
        bookingFragment.retryCount = c.get(Calendar.YEAR);
        bookingFragment.attemptCount = c.get(Calendar.MONTH);
        bookingFragment.pendingRequestCode = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        bookingFragment.dobPickerDialog = new DatePickerDialog(bookingFragment.getActivity(), new DatePickerDialog.OnDateSetListener() {

            // called when the user sets a date
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                // selectedMonth is zero-based, hence +1. Day 5 with selectedMonth 2 gives "5-3-"
                // plus the year, with no leading zeros.
                bookingFragment.dobInput.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                bookingFragment.dobInput.setFocusable(true);
                bookingFragment.dobInput.setCursorVisible(true);
                bookingFragment.dobPickerDialog.dismiss();
            }
        }, bookingFragment.retryCount, bookingFragment.attemptCount, bookingFragment.pendingRequestCode);

        // Capping at the current moment keeps future dates out of reach for a date of birth.
        bookingFragment.dobPickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        bookingFragment.dobPickerDialog.show();
    }
}
