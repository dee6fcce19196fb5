package com.easemob.redpacketsdk.callback;

/**
 * Stand-in for the red-packet SDK's pay-settings callback, which can't be had (SettingPresenter reports to it).
 */
public interface SettingCallback {

    void onError(String code, String message);
}
