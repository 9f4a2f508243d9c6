/*
 * Checks TriDESHelper encryption and decryption with a 32-character key, including which inputs
 * give an empty string or null.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class TriDESHelperTest {

	private static final String KEY = "0123456789abcdef0123456789abcdef";

	@Test
	public void encryptedTextDecryptsToZeroPaddedText() {
		// The String overload returns Base64 text, so it is decoded before decrypting.
		String cipher = TriDESHelper.encrypt("pass", KEY);
		// Four bytes of text come back padded with zero bytes to one eight-byte block.
		assertArrayEquals(new byte[] { 'p', 'a', 's', 's', 0, 0, 0, 0 },
				TriDESHelper.decrypt(Base64.decodeBase64(cipher), KEY));
	}

	@Test
	public void emptyTextOrBadKeyGivesNoCipher() {
		// Empty text gives an empty string, while an unusable key gives null.
		assertEquals("", TriDESHelper.encrypt("", KEY));
		assertNull(TriDESHelper.encrypt(new byte[8], ""));
		assertNull(TriDESHelper.decrypt(new byte[8], ""));
		assertNull(TriDESHelper.encrypt(new byte[8], "c2hvcnQ="));
		assertNull(TriDESHelper.decrypt(new byte[8], "c2hvcnQ="));
		assertNull(TriDESHelper.encrypt("pass", "c2hvcnQ="));
	}
}
