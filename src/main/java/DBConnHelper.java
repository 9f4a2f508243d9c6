import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * DB encryption helper
 */

public class DBConnHelper {
	
	//configuration file directory
	public static String fileDir;
	
	//key derived from the MD5 of the properties file
	private static String stringKey;

    /**
     * initialize properties file string Key
     * 
     */
    public static void Initialize()
    {
        // the MD5 hex of the property file serves as the static key
        
        // relative path
        String fileName = fileDir + File.separator + "dsview-server.properties";
        
        // The key comes from every byte of dsview-server.properties, so any edit to that file
        // changes the key and earlier encrypted passwords no longer decrypt.
        File file = new File(fileName);
        
        StringBuffer buf = new StringBuffer();
        
        try {
            FileInputStream in=new FileInputStream(file);
            MessageDigest md=MessageDigest.getInstance("MD5");
            byte[] buffer=new byte[1024];
            int len=-1;
            while((len=in.read(buffer, 0, 1024))!=-1){
                md.update(buffer, 0, len);
            }
            byte[] b=md.digest();
            for(int offset=0; offset<b.length; offset++) {
                // Java bytes are signed, so adding 256 maps them to 0..255. The leading "0" keeps
                // two digits per byte, e.g. -1 becomes "ff" and 10 becomes "0a".
                int i=b[offset];
                if(i<0)
                    i+=256;
                if(i<16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            in.close();
        }  catch (FileNotFoundException e) {
            throw new IllegalStateException("cannot make the key from " + fileName, e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("cannot make the key from " + fileName, e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot make the key from " + fileName, e);
        }
        // MD5 yields 16 bytes, or 32 hex characters. TriDESHelper reads the key as Base64, and 32
        // Base64 characters decode to the 24 bytes a DESede key needs.
        String currStrHex = buf.toString();
        
        if(currStrHex.length() > 32)
            currStrHex = currStrHex.substring(0, 32);
        else if(currStrHex.length()<32){
            String add_0 = "";
            for(int i = 0;i < 32 - currStrHex.length(); i++){
                add_0 += "0";
            }
            currStrHex += add_0;
        }
        stringKey = currStrHex;
        

    }
    
    // encrypt a password typed on the console
    // generate a new password

  
    /**
     * entrance
     * 
     * @param args
     * @throws Exception
     * void
     */
	public static void main(String[] args) throws Exception {
		// Initialize reads fileDir, so it must be set first. "." resolves against the working
		// directory.
		fileDir = "."; // if use relative path, it must locates in the same file with script and executable file
		Initialize();
		System.out.println("--------------------generate a encrepted password start--------------------------");
		InputStreamReader in = new InputStreamReader(System.in);
		BufferedReader buf = new BufferedReader(in);
		String strInput = "";
		try {
			System.out.print("please input a new password :");
			strInput = buf.readLine();
			System.out.println("your original password is :" + strInput);
			String encryptpwd = encryptConnPassword(strInput);
			System.out.println("your encrypted password is :" + encryptpwd);
			String decryptpwd = decryptConnPassword(encryptpwd);
			System.out.println("your decrypted password is :" + decryptpwd);
		} catch (IOException e) {
		}
		System.out
				.println("--------------------generate a encrepted password end--------------------------");

	}
	
	
	/**
	 * encrypt password
	 * @param password
	 * @return
	 */
	public static String encryptConnPassword(String password) {
		// The layers are UTF-8, then Base64, then zero-padded 3DES, then Base64. Initialize must
		// have run so that stringKey is set.
		return StringUtils.newStringUtf8(Base64.encodeBase64(TriDESHelper.encrypt(
				Base64.encodeBase64(StringUtils.getBytesUtf8(password)),stringKey)));
	}
	
	/**
	 * decrypt password
	 * @param password
	 * @return
	 */
	public static String decryptConnPassword(String password) {
		// The decrypted bytes still end in the zero padding. The Base64 decoder skips those bytes
		// as outside its alphabet.
		return StringUtils.newStringUtf8(Base64.decodeBase64(TriDESHelper.decrypt(
				Base64.decodeBase64(password.getBytes()),stringKey)));
	}

}
