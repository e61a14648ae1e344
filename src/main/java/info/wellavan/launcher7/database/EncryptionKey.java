package info.wellavan.launcher7.database;

public interface EncryptionKey
{
	byte[] getKeyBytes();
}
