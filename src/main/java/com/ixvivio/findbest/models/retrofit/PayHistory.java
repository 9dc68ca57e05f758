/*
 * Wraps an array of Pay entries held in a field named data.
 */
package com.ixvivio.findbest.models.retrofit;

public class PayHistory {
    private Pay[] data;

    public Pay[] getData() {
        return data;
    }
}
