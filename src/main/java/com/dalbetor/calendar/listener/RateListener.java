/*
 * Callback contract that carries the fetch outcome as a single string.
 */
package com.dalbetor.calendar.listener;

/**
 * Receives the outcome of a RateFetchTask: "error" when the rates could not be fetched, otherwise
 * the number of rates stored.
 */
public interface RateListener {

    void onRateResult(String response);
}
