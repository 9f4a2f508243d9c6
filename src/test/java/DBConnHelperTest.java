/*
 * Tests DBConnHelper by swapping standard input and output around main. The printed cipher is
 * compared with one built from TriDESHelper, keyed by the hex MD5 digest of the properties file in
 * the working directory. A second test points the static fileDir at a temporary folder. It then
 * checks three things: Initialize fails without the file, encryption round-trips, and new file
 * contents change the cipher.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBConnHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Base64-encodes the password bytes, encrypts that with the key, then Base64-encodes the
	 * cipher bytes.
	 */
	private static String expectedCipher(String password, String key) {
		return Base64.encodeBase64String(TriDESHelper.encrypt(Base64.encodeBase64(password.getBytes()), key));
	}

	@Test
	public void mainEncryptsTypedPasswordWithShippedPropertiesFileKey() throws Exception {
		String password = "secret-pass";
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The trailing newline ends the typed line so that main can read the password.
			System.setIn(new ByteArrayInputStream((password + "\n").getBytes()));
			System.setOut(new PrintStream(out, true));
			DBConnHelper.main(new String[0]);
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		// The key is the MD5 of the file's raw bytes as 32 lowercase hex characters.
		String key = Hex.encodeHexString(MessageDigest.getInstance("MD5")
				.digest(Files.readAllBytes(new File("dsview-server.properties").toPath())));
		String text = out.toString();
		// Takes the text after the label up to the next line break; \R matches any line break
		// sequence.
		assertEquals(expectedCipher(password, key), text.split("your encrypted password is :")[1].split("\\R")[0]);
		assertEquals(password, text.split("your decrypted password is :")[1].split("\\R")[0]);
	}

	@Test
	public void serverCallsUsePropertiesFileInFileDirOrFail() throws Exception {
		String password = "db-p\u00e4ssword-1";
		File properties = new File(folder.getRoot(), "dsview-server.properties");
		// fileDir is static, so this setting stays in place after the test.
		DBConnHelper.fileDir = folder.getRoot().getPath();

		// The fresh temporary folder has no properties file yet.
		assertThrows(IllegalStateException.class, DBConnHelper::Initialize);

		Files.write(properties.toPath(), "db.host=one\n".getBytes());
		DBConnHelper.Initialize();
		String first = DBConnHelper.encryptConnPassword(password);
		assertEquals(password, DBConnHelper.decryptConnPassword(first));

		Files.write(properties.toPath(), "db.host=two\n".getBytes());
		DBConnHelper.Initialize();
		// The key comes from the file's contents, so changing them must change the cipher.
		assertNotEquals(first, DBConnHelper.encryptConnPassword(password));
	}
}
