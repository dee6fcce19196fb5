package com.easemob.redpacketsdk.utils;

import java.util.UUID;

/**
 * Stand-in for the red-packet SDK's preference store, which can't be had: a device id made once per process and
 * no payment token (nobody is signed in to a payment service here).
 */
public class RPPreferenceManager {

    private static final RPPreferenceManager instance = new RPPreferenceManager();

    private final String deviceId = UUID.randomUUID().toString();

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRPToken() {
        return "";
    }
}
