/*
 * The base for providers that take bundles rather than interpreted events; a subclass only has to
 * implement send.
 */
package com.elvelia.and.base.tracker.provider;

import android.os.Bundle;

/**
 * A provider that receives the bundles of AmoreTracker.sendUserBehaviorData instead of tracking
 * events. It has no tracker and does no backlogging.
 */
public abstract class UserBehaviorProvider extends TrackerProvider {

    public UserBehaviorProvider() {
        super(false);
    }

    public abstract void send(Bundle trackerPacket);
}
