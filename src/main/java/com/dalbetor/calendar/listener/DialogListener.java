/*
 * Callback contract for an asynchronous page fetch, delivered as one string.
 */
package com.dalbetor.calendar.listener;

/**
 * Receives the page an HtmlGrabTask fetched; the page is "" when the fetch failed.
 */
public interface DialogListener {

    void onPageFetched(String htmlPage);
}
