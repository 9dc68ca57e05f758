/*
 * Stand-in for Google Play services tasks: called with a task's result when it succeeds.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
