/*
 * Decrypts Base64-encoded DES ciphertext with a key chosen by a numeric type string, and offers
 * matching raw DES encrypt and decrypt helpers over byte arrays. decrypt(String, String) decodes
 * the Base64, parses the type, and picks the key through getDecryptWifiKey. It then turns the
 * plaintext bytes into a string using the platform default charset.
 */
package com.garrarix.baselib.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtils {


  private static final String[] KEYS = {
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    ""
  };


  /**
   * 获取解密用的key
   */
  private static String getDecryptWifiKey(int pos) {
    // A position outside 0..KEYS.length-1 falls back to index 0, so pos 12 with ten keys uses the
    // first entry.
    int index = 0;
    if (!(pos < 0 || pos > KEYS.length - 1)) {
      index = pos;
    }
    // The key is the first eight characters of the second element of the split entry. DESKeySpec
    // reads eight key bytes.
    String[] keyArr = KEYS[index].split("");
    return keyArr[1].substring(0, 8);
  }

  public static String decrypt(String oriStr, String typeStr) {

    // Empty input or type returns an empty string. So does any Base64, number-parsing or cipher
    // failure, because exceptions are logged and decodeStr keeps its initial value.
    if (TextUtils.isEmpty(oriStr) || TextUtils.isEmpty(typeStr)) {
      return "";
    }
    byte[] oriStrs = new byte[0];
    String decodeStr = "";
    try {
      oriStrs = Base64.decode(oriStr, 0);

      byte[] decodeStrs = decrypt(oriStrs, getDecryptWifiKey(Integer.parseInt(typeStr)));

      decodeStr = new String(decodeStrs);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return decodeStr;
  }

  /**
   * Encrypts with DES using the provider's default mode and padding for "DES". Any failure,
   * including a key shorter than eight bytes, is logged and yields null.
   */
  public static byte[] encrypt(byte[] data, String keyStr) {

    try {
      SecureRandom random = new SecureRandom();

      DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
      // 创建一个密匙工厂，然后用它把DESKeySpec转换成
      // 一个SecretKey对象
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
        "DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      // Cipher对象实际完成加密操作
      Cipher cipher = Cipher.getInstance("DES");
      // 用密匙初始化Cipher对象
      cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
      // 现在，获取数据并加密
      // 正式执行加密操作
      return cipher.doFinal(data);
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Works like encrypt in reverse but lets exceptions propagate, so callers see a bad key or
   * corrupted data as a thrown error. Key bytes use the platform default charset.
   */
  public static byte[] decrypt(byte[] data,
                               String keyStr) throws Exception {
    // DES算法要求有一个可信任的随机数源
    SecureRandom random = new SecureRandom();
    // 创建一个DESKeySpec对象
    DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
    // 创建一个密匙工厂
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    // 将DESKeySpec对象转换为SecretKey对象
    SecretKey securekey = keyFactory.generateSecret(desKey);
    // Cipher对象实际完成解密操作
    Cipher cipher = Cipher.getInstance("DES");
    // 用密匙初始化Cipher对象
    cipher.init(Cipher.DECRYPT_MODE, securekey, random);

    // 正式执行解密操作
    return cipher.doFinal(data);
  }

}
