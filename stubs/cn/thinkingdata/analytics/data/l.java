package cn.thinkingdata.analytics.data;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for ThinkingData's system information: the device and app properties sent with events.
 */
public final class l {

    public final JSONObject a = new JSONObject();

    public static l a(Context context, TimeZone timeZone) {
        l information = new l();
        try {
            // Five properties only; the real SDK also sends others, such as #app_version.
            information.a.put("#os", "Android")
                    .put("#os_version", Build.VERSION.RELEASE)
                    .put("#device_model", Build.MODEL)
                    .put("#bundle_id", context.getPackageName())
                    .put("#zone_offset", timeZone.getOffset(System.currentTimeMillis()) / 3600000.0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return information;
    }
}
