package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (stubs/standin): the server side of the app's parameter encryption
 * (AESUtil.getEncryptParams): every form value is AES encrypted with the shared key and Base64
 * encoded; names are plain.
 */
public class ParamCrypto {

    private static final String KEY = "HundredParamKey1";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static Map<String, String> decryptAll(Map<String, String> form) {
        Map<String, String> plain = new HashMap<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            plain.put(entry.getKey(), entry.getValue().isEmpty() ? "" : decrypt(entry.getValue()));
        }
        return plain;
    }

    public static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("parameter not encrypted with the app's key", e);
        }
    }
}
