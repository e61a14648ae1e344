package info.wellavan.launcher7.mail;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The implementation of a trust manager.
 */
public class DefaultTrustManager implements X509TrustManager {

	/**
	 * The delegated default TrustManager.
	 */
	private X509TrustManager delegate = null;

	/**
	 * Initialize the trust manager.
	 * @param     ks             KeyStore             
	 * @throws    KeyStoreException        
	 * @throws    NoSuchAlgorithmException 
	 */
	public DefaultTrustManager(KeyStore ks)
	throws KeyStoreException, NoSuchAlgorithmException
	{
		// A null ks makes the factory use the platform default trust store.
		TrustManagerFactory factory =
			TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		factory.init(ks);

		// find X509 trust manager, use first one
		TrustManager[] tm = factory.getTrustManagers();
		// Only the first trust manager is used, and it must be an X509TrustManager or the cast
		// fails. An empty list is reported as NoSuchAlgorithmException.
		if (tm.length == 0) { throw new NoSuchAlgorithmException("no trust manager found"); }
		delegate = (X509TrustManager)tm[0];
	}

	/*
	 * Delegate to the default trust manager.
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(
	 *                  java.security.cert.X509Certificate[], java.lang.String)
	 */
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	throws CertificateException {
		// The decision is left entirely to the delegate.
		delegate.checkClientTrusted(chain, authType);
	}


	/**
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(
	 *                       java.security.cert.X509Certificate[], String)
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	throws CertificateException {
		if (chain != null) {
			for (int i = 0; i < chain.length; i++) {
			}
		}
		// delegate to standard validation
		delegate.checkServerTrusted(chain, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers
	 */
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}



}
