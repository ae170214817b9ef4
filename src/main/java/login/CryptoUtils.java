/*
 * Encrypts text with AES in CBC mode and returns it Base64 encoded. encryptAes fixes the mode, IV
 * and key source, then hands raw bytes to crypt. crypt builds either a DES key through a key
 * factory or a plain key spec and runs a single Cipher pass. Any failure comes back as null from
 * crypt and as an empty string from encryptAes.
 */
package login;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static byte[] toBytes(String s){
        return s.getBytes(Charset.forName("utf-8"));
    }

    public static String encryptAes(String content, String password) {
        String pwd = password;
        // A null or empty password falls back to ApiConfig.requestKey. The UTF-8 bytes of the key
        // must be 16, 24 or 32 long for AES; any other length makes cipher init throw, and the
        // result is "".
        if (password == null || password.isEmpty()) {
            pwd = ApiConfig.requestKey;
        }

        byte[] data = toBytes(content);
        byte[] key = toBytes(pwd);
        String mode = "AES/CBC/PKCS5Padding";
        String algorithm = "AES";
        String iv_str = "FptBCcAh59H2Fr2M";
        byte[] iv = toBytes(iv_str);
        boolean isEncrypt = true;

        byte[] encodedTextBytes = crypt(data, key, algorithm, mode, iv, isEncrypt);
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return encodedTextBytes == null ? "" : new String(Base64.encode(encodedTextBytes, Base64.NO_WRAP));
    }

    public static byte[] crypt(byte[] data, byte[] key, String algorithm, String mode, byte[] iv, boolean isEncrypt) {
        // Empty input or an empty key returns null before any Cipher is created.
        if (data == null || data.length == 0) {
            return null;
        }

        if (key == null || key.length == 0) {
            return null;
        }

        try {
            SecretKey k;
            if ("DES".equals(algorithm)) {
                DESKeySpec dks = new DESKeySpec(key);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                k = keyFactory.generateSecret(dks);
            } else {
                k = new SecretKeySpec(key, algorithm);
            }

            Cipher cipher = Cipher.getInstance(mode);
            // Without an IV the cipher is initialised from the key alone; with one, the bytes are
            // wrapped as the CBC initial vector.
            if (iv == null || iv.length == 0) {
                cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, k);
            } else {
                AlgorithmParameterSpec params = new IvParameterSpec(iv);
                cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, k, params);
            }

            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
