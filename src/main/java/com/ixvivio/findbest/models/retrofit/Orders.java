/*
 * Carries one order record as flat fields: mostly Strings, plus four String arrays and three
 * booleans, each exposed through a getter and setter that store and return values unchanged.
 * Nothing here validates, converts or relates the fields, so limits, counts, prices and dates stay
 * text and must be parsed by whoever uses them. No constructor is declared, so every String and
 * array starts null and every boolean starts false. NeedPush holds an instance of this class as
 * its order, and toString gives a one-line log form that covers only part of the fields.
 */
package com.ixvivio.findbest.models.retrofit;

public class Orders
{
    private String search_request;

    /**
     * The String arrays are kept by reference: setters store the caller's array and getters hand
     * back that same array, so edits to elements on either side show up in this object.
     */
    private String[] employers_device_id;

    /**
     * max_count_installs and count_installed are both Strings, so comparing them needs parsing
     * first; compared as text, "9".compareTo("10") is positive, so "9" sorts after "10".
     */
    private String max_count_installs;

    /**
     * state and moderated are free Strings, not enums, so this class does not enforce any set of
     * allowed values.
     */
    private String state;

    /**
     * limit_minute, limit_hour and limit_day are independent Strings, and nothing here enforces
     * any ordering or consistency between them.
     */
    private String limit_minute;

    /**
     * date_run and modified are plain Strings; no parsing or time-zone handling happens here.
     */
    private String date_run;

    private String[] employers_dates;

    private String limit_hour;

    private String count_money_r;

    /**
     * employers_token_google is one more array held by reference, and nothing here ties its length
     * to employers_device_id or to any other array.
     */
    private String[] employers_token_google;

    private String description_step1;

    private String owner_email;

    private String moderated;

    /**
     * equals and hashCode are not overridden, so two Orders instances with the same _id still
     * compare unequal and hash apart.
     */
    private String _id;

    /**
     * with_review, open_3_day and good_review_top are primitive booleans, so an absent value
     * cannot be told apart from false.
     */
    private boolean with_review;

    /**
     * Read and written only through getCPIUrl and setCPIUrl, whose names differ from the field
     * name, and left out of toString.
     */
    private String track_url;


    private String review_words;

    private String[] employers_third_day_device_id;

    private String name;

    private String limit_day;

    private String bundle;

    private boolean open_3_day;

    private String icon;

    private String count_open_third_day;

    private boolean good_review_top;

    private String __v;

    private String cutomer;

    private String modified;

    private String type_os;

    private String category;

    private String price_one_install;

    private String[] employers_review_device_id;

    private String count_installed;

    private String description_step2;
    /**
     * review_wish, like review_words and the two description_step fields, is free text with no
     * length or format limit here.
     */
    private String review_wish;

    /**
     * Held separately from price_one_install, and nothing here derives one from the other, so both
     * must be set explicitly.
     */
    private String price_one_install_employer;

    private String minutes_to_review;

    public String getDescription_step1() {
        return description_step1;
    }

    public void setDescription_step1(String description_step1) {
        this.description_step1 = description_step1;
    }

    public String getDescription_step2() {
        return description_step2;
    }

    public void setDescription_step2(String description_step2) {
        this.description_step2 = description_step2;
    }

    public String getReview_wish() {
        return review_wish;
    }

    public void setReview_wish(String review_wish) {
        this.review_wish = review_wish;
    }

    public String getSearch_request ()
    {
        return search_request;
    }

    public void setSearch_request (String search_request)
    {
        this.search_request = search_request;
    }

    public String[] getEmployers_device_id ()
    {
        return employers_device_id;
    }

    public void setEmployers_device_id (String[] employers_device_id)
    {
        this.employers_device_id = employers_device_id;
    }

    public String getMax_count_installs ()
    {
        return max_count_installs;
    }

    public void setMax_count_installs (String max_count_installs)
    {
        this.max_count_installs = max_count_installs;
    }

    public String getState ()
    {
        return state;
    }

    public void setState (String state)
    {
        this.state = state;
    }

    public String getLimit_minute ()
    {
        return limit_minute;
    }

    public void setLimit_minute (String limit_minute)
    {
        this.limit_minute = limit_minute;
    }

    public String getDate_run ()
    {
        return date_run;
    }

    public void setDate_run (String date_run)
    {
        this.date_run = date_run;
    }

    public String[] getEmployers_dates ()
    {
        return employers_dates;
    }

    public void setEmployers_dates (String[] employers_dates)
    {
        this.employers_dates = employers_dates;
    }

    public String getLimit_hour ()
    {
        return limit_hour;
    }

    public void setLimit_hour (String limit_hour)
    {
        this.limit_hour = limit_hour;
    }

    public String getCount_money_r ()
    {
        return count_money_r;
    }

    public void setCount_money_r (String count_money_r)
    {
        this.count_money_r = count_money_r;
    }

    public String[] getEmployers_token_google ()
    {
        return employers_token_google;
    }

    public void setEmployers_token_google (String[] employers_token_google)
    {
        this.employers_token_google = employers_token_google;
    }

    public String getOwner_email ()
    {
        return owner_email;
    }

    public void setOwner_email (String owner_email)
    {
        this.owner_email = owner_email;
    }

    public String getModerated ()
    {
        return moderated;
    }

    public void setModerated (String moderated)
    {
        this.moderated = moderated;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean getWith_review ()
    {
        return with_review;
    }

    public void setWith_review (boolean with_review)
    {
        this.with_review = with_review;
    }

    public String getReview_words ()
    {
        return review_words;
    }

    public void setReview_words (String review_words)
    {
        this.review_words = review_words;
    }

    public String[] getEmployers_third_day_device_id ()
    {
        return employers_third_day_device_id;
    }

    public void setEmployers_third_day_device_id (String[] employers_third_day_device_id)
    {
        this.employers_third_day_device_id = employers_third_day_device_id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getLimit_day ()
    {
        return limit_day;
    }

    public void setLimit_day (String limit_day)
    {
        this.limit_day = limit_day;
    }

    public String getBundle ()
    {
        return bundle;
    }

    public void setBundle (String bundle)
    {
        this.bundle = bundle;
    }

    public boolean getOpen_3_day ()
    {
        return open_3_day;
    }

    public void setOpen_3_day (boolean open_3_day)
    {
        this.open_3_day = open_3_day;
    }

    public String getIcon ()
    {
        return icon;
    }

    public void setIcon (String icon)
    {
        this.icon = icon;
    }

    public String getCount_open_third_day ()
    {
        return count_open_third_day;
    }

    public void setCount_open_third_day (String count_open_third_day)
    {
        this.count_open_third_day = count_open_third_day;
    }

    public boolean getGood_review_top ()
    {
        return good_review_top;
    }

    public void setGood_review_top (boolean good_review_top)
    {
        this.good_review_top = good_review_top;
    }

    public String get__v ()
    {
        return __v;
    }

    public void set__v (String __v)
    {
        this.__v = __v;
    }

    public String getCutomer ()
    {
        return cutomer;
    }

    public void setCutomer (String cutomer)
    {
        this.cutomer = cutomer;
    }

    public String getModified ()
    {
        return modified;
    }

    public void setModified (String modified)
    {
        this.modified = modified;
    }

    public String getType_os ()
    {
        return type_os;
    }

    public void setType_os (String type_os)
    {
        this.type_os = type_os;
    }

    public String getCategory ()
    {
        return category;
    }

    public void setCategory (String category)
    {
        this.category = category;
    }

    public String getPrice_one_install ()
    {
        return price_one_install;
    }

    public void setPrice_one_install (String price_one_install)
    {
        this.price_one_install = price_one_install;
    }

    public String getPrice_one_install_employer() {
        return price_one_install_employer;
    }

    public void setPrice_one_install_employer(String price_one_install_employer) {
        this.price_one_install_employer = price_one_install_employer;
    }

    public String[] getEmployers_review_device_id ()
    {
        return employers_review_device_id;
    }

    public void setEmployers_review_device_id (String[] employers_review_device_id)
    {
        this.employers_review_device_id = employers_review_device_id;
    }

    public String getCount_installed ()
    {
        return count_installed;
    }

    public void setCount_installed (String count_installed)
    {
        this.count_installed = count_installed;
    }

    @Override
    public String toString()
    {
        // Lists 29 of the 37 fields. It leaves out track_url, review_words, good_review_top,
        // description_step1, description_step2, review_wish, price_one_install_employer and
        // minutes_to_review. The four arrays print as type and hash code rather than their
        // elements, because arrays inherit Object.toString.
        return "ClassPojo [search_request = "+search_request+", employers_device_id = "+employers_device_id+", max_count_installs = "+max_count_installs+", state = "+state+", limit_minute = "+limit_minute+", date_run = "+date_run+", employers_dates = "+employers_dates+", limit_hour = "+limit_hour+", count_money_r = "+count_money_r+", employers_token_google = "+employers_token_google+", owner_email = "+owner_email+", moderated = "+moderated+", _id = "+_id+", with_review = "+with_review+", employers_third_day_device_id = "+employers_third_day_device_id+", name = "+name+", limit_day = "+limit_day+", bundle = "+bundle+", open_3_day = "+open_3_day+", icon = "+icon+", count_open_third_day = "+count_open_third_day+", __v = "+__v+", cutomer = "+cutomer+", modified = "+modified+", type_os = "+type_os+", category = "+category+", price_one_install = "+price_one_install+", employers_review_device_id = "+employers_review_device_id+", count_installed = "+count_installed+"]";
    }

    public String getCPIUrl() {
        return track_url;
    }

    public void setCPIUrl(String track_url) {
        this.track_url = track_url;
    }

    /**
     * Returns the raw String. A caller treating it as a duration must parse it and handle null,
     * which is the value until setMinutes_to_review runs.
     */
    public String getMinutes_to_review() {
        return minutes_to_review;
    }

    public void setMinutes_to_review(String minutes_to_review) {
        this.minutes_to_review = minutes_to_review;
    }
}
