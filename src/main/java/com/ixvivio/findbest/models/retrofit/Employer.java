/*
 * Holds one profile record as plain fields, each read and written through its own getter and
 * setter, with no checks, defaults or derived values. Every value is a String except
 * installed_app_bundles, which is a String array. No constructor is declared, so the implicit
 * no-argument one leaves every field null until a setter runs. toString joins part of the fields
 * into one line for logging.
 */
package com.ixvivio.findbest.models.retrofit;

public class Employer
{
    private String nick_name;
    /**
     * min_transfer, count_money_r and commission are Strings like the rest, so a caller doing
     * arithmetic must parse them and cope with null or non-numeric text.
     */
    private String min_transfer;
    private String count_money_r;
    private String commission;
    private String type_os;

    private String google_user_id;

    private String _id;

    private String photo_url;

    private String __v;

    private String device_id;

    /**
     * The array reference is stored and returned as given, not copied, so changing its elements
     * through either accessor changes this object's state.
     */
    private String[] installed_app_bundles;

    private String modified;

    private String country;

    public String getMin_transfer() {
        return min_transfer;
    }

    public void setMin_transfer(String min_transfer) {
        this.min_transfer = min_transfer;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getNick_name ()
    {
        return nick_name;
    }

    public void setNick_name (String nick_name)
    {
        this.nick_name = nick_name;
    }

    public String getType_os ()
    {
        return type_os;
    }

    public void setType_os (String type_os)
    {
        this.type_os = type_os;
    }

    public String getGoogle_user_id ()
    {
        return google_user_id;
    }

    public void setGoogle_user_id (String google_user_id)
    {
        this.google_user_id = google_user_id;
    }

    public String get_id()
    {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPhoto_url ()
    {
        return photo_url;
    }

    public void setPhoto_url (String photo_url)
    {
        this.photo_url = photo_url;
    }

    public String get__v ()
    {
        return __v;
    }

    public void set__v (String __v)
    {
        this.__v = __v;
    }

    public String getDevice_id ()
    {
        return device_id;
    }

    public void setDevice_id (String device_id)
    {
        this.device_id = device_id;
    }

    public String[] getInstalled_app_bundles ()
    {
        return installed_app_bundles;
    }

    public void setInstalled_app_bundles (String[] installed_app_bundles)
    {
        this.installed_app_bundles = installed_app_bundles;
    }

    public String getModified ()
    {
        return modified;
    }

    public void setModified (String modified)
    {
        this.modified = modified;
    }

    public String getCountry ()
    {
        return country;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    @Override
    public String toString()
    {
        // Leaves out min_transfer, count_money_r and commission. It prints installed_app_bundles
        // as the array's type and hash code, not its elements, because Java arrays do not override
        // toString.
        return "ClassPojo [nick_name = "+nick_name+", type_os = "+type_os+", google_user_id = "+google_user_id+", _id = "+_id+", photo_url = "+photo_url+", __v = "+__v+", device_id = "+device_id+", installed_app_bundles = "+installed_app_bundles+", modified = "+modified+", country = "+country+"]";
    }

    public String getCount_money_r() {
        return count_money_r;
    }

    public void setCount_money_r(String count_money_r) {
        this.count_money_r = count_money_r;
    }
}
