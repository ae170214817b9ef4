/*
 * Static helpers shared by the login code: resource id lookup by name, request posting, a
 * SharedPreferences store, a small SQLite store for the cId and per-user tokens, AES decryption,
 * hex parsing and RSA signature checks. saveConfig and queryConfig both go through
 * ConfigDbHelper's shared instance and choose the table by a type string: 1 for lg_config_cid and
 * 2 for lg_config. putPreference and getPreference share the file share_data2 and dispatch on the
 * Java type of the value or default they are given.
 */
package login;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {
    /**
     * Resolves a resource by name in the app's own package; for example, type id with name
     * back_img gives that view's generated id. An unlisted type, or a name with no such resource,
     * returns 0.
     */
    public static int getResourceId(Context context, String type, String name) {
        int id = 0;
        if ("layout".equals(type))
            id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if ("drawable".equals(type))
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if ("id".equals(type))
            id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if ("style".equals(type))
            id = context.getResources().getIdentifier(name, "style", context.getPackageName());
        if ("string".equals(type))
            id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if ("color".equals(type))
            id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        if ("raw".equals(type))
            id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return id;
    }

    /**
     * <pre>
     *  发送登录请求
     *
     * </pre>
     *
     * @param params
     * @param callback
     */
    public static void login(RequestParams params, ResponseCallback callback) {
        // Posts params to ApiConfig.loginUrl; the reply reaches the caller only through callback.
        HttpRequester.post2(ApiConfig.loginUrl, params, callback, null);
    }

    /**
     * 存储数据信息
     *
     * @param context 上下文
     * @param name    存储字段
     * @param value   存储内容
     */
    public static void putPreference(Context context, String name, Object value) {
        // A null context is ignored and nothing is stored.
        if (context != null) {
            try {
                SharedPreferences sp = null;
                sp = context.getSharedPreferences("share_data2", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (value instanceof String) {
                    editor.putString(name, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(name, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(name, (Long) value);
                } else {
                    // Any other type is stored as its toString. A null value throws here, is
                    // caught below, and leaves nothing stored.
                    editor.putString(name, value.toString());
                }
                EditorCompat.applyOrCommit(editor);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * <pre>
     * 本地存储
     * </pre>
     * type 1:cId 2:userId
     *
     * @param context
     * @param params
     */
    public static void saveConfig(Context context, Map<String, String> params, String type) {
        SQLiteDatabase sdb = ConfigDbHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Each map key must name a column of the chosen table, since the keys are copied straight
        // into the row values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            cv.put(entry.getKey(), entry.getValue());
        }
        //判断是否有记录
        if (type.equals("1")) {
            // Type 1 keeps a single cId row. If any row exists, the row with _id 1 is updated;
            // otherwise a new row is inserted, which on a fresh AUTOINCREMENT table gets _id 1.
            Cursor cursor = sdb.rawQuery("select * from lg_config_cid", null);
            if (cursor.getCount() > 0) {
                sdb.update("lg_config_cid", cv, "_id = ?", new String[]{"1"});
            } else {
                sdb.insert("lg_config_cid", null, cv);
            }
            cursor.close();
        } else if (type.equals("2")) {
            // Type 2 upserts by userId: the row for that user is updated if present and inserted
            // otherwise, so params should carry userId along with the columns to set.
            String userId = params.get("userId");
            String token = params.get("token");
            //Cursor-表某行
            Cursor cursor = sdb.rawQuery("select * from lg_config where userId=?", new String[]{userId});
            if (cursor.getCount() > 0) {
                sdb.update("lg_config", cv, "userId = ?", new String[]{userId});
            } else {
                //添加token
                sdb.insert("lg_config", null, cv);
            }
            cursor.close();
        }
        // The shared helper's database is closed after each save, and a later getWritableDatabase
        // call reopens it.
        sdb.close();
    }

    /**
     * <pre>
     *     发送社交账号登录请求
     * </pre>
     *
     * @param params
     * @param callback
     */
    public static void socialiteLogin(RequestParams params, ResponseCallback callback) {
        // Works like login but posts to the social-account login endpoint.
        HttpRequester.post2(ApiConfig.socialiteLoginUrl, params, callback, null);
    }

    /**
     * Decrypts with the JCE default AES transformation and a 16-byte key, which means AES-128. It
     * returns null for null or empty content, for a key of any other length, and for any of the
     * caught cipher errors, such as bad padding.
     */
    public static byte[] aesDecrypt(byte[] content, byte[] key) {
        byte[] raw = null;
        SecretKeySpec skeySpec;
        Cipher cipher;
        if (content != null && key != null && content.length > 0 && key.length == 16) {
            try {
                cipher = Cipher.getInstance("AES");
                skeySpec = new SecretKeySpec(key, "AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                raw = cipher.doFinal(content);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return raw;
    }

    public static byte[] hexToBytes(String content) {
        // An odd final digit is ignored, an empty string returns null, and a non-hex character
        // throws NumberFormatException.
        if (content.length() >= 1) {
            byte[] bytes = new byte[content.length() / 2];
            for (int i = 0; i < content.length() / 2; i++) {
                // Each byte is made from two hex digits, the high digit times 16 plus the low
                // digit; for example, 0a1f gives bytes 10 and 31.
                bytes[i] = (byte) (Integer.parseInt(content.substring(i * 2, i * 2 + 1), 16) * 16 +
                        Integer.parseInt(content.substring(i * 2 + 1, i * 2 + 2), 16));
            }
            return bytes;
        }
        return null;
    }

    /**
     * <pre>
     * 查询本地配置
     *
     * type 1:cId 2:userId
     * </pre>
     *
     * @param context
     */
    public static String queryConfig(Context context, String key, String value, String type) {
        String result = "";
        SQLiteDatabase sdb = ConfigDbHelper.getInstance(context).getWritableDatabase();
        if (type.equals("1")) {
            // Type 1 reads cId from the row with _id 1, and type 2 reads the column named by key
            // for the user whose userId equals value. No match, or any other type, yields an empty
            // string.
            Cursor cursor = sdb.query("lg_config_cid", new String[]{"cId"}, "_id = ?", new String[]{"1"}, null, null, null);
            if (cursor.getCount() > 0) {
                ConfigCursor configCursor = new ConfigCursor(cursor);
                configCursor.moveToFirst();
                result = configCursor.getString(configCursor.getColumnIndex("cId"));
                cursor.close();
            } else {
                cursor.close();
            }
            return result;
        } else if (type.equals("2")) {
            Cursor cursor = sdb.query("lg_config", new String[]{key}, "userId = ?", new String[]{value}, null, null, null);
            if (cursor.getCount() > 0) {
                ConfigCursor configCursor = new ConfigCursor(cursor);
                configCursor.moveToFirst();
                // The result is copied only for the four listed keys; any other key leaves it
                // empty.
                if (key.equals("cId")) {
                    result = configCursor.getString(configCursor.getColumnIndex("cId"));
                } else if (key.equals("token")) {
                    result = configCursor.getString(configCursor.getColumnIndex("token"));
                } else if (key.equals("recordTime")) {
                    result = configCursor.getString(configCursor.getColumnIndex("recordTime"));
                } else if (key.equals("expiresIn")) {
                    result = configCursor.getString(configCursor.getColumnIndex("expiresIn"));
                }
                cursor.close();
            } else {
                cursor.close();
            }
            return result;
        }
        sdb.close();
        return result;
    }

    /**
     * Checks a Base64 RSA signature over signedData with SHA1withRSA against a Base64 X.509 public
     * key. Empty inputs, signature Base64 that cannot be decoded, or a failed check return false,
     * as do algorithm, key and signature errors in the final step. An unparseable key instead
     * throws IllegalArgumentException, and missing RSA support throws RuntimeException.
     */
    public static boolean verifySignature(String publicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = null;
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
        byte[] signatureBytes = null;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, so signedData must be encoded the same
            // way the signer encoded it.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.e("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
        }
        return false;
    }

    /**
     * 获取数据信息
     *
     * @param context 上下文
     * @param name    存储字段
     * @param value   默认值
     */
    public static Object getPreference(Context context, String name, Object value) {
        // Returns the stored value, or the given default, typed like that default. A null context,
        // a null default, a default of an unlisted type, or a caught NullPointerException all
        // return an empty string instead.
        Object result = "";
        if (context != null) {
            try {
                SharedPreferences sp = null;
                sp = context.getSharedPreferences("share_data2", Context.MODE_PRIVATE);

                if (value instanceof String) {
                    result = sp.getString(name, (String) value);
                } else if (value instanceof Integer) {
                    result = sp.getInt(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    result = sp.getBoolean(name, (Boolean) value);
                } else if (value instanceof Float) {
                    result = sp.getFloat(name, (Float) value);
                } else if (value instanceof Long) {
                    result = sp.getLong(name, (Long) value);
                }
            } catch (NullPointerException e) {
                result = "";
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getStringResource(Context context, String name) {
        // Looks up a string resource by name; if there is no such name the id is 0 and getString
        // throws.
        return context.getString(getResourceId(context, "string", name));
    }
}
