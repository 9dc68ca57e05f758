/*
 * An account answer: a response string, the employer, commission and minimum transfer as strings,
 * and two can_show flags, all exposed through getters only.
 */
package com.ixvivio.findbest.models.retrofit;

public class MyInfoModel {
    private String response;
    private Employer employer;
    private String commission;
    private String min_transfer;
    /**
     * Primitive booleans default to false when left unset, while the String fields stay null.
     */
    private boolean can_show_vungle;
    private boolean can_show_upmob;

    public String getResponse() {
        return response;
    }

    public Employer getEmployer() {
        return employer;
    }

    public String getCommission() {
        return commission;
    }

    public String getMin_transfer() {
        return min_transfer;
    }

    public boolean getCan_show_vungle() {
        return can_show_vungle;
    }

    public boolean getCan_show_upmob() {
        return can_show_upmob;
    }
}
