/*
 * Runs the SDK's start-up steps against one shared ThinkingAnalyticsSDK instance. It builds fresh
 * auto-track properties and system information, sets up the message store, may ask its worker for
 * old data, and resolves the login and distinct IDs. Under lockTrackStatus it then derives the
 * track status from stored flags. After that it decides on logging, applies each registered plugin
 * (flushing if there are any), logs a summary, routes the install-referrer and preset-template
 * actions, and finally notifies observers with the token.
 */
package cn.thinkingdata.analytics;

import android.os.Message;
import android.text.TextUtils;

import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.utils.TDLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public final class SdkInitRunnable implements Runnable {

    public final ThinkingAnalyticsSDK sdk;

    public SdkInitRunnable(ThinkingAnalyticsSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        this.sdk.mAutoTrackEventProperties = new JSONObject();
        this.sdk.mSystemInformation = cn.thinkingdata.analytics.data.l.a(this.sdk.mConfig.mContext, this.sdk.mConfig.getDefaultTimeZone());
        this.sdk.mEnableTrackOldData = this.sdk.mConfig.trackOldData();
        this.sdk.mMessages = cn.thinkingdata.analytics.data.g.a(this.sdk.mConfig.mContext);
        this.sdk.mMessages.a(this.sdk.getToken(), this.sdk.mStorageManager.a.get(7, false).booleanValue());

        // Old data is requested only when trackOldData is on and the config name is non-empty; the
        // message uses what 2 and carries the name as its object.
        if (this.sdk.mEnableTrackOldData) {
            String name = this.sdk.mConfig.getName();
            cn.thinkingdata.analytics.data.f worker = this.sdk.mMessages.a;
            if (!TextUtils.isEmpty(name)) {
                // Ask the worker to pick up data stored by older SDK versions
                Message message = Message.obtain();
                message.what = 2;
                message.obj = name;
                worker.b.sendMessage(message);
            }
        }
        this.sdk.getLoginId();
        this.sdk.getDistinctId();

        // Precedence is fixed: flag 7 true gives SAVE_ONLY, else flag 0 false gives PAUSE, else
        // flag 6 true gives STOP, else NORMAL. For example, 7=false, 0=true, 6=true yields STOP.
        // Other code reading mCurrentTrackStatus under the same lock sees one settled value.
        synchronized (this.sdk.lockTrackStatus) {
            if (this.sdk.mStorageManager.a.get(7, false).booleanValue()) {
                this.sdk.mCurrentTrackStatus = ThinkingAnalyticsSDK.TATrackStatus.SAVE_ONLY;
            } else if (!this.sdk.mStorageManager.a.get(0, false).booleanValue()) {
                this.sdk.mCurrentTrackStatus = ThinkingAnalyticsSDK.TATrackStatus.PAUSE;
            } else if (this.sdk.mStorageManager.a.get(6, false).booleanValue()){
                this.sdk.mCurrentTrackStatus = ThinkingAnalyticsSDK.TATrackStatus.STOP;
            } else {
                this.sdk.mCurrentTrackStatus = ThinkingAnalyticsSDK.TATrackStatus.NORMAL;
            }
        }

        if (this.sdk.mConfig.mEnableEncrypt) {
            cn.thinkingdata.analytics.encrypt.d.a(this.sdk.mConfig.getName(), this.sdk.mConfig);
        }

        // In normal mode logging is only enabled when the controller file exists
        boolean enableLog = true;
        // Outside normal mode enableLog stays true. A failed file check counts as disabled, and a
        // false result leaves the current log setting untouched because setEnableLog is only ever
        // called with true here.
        if (this.sdk.mConfig.isNormal()) {
            try {
                enableLog = new File("/storage/emulated/0/Download/ta_log_controller").exists();
            } catch (Exception e) {
                e.printStackTrace();
                enableLog = false;
            }
        }
        if (enableLog) {
            TDLog.setEnableLog(true);
        }

        ArrayList plugins = cn.thinkingdata.analytics.utils.plugin.c.a;
        int size = plugins.size();
        for (int i = 0; i < size; i++) {
            cn.thinkingdata.analytics.utils.plugin.c.a((cn.thinkingdata.analytics.utils.plugin.a_2) plugins.get(i), this.sdk);
        }
        // The list size is read again after all plugins were applied; flush runs only if at least
        // one plugin is registered.
        if (cn.thinkingdata.analytics.utils.plugin.c.a.size() > 0) {
            this.sdk.flush();
        }

        String mode = this.sdk.mConfig.getMode().name();
        String id = this.sdk.mConfig.mToken;
        // Only the token's last four characters are logged: "abcdef12" logs "ef12". A token of
        // four or fewer characters is logged whole, and an empty or null token is passed through
        // as it is.
        String appId = TextUtils.isEmpty(id) ? id : (id.length() > 4 ? id.substring(id.length() - 4) : id);
        TDLog.i("ThinkingAnalyticsSDK", "[ThinkingData] Info: ThinkingData SDK 3.3.6 initialize success with mode: " + mode + ", APP ID ends with: " + appId + ", server url: " + this.sdk.mConfig.getServerUrl());

        // Both routes receive the config name as appId; only the install-referrer route also gets
        // the context.
        TRouter.getInstance().build("/thingkingdata/install/referrer")
                .withAction("getInstallReferrer")
                .withString("appId", this.sdk.mConfig.getName())
                .withObject("context", this.sdk.mConfig.mContext)
                .navigation();

        TRouter.getInstance().build("/thingkingdata/preset/template")
                .withAction("triggerSdkInit")
                .withString("appId", this.sdk.mConfig.getName())
                .navigation();

        TDAnalyticsObservable.getInstance().onSdkInitCalled(this.sdk.mConfig.mToken);
    }
}
