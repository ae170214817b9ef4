/*
 * Handles the reply to an activation request. On a 200 code it stores any returned cid through
 * SdkUtils.saveConfig and marks the device active in the "config" preferences. After a network
 * failure, a non-200 code or a JSON error it likewise goes on to sdk.requestInit, so
 * initialization follows activation in each of these cases.
 */
package login;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendenia.sdk.LGSDK;
import com.abc.def.okhttp.OkHttpException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateCallback implements ResponseCallback {

    public final LGSDK sdk;

    public ActivateCallback(LGSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFailure(OkHttpException error) {
        sdk.requestInit();
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("cid")) {
                    String cid = data.getString("cid");
                    Map<String, String> map = new HashMap<>();
                    map.put("cId", cid);
                    SdkUtils.saveConfig(sdk.mActivity, map, "1");
                }
                SharedPreferences config = sdk.mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = config.edit();
                editor.putBoolean("active", true);
                // commit writes the flag synchronously, so it is stored before requestInit runs
                // below.
                editor.commit();
            }
            sdk.requestInit();
        } catch (JSONException e) {
            e.printStackTrace();
            sdk.requestInit();
        }
    }

}
