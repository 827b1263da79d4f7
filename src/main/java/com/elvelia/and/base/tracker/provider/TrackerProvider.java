/*
 * Base for analytics providers. It holds the SDK object of type T, an interpreter that turns a
 * GADataModel into payloads of type S, the tracking type and the backlogging flag. Every public
 * hook is a no-op here, so a subclass overrides only the calls it supports, and calls to the
 * others do nothing.
 */
package com.elvelia.and.base.tracker.provider;

import android.os.Bundle;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;

import java.util.Map;

public abstract class TrackerProvider<T, S> {

    /**
     * May be null until a subclass calls setTracker, as InsiderTrackerProvider does in init.
     */
    private T tracker;
    protected OnTrackerProviderListener mOnTrackerProviderListener;
    protected AmoreTracker.TrackingType trackingType;

    protected TrackerInterpreter<S> mTrackerInterpreter;

    protected boolean enableBacklogging = false;

    public TrackerProvider(boolean enableBacklogging){
        this.enableBacklogging = enableBacklogging;

        // createInterpreter runs inside this constructor, before the subclass's own field
        // initializers and constructor body, so overrides must not depend on them.
        mTrackerInterpreter = createInterpreter();
    }

    public TrackerProvider(T tracker, boolean enableBacklogging){

        this.tracker = tracker;
        this.enableBacklogging = enableBacklogging;

        mTrackerInterpreter = createInterpreter();
    }

    protected abstract TrackerInterpreter<S> createInterpreter();

    public AmoreTracker.TrackingType getTrackingType(){
        return trackingType;
    }

    public T getTracker(){
        return tracker;
    }

    public void setTracker(T tracker){
        this.tracker = tracker;
    }

    public void setOnTrackerProviderSendingListener(OnTrackerProviderListener listener){
        mOnTrackerProviderListener = listener;
    }

    public void init(){

    }

    public void setPushSubscription(boolean isPushEnable) {

    }

    public void resetUserData(){

    }

    public void setUserData(GACommonUserData gaCommonUserData){

    }

    public void send(GADataModel gaDataModel){

    }

    public void send(){}

    public void send(Map<String, String> params){

    }
    public void send(String eventName){

    }

    public void send(String eventName, Bundle params){

    }

    public void setupWebView(WebView webView){

    }
}
