/*
 * Shows the customer's saved addresses in a dialog, from which a row goes to the order summary or
 * into the address editor. onCreateView builds the list, shows a loading dialog and, when a
 * network is present, starts the address request for AppSession.instance.userId with this fragment
 * as callback. onSuccess2 turns the reply into AddressModel rows, keeps the raw array in
 * AppSession.instance.customerAddresses and attaches an AddressCardAdapter. Its row actions either
 * write into OrderSummeryActivity or start EditAddressActivity. An empty list, an error reply, a
 * parse failure and onError each hide the loading dialog and close the popup.
 */
package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.EditAddressActivity;
import com.Syvelix.UserApp.Activity.OrderSummeryActivity;
import com.Syvelix.UserApp.R;

import app.adapter.AddressCardAdapter;
import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.model.AddressModel;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressPopupFragment extends DialogFragment implements TaggedCallback {
    public RecyclerView recyclerView;
    /**
     * Filled only in onSuccess2 and read by adapter position in both row actions, so its order has
     * to stay in step with the adapter built from it.
     */
    public ArrayList<AddressModel> addressModelList;
    public AddressCardAdapter addressCardAdapter;
    /**
     * Created in onCreateView; hideProgress dereferences it, so nothing may call hideProgress
     * before the view is created.
     */
    public LoadingDialog lodingDialog;
    /**
     * Stays hidden until onSuccess2 has built a non-empty list, although its click handler is
     * attached in onCreateView either way.
     */
    public TextView addAddress;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_popup_fragemnt, container, false);
        recyclerView = view.findViewById(R.id.address_recycle);
        addAddress = view.findViewById(R.id.add_address);
        addAddress.setVisibility(View.GONE);
        lodingDialog = new LoadingDialog(getActivity());
        // Colour 0 is fully transparent, so only the dialog's own content is drawn over the
        // screen.
        lodingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!lodingDialog.isShowing()) {
            lodingDialog.show();
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addressModelList = new ArrayList<>();
        addressModelList.clear();

        String EMAIL_PATTERN = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);

        // If getActivity() returns null or the service lookup fails, the exception is caught and
        // the device is treated as offline.
        Context context = getActivity();
        boolean connected = false;
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the presence of an active network is tested, not whether it can reach the
            // server.
            if (connectivityMgr.getActiveNetworkInfo() != null)
                connected = true;
            else
                connected = false;
        } catch (Exception e) {
            connected = false;
        }

        if (connected == true) {
            String getCuatomerAddressUrl = ApiUrls.customerAddressUrl + AppSession.instance.userId;

            if (!lodingDialog.isShowing()) {
                lodingDialog.show();
            }
            // The holder is not stored. The tag given here has to equal the "getCustomerAddress"
            // case in onSuccess2, since that switch has no other case.
            ApiRequestHolder apiRequestHolder = new ApiRequestHolder(getActivity(), this, "getCustomerAddress", getCuatomerAddressUrl);
        } else {
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            // Offline, the popup stays open with an empty list and the add link hidden; only the
            // toast and the progress dialog change.
            hideProgress();
        }
        addAddress.setOnClickListener(new AddAddressClickListener(this));
        return view;
    }

    @Override
    public void onSuccess2(String response, String tag) {
        // Replies under any other tag fall through the switch without hiding the progress dialog.
        switch (tag) {
            case "getCustomerAddress":
                try {
                    JSONObject responseobject = new JSONObject(response);
                    // Success is decided by the "message" text, compared ignoring case, so
                    // "SUCCESS" also passes.
                    String code = responseobject.getString("message");
                    if (code.equalsIgnoreCase("Success")) {
                        // Stored in the shared session before any row is parsed, so the session
                        // holds the new array even if parsing fails below.
                        AppSession.instance.customerAddresses = responseobject.getJSONArray("data");
                        if (AppSession.instance.customerAddresses.length() == 0) {
                            hideProgress();
                            dismiss();
                        } else {
                            // Every key read below must exist, since getString throws on a missing
                            // one. The catch then drops the rest: rows added so far stay in
                            // addressModelList, no adapter is set, the progress dialog is hidden
                            // and the popup dismissed.
                            for (int k = 0; k < AppSession.instance.customerAddresses.length(); k++) {
                                JSONObject object = AppSession.instance.customerAddresses.getJSONObject(k);
                                String id = object.getString("id");
                                String customer_id = object.getString("customer_id");
                                String name = object.getString("name");
                                String mobile_number = object.getString("mobile_number");
                                String alternative_mobile_number = object.getString("alternative_mobile_number");
                                String type = object.getString("type");
                                String address = object.getString("address");
                                String city = object.getString("city");
                                String state_id = object.getString("state_id");
                                String country_id = object.getString("country_id");
                                String postal_code = object.getString("postal_code");
                                String landmark = object.getString("landmark");
                                String is_default = object.getString("is_default");
                                String distrinct_id = object.getString("distrinct_id");
                                String latitude = object.getString("latitude");
                                String longitude = object.getString("longitude");
                                // The constructor takes landmark and postal_code before state_id,
                                // and is_default after distrinct_id, so its argument order differs
                                // from the order the keys are read.
                                addressModelList.add(new AddressModel(id, customer_id, name, mobile_number, alternative_mobile_number, type, address, city, landmark, postal_code, state_id, country_id, distrinct_id, is_default, latitude, longitude));
                            }
                            // Built only after every row has parsed, so a partly parsed list is
                            // never shown.
                            addressCardAdapter = new AddressCardAdapter(getActivity(), addressModelList);
                            recyclerView.setAdapter(addressCardAdapter);
                            addAddress.setVisibility(View.VISIBLE);
                            hideProgress();
                            addressCardAdapter.editListener = addressCardAdapter.deleteListener = new AddressCardAdapter.AddressActionListener() {
                                @Override
                                public void onAddressEdit(int position) {
                                    // position indexes addressModelList directly, so it must lie
                                    // within the list the adapter was built from.
                                    AddressModel addressModel = addressModelList.get(position);
                                    // The pick is written to static state on OrderSummeryActivity.
                                    // showAddress gets thirteen fields, everything but id,
                                    // customerId and isDefault.
                                    OrderSummeryActivity.selectedAddressId = addressModel.id;
                                    OrderSummeryActivity.showAddress(addressModel.name, addressModel.type, addressModel.address, addressModel.landmark, addressModel.city, addressModel.postalCode, addressModel.mobileNumber, addressModel.alternativeMobileNumber, addressModel.countryId, addressModel.stateId, addressModel.districtId, addressModel.latitude, addressModel.longitude);
                                    dismiss();
                                }

                                @Override
                                public void onAddressDelete(int position) {
                                    // The popup closes first, then the row's fields are handed to
                                    // EditAddressActivity.
                                    dismiss();
                                    AppSession.instance.addressFormCaller = "order summery";

                                    // The extras come from the tapped row.
                                    AddressModel addressModel = addressModelList.get(position);
                                    // Started from the application context; latitude and longitude
                                    // are not passed, unlike in onAddressEdit.
                                    Intent intent = new Intent(getActivity().getApplication(), EditAddressActivity.class);
                                    intent.putExtra("e_address_id", addressModel.id);
                                    intent.putExtra("e_customer_id", addressModel.customerId);
                                    intent.putExtra("e_name", addressModel.name);
                                    intent.putExtra("e_mobile_number", addressModel.mobileNumber);
                                    intent.putExtra("e_alternative_mobile_number", addressModel.alternativeMobileNumber);
                                    intent.putExtra("e_type", addressModel.type);
                                    intent.putExtra("e_address", addressModel.address);
                                    intent.putExtra("e_city", addressModel.city);
                                    intent.putExtra("e_landmark", addressModel.landmark);
                                    intent.putExtra("e_postal_code", addressModel.postalCode);
                                    intent.putExtra("e_state_id", addressModel.stateId);
                                    intent.putExtra("e_country_id", addressModel.countryId);
                                    intent.putExtra("e_distrinct_id", addressModel.districtId);
                                    intent.putExtra("e_is_default", addressModel.isDefault);
                                    startActivity(intent);
                                }
                            };
                        }
                    } else {
                        // Any message other than Success reaches here. A missing "status" key
                        // throws into the catch, which still closes the popup.
                        String status = responseobject.getString("status");
                        // The server message is toasted only when status is "false"; the popup
                        // closes either way.
                        if (status.equalsIgnoreCase("false")) {
                            String err_code = responseobject.getString("message");
                            if (err_code.equalsIgnoreCase("Internal Server Error"))
                                Toast.makeText(getActivity(), err_code, Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(), err_code, Toast.LENGTH_LONG).show();
                        }
                        hideProgress();
                        dismiss();
                    }
                } catch (Exception e) {
                    // Also reached on an unparsable body or a missing "message" key, so these
                    // paths also end with the popup closed.
                    e.printStackTrace();
                    hideProgress();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onError(int error, String errorJson, String tag) {
        // The tag and error code are not consulted, and errorJson must be non-null since
        // equalsIgnoreCase is called on it.
        Log.e("OMG", "getCustomerAddress FailureJson == " + errorJson);
        dismiss();
        // A toast appears only when the error text is "Internal Server Error" in any letter case;
        // otherwise the popup closes silently.
        if (errorJson.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), errorJson, Toast.LENGTH_LONG).show();
        }
        hideProgress();
    }

    public final void hideProgress(){
        if (lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }
}
