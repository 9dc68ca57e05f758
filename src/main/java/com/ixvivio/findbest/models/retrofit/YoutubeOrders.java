/*
 * Holds one record of String values with plain getters and setters and no validation, conversion
 * or constructor, so every field starts null. id_youtube is reachable through two accessor pairs,
 * getId_youtube/setId_youtube and getId/setId, and both pairs read and write that same field. The
 * class does not override toString, equals or hashCode, so it logs and compares by identity.
 */
package com.ixvivio.findbest.models.retrofit;

public class YoutubeOrders {
    private String id_youtube;

    private String site_name;

    /**
     * _id is a separate field from id_youtube, and setting one never changes the other.
     */
    private String _id;

    /**
     * is_search, to_browser and is_need_like are Strings rather than booleans, so callers decide
     * what text counts as true and must handle null.
     */
    private String is_search;

    private String pagination;

    private String description;

    private String name;

    private String replay_count;

    private String count_earning_employer_r;

    private String url;

    /**
     * seconds_count, replay_count and count_earning_employer_r are Strings too and need parsing
     * before any arithmetic. Integer.parseInt on null or on text like "abc" throws
     * NumberFormatException.
     */
    private String seconds_count;

    private String icon;

    private String to_browser;

    private String is_need_like;

    public String getTo_browser() {
        return to_browser;
    }

    public void setTo_browser(String to_browser) {
        this.to_browser = to_browser;
    }

    public String getPagination() {
        return pagination;
    }

    public void setPagination(String pagination) {
        this.pagination = pagination;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getId_youtube() {
        return id_youtube;
    }

    public void setId_youtube(String id_youtube) {
        this.id_youtube = id_youtube;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public String getIs_search ()
    {
        return is_search;
    }

    public void setIs_search (String is_search)
    {
        this.is_search = is_search;
    }

    public String getId ()
    {
        return id_youtube;
    }

    /**
     * Writes id_youtube, so a later getId_youtube also returns this value; whichever of setId and
     * setId_youtube runs last wins.
     */
    public void setId (String id)
    {
        this.id_youtube = id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getIcon ()
    {
        return icon;
    }

    public void setIcon (String icon)
    {
        this.icon = icon;
    }

    public String getCount_earning_employer_r ()
    {
        return count_earning_employer_r;
    }

    public void setCount_earning_employer_r (String count_earning_employer_r)
    {
        this.count_earning_employer_r = count_earning_employer_r;
    }

    public String getUrl ()
    {
        return url;
    }

    public void setUrl (String url)
    {
        this.url = url;
    }

    public String getSeconds_count() {
        return seconds_count;
    }

    public void setSeconds_count(String seconds_count) {
        this.seconds_count = seconds_count;
    }

    public String getReplay_count() {
        return replay_count;
    }

    public void setReplay_count(String replay_count) {
        this.replay_count = replay_count;
    }

    public String getIs_need_like() {
        return is_need_like;
    }

    public void setIs_need_like(String is_need_like) {
        this.is_need_like = is_need_like;
    }
}
