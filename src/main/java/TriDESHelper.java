/*
 * Encrypts and decrypts data with Triple DES in ECB mode with no cipher padding. Each method takes
 * the key as a Base64 string, decodes it into a DESede key and builds a fresh Cipher per call.
 * Input is first zero-filled by FormateData up to a multiple of 8 bytes. Any exception inside the
 * crypto steps is caught, and the method then returns null.
 */
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * <br>==========================
 * <br> This class is for tri DES encrypt and decrypt
 * <br>==========================
 */
public class TriDESHelper {

	/**
	 * ECB uses no IV, so the same plaintext and key always give the same ciphertext; NoPadding
	 * makes the cipher reject input that is not a multiple of 8 bytes, which is why FormateData
	 * runs first.
	 */
	private static final String Algorithm = "DESede/ECB/NoPadding"; // use ECB
																	// model, no
																	// padding

	private static SecureRandom sr = new SecureRandom();

	private static TriDESHelper instance = new TriDESHelper();

	private String keyBase64 = null;

	public String getKeyBase64() {
		return keyBase64;
	}

	public void setKeyBase64(String keyBase64) {
		this.keyBase64 = keyBase64;
	}

	public static TriDESHelper getInstance() {
		return instance;
	}

	private static boolean checkEmpty(String text) {
		return StringUtils.isEmpty(text);
	}

	/**
	 * encrypt algorithm, input a stream and a key, return cipher text
	 * 
	 * @param in
	 * @param stringKey
	 * @return
	 */
	public static byte[] encrypt(byte[] in, String stringKey) {
		byte[] cipherByte = null;
		Cipher c1 = null;
		SecretKeyFactory keyFactory = null;
		SecretKey deskey = null;
		// A null input or an empty or null key returns null at once, before any cipher work.
		if (in != null && !checkEmpty(stringKey)) {
			try {
				keyFactory = SecretKeyFactory.getInstance("DESede");
				// DESedeKeySpec needs at least 24 key bytes and uses the first 24; a 32-character
				// Base64 key decodes to exactly 24 bytes (32 / 4 * 3), while a shorter key makes
				// the constructor throw and the method return null.
				DESedeKeySpec keySpec = new DESedeKeySpec(
						Base64
								.decodeBase64(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(stringKey)));
				deskey = keyFactory.generateSecret(keySpec);
				c1 = Cipher.getInstance(Algorithm);
				c1.init(Cipher.ENCRYPT_MODE, deskey, sr);
				cipherByte = c1.doFinal(FormateData(in));
			} catch (Exception e) {

			}
		} else
			return null;
		// Still null here if any step above threw.
		return cipherByte;
	}

	/**
	 * encrypt algorithm, input a string and a key, return Base64 cipher text
	 * 
	 * @param in
	 * @param stringKey
	 * @return
	 */
	public static String encrypt(String in, String stringKey) {
		byte[] cipherByte = null;
		Cipher c1 = null;
		SecretKeyFactory keyFactory = null;
		SecretKey deskey = null;
		String outString = null;
		// Empty or null text or key gives an empty string, unlike the byte version, which gives
		// null; a failure inside the try still gives null.
		if (checkEmpty(in) || checkEmpty(stringKey))
			return "";
		else {
			try {
				keyFactory = SecretKeyFactory.getInstance("DESede");
				DESedeKeySpec keySpec = new DESedeKeySpec(
						Base64.decodeBase64((stringKey.getBytes("UTF-8"))));
				deskey = keyFactory.generateSecret(keySpec);
				c1 = Cipher.getInstance(Algorithm);
				c1.init(Cipher.ENCRYPT_MODE, deskey, sr);
				cipherByte = c1.doFinal(FormateData(in));
				// Ciphertext is returned as Base64 text.
				outString = new String(Base64.encodeBase64(cipherByte), "UTF-8");
			} catch (Exception e) {

			}
		}
		return outString;
	}

	// decrypt byte cipher, return clear text
	public static byte[] decrypt(byte[] in, String stringKey) {
		byte[] outByte = null;
		Cipher c1 = null;
		SecretKeyFactory keyFactory = null;
		SecretKey deskey = null;
		if (in != null && !checkEmpty(stringKey)) {
			try {
				keyFactory = SecretKeyFactory.getInstance("DESede");
				DESedeKeySpec keySpec = new DESedeKeySpec(
						Base64
								.decodeBase64(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(stringKey)));
				deskey = keyFactory.generateSecret(keySpec);
				c1 = Cipher.getInstance(Algorithm);
				c1.init(Cipher.DECRYPT_MODE, deskey, sr);
				// Ciphertext is already a multiple of 8 bytes, so padding leaves it unchanged; the
				// zero bytes added during encryption stay at the end of the returned plaintext.
				outByte = c1.doFinal(FormateData(in));
				return outByte;
			} catch (Exception e) {

			}
		} else
			return null;
		return outByte;
	}

	// zero-pad the UTF-8 bytes to a multiple of the 8-byte block size
	public static byte[] FormateData(String info) {
		int bufLen = 8;
		int addCount = 0;
		byte[] bytInfo = org.apache.commons.codec.binary.StringUtils.getBytesUtf8(info);
		// Example: 13 bytes gives offset 5, so 3 zero bytes are added for a 16-byte result; a
		// length already divisible by 8, including 0, is returned as is.
		int offset = bytInfo.length % bufLen;
		if (offset != 0) {
			addCount = bufLen - offset;
			byte[] tmpByte = new byte[bytInfo.length + addCount];
			int i = 0;
			for (i = 0; i < bytInfo.length; i++) {
				tmpByte[i] = bytInfo[i];
			}
			for (int j = 0; j < addCount; j++) {
				tmpByte[i] = '\0';
				i++;
			}
			return tmpByte;
		} else {
			return bytInfo;
		}
	}

	// zero-pad the bytes to a multiple of the 8-byte block size
	public static byte[] FormateData(byte[] bytInfo) {
		int bufLen = 8;
		int addCount = 0;
		// Same padding as the String overload, applied to raw bytes; a null array throws here.
		int offset = bytInfo.length % bufLen;
		if (offset != 0) {
			addCount = bufLen - offset;
			byte[] tmpByte = new byte[bytInfo.length + addCount];

			int i = 0;
			for (i = 0; i < bytInfo.length; i++) {
				tmpByte[i] = bytInfo[i];
			}
			for (int j = 0; j < addCount; j++) {
				tmpByte[i] = '\0';
				i++;
			}
			return tmpByte;
		}
		return bytInfo;
	}

}
