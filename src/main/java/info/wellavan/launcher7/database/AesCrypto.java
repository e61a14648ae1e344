/*
 * Encrypts strings to AES-CBC bytes with PKCS5 padding and decrypts them back, using key bytes
 * from an EncryptionKey and one IV shared by both directions. Bytes from encrypt2 decrypt
 * correctly only under the same key. Any cipher failure is caught, logged, and turned into a null
 * result.
 */
package info.wellavan.launcher7.database;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
	/**
	 * Must stay identical for encrypt2 and decrypt; changing it garbles the first 16 bytes of text
	 * decrypted from data encrypted before the change.
	 */
	static byte[] IV = new byte[]
	{ 0x01, 0x01, 0x02, 0x04, 0x07, 0x0d, 0x18, 0x2c, 0x2c, 0x18, 0x0d, 0x07, 0x04, 0x02, 0x01, 0x01 };

	public static byte[] encrypt2(EncryptionKey ek, String s)
	{
		byte[] keyBytes = ek.getKeyBytes();
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

		byte[] result = null;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
			// Text is UTF-8 encoded, then padded to whole 16-byte blocks, so 20 bytes of text
			// become 32 bytes of ciphertext, and 16 bytes also become 32.
			result = cipher.doFinal(s.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			Log.e("gllauncher", "encrypt() failed.", e);
		}
		return result;
	}

	public static String decrypt(EncryptionKey ek, byte[] buffer)
	{
		byte[] keyBytes = ek.getKeyBytes();
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

		String result = null;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
			result = new String(cipher.doFinal(buffer), "UTF-8");
		}
		catch (Exception e)
		{
			Log.e("gllauncher", "encrypt() failed.", e);
		}

		return result;
	}

}
