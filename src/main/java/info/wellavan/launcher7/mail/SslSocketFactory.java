package info.wellavan.launcher7.mail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets from this factory check servers through DefaultTrustManager built over the platform
 * default trust store.
 */
public class SslSocketFactory implements org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory {

    /** SSL/TLS context. */
    private SSLContext sslContext = null;

    /**
     * Creates the SSL/TLS context to be used for mail service
     * connections.
     * @return                      javax.net.ssl.SSLContext
     */
    private static SSLContext createTrustAllContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With no key managers, no client certificate is offered; a null SecureRandom uses the
            // default source.
            sslContext.init(null,
                    new TrustManager[] {new DefaultTrustManager(null)}, null);
            return sslContext;
        } catch(Exception ex) {
            // rethrown, not squelched
            throw new org.apache.commons.httpclient.HttpClientError(ex.toString());
        }
    }

    /**
     * Get javax.net.ssl.SSLContext, creating it on first use.
     * @return                     the SSL context
     */
    private SSLContext getSslContext() {
        // Built on first use and then reused for every socket this instance creates.
        if(sslContext == null) {
            sslContext = createTrustAllContext();
        }
        return sslContext;
    }

    /**
     * Creates a socket connected to the given host.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port);
    }

    /**
     * Creates a socket connected to the given host and bound to the given local address.
     */
    @Override
    public Socket createSocket(String host, int port,
            InetAddress localHost, int localPort) throws IOException {
        return getSslContext().getSocketFactory().createSocket(
                host, port, localHost, localPort);
    }

    /**
     * Creates a socket, using the connection timeout from the parameters when it is not 0.
     */
	@Override
	public Socket createSocket(String host, int port,
			InetAddress localHost, int localPort,
			org.apache.commons.httpclient.params.HttpConnectionParams params)
	throws IOException {
		if (params == null) {
			throw new IllegalArgumentException("Parameters may not be null");
		}
		int timeout = params.getConnectionTimeout();
		SocketFactory sf = getSslContext().getSocketFactory();
		Socket socket = null;
		// A timeout of 0 connects in one call with no timeout. Otherwise the socket is bound first
		// and then connected with the timeout in milliseconds.
		if (timeout == 0) {
			socket = sf.createSocket(host, port, localHost, localPort);
		} else {
			socket = sf.createSocket();
			try {
				InetSocketAddress localaddr = new InetSocketAddress(localHost, localPort);
				InetSocketAddress remoteaddr = new InetSocketAddress(host, port);
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
			} catch (IOException e) {
				socket.close();
				throw e;
			}
		}
		return socket;
	}

    /**
     * Creates an SSL socket layered over an existing socket.
     */
    @Override
    public Socket createSocket(final Socket socket,
            final String host, final int port, final boolean autoClose)
    throws IOException {
        return getSslContext().getSocketFactory().createSocket(
                socket, host, port, autoClose);
    }

    @Override
    /**
     * @see java.lang.Object#equals
     */
    public boolean equals(Object obj) {
        // All instances compare equal, consistent with hashCode below, so any one can stand in for
        // another.
        return ((obj != null) && obj.getClass().equals(SslSocketFactory.class));
    }

    @Override
    /**
     * @see java.lang.Object#hashCode
     */
    public int hashCode() {
        return SslSocketFactory.class.hashCode();
    }
}
