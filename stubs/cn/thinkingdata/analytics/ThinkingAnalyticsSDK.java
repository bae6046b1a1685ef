package cn.thinkingdata.analytics;

import android.os.Message;
import android.util.SparseArray;

import cn.thinkingdata.analytics.data.g;
import cn.thinkingdata.analytics.data.l;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData analytics instance: the state that SdkInitRunnable sets up.
 */
public class ThinkingAnalyticsSDK {

    public enum TATrackStatus {
        PAUSE,
        STOP,
        SAVE_ONLY,
        NORMAL
    }

    /** The instance's stored switches, by flag number. */
    public static final class StorageManager {
        public final SparseArray<Boolean> a = new SparseArray<Boolean>();
    }

    public final TDConfig mConfig;
    public final StorageManager mStorageManager = new StorageManager();
    public final Object lockTrackStatus = new Object();
    public JSONObject mAutoTrackEventProperties;
    public l mSystemInformation;
    public boolean mEnableTrackOldData;
    public g mMessages;
    public TATrackStatus mCurrentTrackStatus;
    private String mLoginId;
    private String mDistinctId;

    public ThinkingAnalyticsSDK(TDConfig config) {
        this.mConfig = config;
    }

    public String getToken() {
        return mConfig.mToken;
    }

    /** Null until a user signs in; this stand-in has no sign-in call. */
    public synchronized String getLoginId() {
        return mLoginId;
    }

    /** A random id made on first use, kept for the instance. */
    public synchronized String getDistinctId() {
        // Kept only in memory here, so each instance and launch gets a new id; the real SDK saves
        // it on the device.
        if (mDistinctId == null) {
            mDistinctId = UUID.randomUUID().toString();
        }
        return mDistinctId;
    }

    /** Asks the message worker to send this token's data (message 1). */
    public void flush() {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = getToken();
        mMessages.a.b.sendMessage(message);
    }
}
