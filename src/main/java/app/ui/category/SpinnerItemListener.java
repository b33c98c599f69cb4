/*
 * Reacts to selections in AttributeBottomSheet's dropdown. It records the chosen label in static
 * and session state and rejects the prompt row and the "null" marker with a toast. Otherwise it
 * reports the value through the sheet's listener and closes the sheet.
 */
package app.ui.category;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import app.state.AppSession;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final AttributeBottomSheet sheet;


    public SpinnerItemListener(AttributeBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Spinner dropdownSpinner = sheet.dropdownSpinner;
        // The value is read from the spinner's selected position, not from i. It is stored in
        // dropdownValue, which AttributeBottomSheet uses to restore the choice next time.
        AttributeBottomSheet.selectedDropdownValue = dropdownSpinner.getItemAtPosition(dropdownSpinner.getSelectedItemPosition()).toString();
        AppSession.instance.dropdownValue = AttributeBottomSheet.selectedDropdownValue;
        // Acts only while the dropdown layout is visible; the value is still recorded when it is
        // not.
        if (sheet.dropdownLayout.getVisibility() == View.VISIBLE) {
            // Index 0 holds the prompt "Select the " + attributeName, so picking it, e.g. "Select
            // the Size", shows a toast and keeps the sheet open.
            if (AttributeBottomSheet.selectedDropdownValue.equals("Select the " + sheet.attributeName) || AttributeBottomSheet.selectedDropdownValue.equals("null")) {
                Toast.makeText(sheet.getActivity(), "No values is selected", Toast.LENGTH_LONG).show();
            } else {
                sheet.listener.onDropdownSelected(AttributeBottomSheet.selectedDropdownValue, sheet.attributeName, AttributeBottomSheet.selectedAttributeName, AttributeBottomSheet.selectedAttributePosition);
                sheet.dismissSheet();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
