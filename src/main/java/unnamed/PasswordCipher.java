package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * This class encrypts and decrypts passwords using the triple-DES
 * algorithm.
 * <p>
 * <b>Note:</b> This algorithm transparently does UTF-8 encoding and
 * decoding.
 **/
public class PasswordCipher {
   private static String algorithm = "DESede";
   private static Key key = null;
   private static Cipher cipher = null;
   // 24-byte triple-DES key.
   private static final byte[] keyBytes = {
      (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
      (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
      (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
      (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
      (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
      };

   private static void initCipher()
         throws InvalidKeyException,
         NoSuchAlgorithmException,
         InvalidKeySpecException,
         NoSuchPaddingException {
      SecretKeyFactory keyfactory =
         SecretKeyFactory.getInstance(algorithm);
      key = keyfactory.generateSecret(new DESedeKeySpec(keyBytes));
      cipher = Cipher.getInstance(algorithm);
   }

   private static byte[] utf8Encode(char[] password) {
      ByteBuffer bb = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
      byte[] bytes = new byte[bb.remaining()];
      bb.get(bytes);
      return bytes;
   }

   private static char[] utf8Decode(byte[] password) {
      CharBuffer cb = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(password));
      char[] chars = new char[cb.remaining()];
      cb.get(chars);
      return chars;
   }

   /**
    * Encrypts the specified password.  Returns a string form of the
    * encrypted bytes, or null if the password is null or encryption
    * fails.
    **/
   public static String encrypt(char[] password) {
      byte[] dest = null;
      String stringDest = null;

      try {
         if ( password != null ) {
            initCipher();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            dest = cipher.doFinal(utf8Encode(password));
            stringDest = bytesToString(dest);
         }
      }
      catch ( Exception e ) {
         e.printStackTrace();
      }

      return stringDest;
   }

   /**
    * Decrypts the specified encrypted string representation back into
    * the original characters.
    **/
   public static char[] decrypt(String encryptedPassword) {
      char[] dest = null;

      try {
         if ( encryptedPassword != null ) {
            initCipher();
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] srcBytes = Base64.getMimeDecoder()
               .decode(encryptedPassword);
            dest = utf8Decode(cipher.doFinal(srcBytes));
         }
      }
      catch ( Exception e ) {
         e.printStackTrace();
      }

      return dest;
   }

   /**
    * True if the value is null, empty or the stored marker value.
    **/
   public static boolean isEmpty ( String encryptedPassword ) {
      return (encryptedPassword == null) || (encryptedPassword.length() == 0) ||
         ("\nLl/pn+/9llc=".equals(encryptedPassword)) ||
         // an empty password encrypted with this build's key differs from the marker
         (encryptedPassword.startsWith("\n") && lengthOf(decrypt(encryptedPassword.substring(1))) == 0);
   }

   private static int lengthOf(char[] password) {
      return password == null ? -1 : password.length;
   }

   /**
    * Encodes an array of bytes as a string based on the bytes'
    * numeric values.
    **/
   public static String bytesToString(byte[] messageBytes) {
      return new String(
         Base64.getEncoder().encode(messageBytes),
         StandardCharsets.ISO_8859_1);
   }
}
