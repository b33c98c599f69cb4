/*
 * Builds an address record from sixteen string arguments, copying several of them into two fields
 * each so that screens can read one value under either name. Nothing is parsed; latitude and
 * longitude stay text.
 */
package app.model;

/**
 * A saved address (AddressListActivity, AddressPopupActivity, AddressPopupFragment and their
 * adapters). id and addressId hold the address id; phone the mobile number; street the address
 * line; state the state id; pincode the postal code.
 */
public class AddressModel {
    public String id;
    public String addressId;
    public String customerId;
    public String name;
    public String mobileNumber;
    /**
     * phone starts as a copy of mobileNumber, but the two are separate fields, so reassigning one
     * later does not change the other.
     */
    public String phone;
    public String alternativeMobileNumber;
    public String type;
    public String address;
    public String street;
    public String city;
    public String landmark;
    public String postalCode;
    public String pincode;
    public String stateId;
    public String state;
    public String countryId;
    public String districtId;
    public String isDefault;
    public String latitude;
    public String longitude;

    /**
     * Five pairs are filled from one argument each: id/addressId, mobileNumber/phone,
     * address/street, postalCode/pincode and stateId/state. For example, a postalCode of "123456"
     * ends up in both postalCode and pincode.
     */
    public AddressModel(String id, String customerId, String name, String mobileNumber,
                        String alternativeMobileNumber, String type, String address, String city, String landmark,
                        String postalCode, String stateId, String countryId, String districtId, String isDefault,
                        String latitude, String longitude) {
        this.id = id;
        this.addressId = id;
        this.customerId = customerId;
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.phone = mobileNumber;
        this.alternativeMobileNumber = alternativeMobileNumber;
        this.type = type;
        this.address = address;
        this.street = address;
        this.city = city;
        this.landmark = landmark;
        this.postalCode = postalCode;
        this.pincode = postalCode;
        this.stateId = stateId;
        this.state = stateId;
        this.countryId = countryId;
        this.districtId = districtId;
        this.isDefault = isDefault;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
