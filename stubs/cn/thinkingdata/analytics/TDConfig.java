package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

/**
 * Stand-in for the ThinkingData instance configuration.
 */
public class TDConfig {

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }

    public final Context mContext;
    public final String mToken;
    public boolean mEnableEncrypt;
    public boolean mTrackOldData = true;
    private final String mName;
    private final String mServerUrl;
    private final ModeEnum mMode;
    private final TimeZone mDefaultTimeZone = TimeZone.getDefault();

    public TDConfig(Context context, String token, String name, String serverUrl, ModeEnum mode) {
        this.mContext = context;
        this.mToken = token;
        this.mName = name;
        this.mServerUrl = serverUrl;
        this.mMode = mode;
    }

    public String getName() {
        return mName;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    public boolean isNormal() {
        return mMode == ModeEnum.NORMAL;
    }

    public TimeZone getDefaultTimeZone() {
        return mDefaultTimeZone;
    }

    public boolean trackOldData() {
        return mTrackOldData;
    }
}
