/*
 * A two-step callback around one provider send, where each step receives the payload as a string.
 */
package com.elvelia.and.base.tracker.provider;

/**
 * Receives a provider's payload around sending; AmoreTracker forwards onPostSending's data to the
 * collect server.
 */
public interface OnTrackerProviderListener {

    void onPreSending(String data);

    void onPostSending(String data);
}
