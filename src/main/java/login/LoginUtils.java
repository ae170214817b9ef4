/*
 * Shared helpers for the login SDK: saving purchases as JSON in preferences, deriving and storing
 * a device key, and assembling and signing request parameters. fillParams gathers device, app and
 * channel fields into a RequestParams, and sign turns those values into an MD5 signature.
 * buildDeviceKey produces the device key, which is kept AES-encrypted as hex both in the "uukey"
 * preference and in onekey.txt under getStorageDir. readOneKey reads it back, and fillParams sends
 * the MD5 of the plain key as openUdid.
 */
package login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Dimension;

import com.fendenia.sdk.LGSDK;
import com.abc.def.model.GPLocalPurchases;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class LoginUtils {
    public static Activity activity;
    public static View view;
    public static String imageName;

    /**
     * Serialises the purchases with Gson and stores them under "purchases" in the private
     * "purchase" preferences. commit writes synchronously, so the data is on disk when this
     * returns.
     */
    public static void savePurchases(Context context, GPLocalPurchases purchases) {
        SharedPreferences preferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String content = gson.toJson(purchases);
        editor.putString("purchases", content);
        editor.commit();
    }

    /**
     * Returns null when nothing has been saved; otherwise Gson rebuilds the object from the JSON
     * written by savePurchases.
     */
    public static GPLocalPurchases loadPurchases(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
        String purchases = preferences.getString("purchases", null);
        if (purchases != null) {
            Gson gson = new Gson();
            return gson.fromJson(purchases, GPLocalPurchases.class);
        }
        return null;
    }

    /**
     * Returns the plain device key and keeps onekey.txt in step with a key freshly built for this
     * device. If the file exists, its text is compared with the fresh encrypted key. On a mismatch
     * the file is replaced and the fresh key is decrypted; otherwise the file's key is decrypted,
     * both through SdkUtils.aesDecrypt. A missing file is written and the unencrypted key is built
     * and returned. An IOException gives null.
     */
    public static String readOneKey(Context context) {
        String filePath = LoginUtils.getStorageDir(context) + "/onekey.txt";
        File keyFile = new File(filePath);
        if (keyFile.exists()) {
            BufferedReader in = null;
            try {
                StringBuffer str = new StringBuffer();
                FileInputStream fis = new FileInputStream(keyFile);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                in = new BufferedReader(isr);
                int ch;
                while ((ch = in.read()) > -1) {
                    str.append((char) ch);
                }
                in.close();
                String file_key = str.toString();
                String key = buildDeviceKey(context, true);
                // The preference is refreshed with the current encrypted key on every read,
                // whichever branch follows.
                SdkUtils.putPreference(context, "uukey", key);
                // A mismatch means the stored text no longer equals the key built from this device
                // now; the current key wins and replaces the file.
                if (!file_key.equals(key)) {
                    File file = null;
                    file = new File(getStorageDir(context) + "/" + "onekey.txt");
                    if (file != null && file.exists() && file.isFile()) {
                        file.delete(); // 删除原文件
                    }
                    writeOneKey(key, context);
                    return new String(SdkUtils.aesDecrypt(SdkUtils.hexToBytes(key), ApiConfig.deviceKeySecret.getBytes()));
                }
                return new String(SdkUtils.aesDecrypt(SdkUtils.hexToBytes(file_key), ApiConfig.deviceKeySecret.getBytes()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String openUdid = buildDeviceKey(context, true);
            SdkUtils.putPreference(context, "uukey", openUdid);
            writeOneKey(openUdid, context);
            // The plain key is built again rather than decrypting the value just written.
            return buildDeviceKey(context, false);
        }
        return null;
    }


    //中文字符串转码
    public static String urlEncode(String string) {
        // Null or empty input gives "", and so does any encoding failure.
        if (string == null || string.equals("")) return "";
        try {
            // Re-decodes the default-charset bytes as UTF-8; with a UTF-8 default charset this
            // leaves the string unchanged.
            string = new String(string.getBytes(), "UTF-8");
            return URLEncoder.encode(string, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Builds the key text from ANDROID_ID, the build serial, the literal "35" and a sum of
     * build-field length digits. With is_encrypt set, it encrypts that text with AES under
     * ApiConfig.deviceKeySecret and returns uppercase hex; otherwise it returns the text as is.
     */
    public static String buildDeviceKey(Context context, boolean is_encrypt) {
        // Concatenating with "" turns a null ANDROID_ID into the text "null" instead of failing.
        String m_szDevIDShort = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            serial = Build.SERIAL; //唯一的序列号
        }
        // build fields folded one after another into a number appended to "35"
        int sum = Build.BOARD.length() % 10;
        // Each term is the last digit of a field's length: a 7-character BRAND adds 7, and a
        // 12-character MODEL adds 2.
        sum += Build.BRAND.length() % 10;
        sum += Build.CPU_ABI.length() % 10;
        sum += Build.DEVICE.length() % 10;
        sum += Build.DISPLAY.length() % 10;
        sum += Build.HOST.length() % 10;
        sum += Build.ID.length() % 10;
        sum += Build.MANUFACTURER.length() % 10;
        sum += Build.MODEL.length() % 10;
        sum += Build.PRODUCT.length() % 10;
        sum += Build.TAGS.length() % 10;
        sum += Build.TYPE.length() % 10;
        // USER is the thirteenth field, so the number after "35" ranges from 0 to 117; a total of
        // 40 gives the suffix "3540".
        String key = m_szDevIDShort + serial + "35" + (Build.USER.length() % 10 + sum);

        if (is_encrypt) {
            //aes encrypt
            byte[] data = key.getBytes();
            byte[] raw = ApiConfig.deviceKeySecret.getBytes();
            byte[] result = null;
            // Encryption is tried only for non-empty data and a 16-byte secret, which is AES-128.
            // The plain "AES" transformation uses the provider's default mode and padding.
            if (data != null && raw != null && data.length > 0 && raw.length == 16) {
                try {
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
                    result = cipher.doFinal(data);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                        | BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
            }
            // Each byte becomes two uppercase hex digits, e.g. 0x0A gives "0A" after the zero pad,
            // so the key is twice as long as the cipher text.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                String res = Integer.toHexString(result[i] & 0xff);
                if (res.length() == 1) {
                    res = "0" + res;
                }
                stringBuffer.append(res.toUpperCase());
            }
            key = stringBuffer.toString();
        }

        return key;
    }

    //写入onekey.txt
    public static void writeOneKey(String uukey, Context context) {
        // Creates the storage directory and the file if needed, then overwrites the file with the
        // key in UTF-8.
        String path = getStorageDir(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File keyFile = new File(path + "/onekey.txt");
        if (keyFile == null || !keyFile.exists()) {
            try {
                keyFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed; the write below is still attempted.
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(keyFile);
            OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
            writer.write(uukey);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel, e.g. 10 dp at density 2.75 is
     * 27.5 + 0.5, giving 28 px.
     */
    public static int dpToPx(Context context, float dip) {
        float px = dip * context.getResources().getDisplayMetrics().density + 0.5f;
        return (int) px;
    }

    /**
     * True only for null or the empty String; whitespace or non-String objects count as non-empty.
     */
    public static boolean isEmpty(Object object) {
        return object == null || "".equals(object);
    }

    public static String getStorageDir(Context context) {
        // 是否有SD卡
        String filePath = null;
        // Uses external storage when it is mounted, else the app's internal files dir, with the
        // same /Android/mhtkey subpath in both cases.
        boolean hasSD = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (hasSD) {
            // 当前SD卡路径
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            filePath = sdCardPath + "/Android/mhtkey";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {// 当前手机路径
            String sdCardPath = context.getFilesDir().getAbsolutePath();
            filePath = sdCardPath + "/Android/mhtkey";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return filePath;

    }

    //参数排序加编码处理 加密
    public static String sign(RequestParams params) {
        String query = "";
        Set<String> keys = params.values.keySet();
        List<String> list = new ArrayList<String>(keys);
        Collections.sort(list);
        for (String key : list) {
            String value = String.valueOf(params.values.get(key));
            if (value.length() > 0) {
                query += (key + "=" + value + "&");
            }
        }
        // Drops the trailing &. Callers must supply at least one non-empty value, since an empty
        // query makes this substring throw.
        query = query.substring(0, query.length() - 1);
        query = query.trim();
        query = query + md5(ApiConfig.appId) + md5(ApiConfig.signKey);
        return md5(urlEncode(query));
    }

    //填充请求参数
    public static void fillParams(Context context, RequestParams params) {
        // The timestamp is in whole seconds and is sent as stamp.
        String time = Long.toString(Calendar.getInstance().getTimeInMillis() / 1000);

        String deviceId = "";
        // The IMEI is read only below Android 10. From Android 6 it also needs READ_PHONE_STATE
        // granted; without it, imei is sent empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } else {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
            }
        }
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String packageName = context.getPackageName();
        String ICCID = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A failure reading the SIM serial, e.g. a SecurityException, leaves serialNumber
            // empty.
            ICCID = phoneMgr.getSimSerialNumber() == null ? "" : phoneMgr.getSimSerialNumber();
        } catch (Exception e) {
        }
        params.put("cid", SdkUtils.queryConfig(context, "cId", "northwind", "1"));
        params.put("channelLevel", ApiConfig.channel);
        params.put("mainChannel", ApiConfig.owner);
        params.put("appid", ApiConfig.appId);
        params.put("package", packageName);
        params.put("oaid", LGSDK.getInstance().getOaid());
        params.put("systemVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("deviceType", Build.BRAND == null ? "" : Build.BRAND);
        params.put("imei", deviceId);
        params.put("androidId", android_id);
        params.put("serialNumber", ICCID);
        // A stored uukey is hex-decoded and decrypted. Without one, on Android 6 and later with a
        // storage permission missing, the key is rebuilt and saved only to preferences. Otherwise
        // readOneKey syncs it with the file.
        String uuKey = "";
        try {
            uuKey = SdkUtils.getPreference(context, "uukey", "") + "";
            if (!TextUtils.isEmpty(uuKey)) {
                uuKey = new String(SdkUtils.aesDecrypt(SdkUtils.hexToBytes(uuKey), ApiConfig.deviceKeySecret.getBytes()));

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    SdkUtils.putPreference(context, "uukey", buildDeviceKey(context, true));
                    uuKey = buildDeviceKey(context, false);

                } else {
                    uuKey = readOneKey(context);
                }
            }

        } catch (NullPointerException npe) {

        }
        // Only the MD5 of the plain key is sent. If readOneKey returned null, md5 catches the
        // resulting exception and openUdid is sent as "".
        params.put("openUdid", md5(uuKey));
        params.put("pt", "1");
        params.put("area", "2");
        params.put("adid", SdkUtils.getPreference(context, "adid", "").toString());
        params.put("gpsAdid", SdkUtils.getPreference(context, "googleGpsId", "").toString());
        String version = "";
        PackageManager manager;
        PackageInfo info = null;
        manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Missing package info gives version "0"; the integer versionCode is sent, not the version
        // name.
        version = (info == null ? 0 : info.versionCode) + "";
        params.put("version", version);
        params.put("stamp", time);
    }

    /**
     * MD5 加密方法
     *
     * @param src 要加密的字符串
     */
    public static final String md5(final String src) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'}; // 用来将字节转换成16进制表示的字符
        try {
            // Uses the default charset; a null src throws here, and the catch turns that into "".
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0; // 表示转换结果中对应的字符位置
            for (byte byte0 : md) { // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符
                // The & 0xf masks away sign extension from >> on negative bytes, so 0xA7 yields
                // 'a' then '7'.
                str[k++] = hexDigits[byte0 >> 4 & 0xf]; // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            return "";
        }
    }

    public static final void showToast(final Activity activity, String msg) {
        // Null or empty messages are skipped, so callers can pass server text without checking it.
        if (!LoginUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setHintSize(EditText editText, String hint, @Dimension int size) {
        // The true flag makes the size dp rather than pixels; only the hint is resized, and an
        // empty hint leaves the current one in place.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    /**
     * Returns a manifest meta-data value as a string, e.g. an integer 5 comes back as "5". A null
     * context, a missing metaData bundle or an unknown name gives "".
     */
    public static String getMetaData(Context context, String name) {
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo.metaData && null != appInfo.metaData.get(name))
                    return String.valueOf(appInfo.metaData.get(name));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                return "";
            }
        }
        return "";
    }


}
