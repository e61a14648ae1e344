/*
 * Builds Base64-encoded NTLM messages with the jcifs library. The type 1 message is built from the
 * host and domain names. The type 3 response is built from the credentials and the server's Base64
 * type 2 challenge.
 */
package info.wellavan.launcher7.mail;

import java.io.IOException;

/**
 * NTLM type 1 and 3 message constructors
 */
class NtlmClient {

	final NtlmAuthScheme parent;
	private String charset;

	NtlmClient(final NtlmAuthScheme parent) {
		super();
		this.parent = parent;
		this.charset = "ASCII";
	}

	void setCharset(String charset)
	{
		this.charset = charset;
	}

	final String generateType1Message(String hostName, String domainName) {
		return jcifs.util.Base64.encode(
				new jcifs.ntlmssp.Type1Message(jcifs.ntlmssp.Type1Message.getDefaultFlags(), domainName, hostName).toByteArray());
	}

	final String generateType3Message(String username, String password, String domainName,
			String hostName, String challenge) {

		jcifs.ntlmssp.Type2Message type2Message = null;

		try {
			type2Message =
				new jcifs.ntlmssp.Type2Message(jcifs.util.Base64.decode(challenge));
		}
		catch(IOException ex) {
			// A challenge that cannot be decoded or parsed surfaces as an unchecked exception, so
			// callers need no throws clause.
			throw new RuntimeException("Invalid Type2 message", ex);
		}

		jcifs.ntlmssp.Type3Message type3Message =
			new jcifs.ntlmssp.Type3Message(type2Message, password, domainName, username, hostName, 0);

		return jcifs.util.Base64.encode(type3Message.toByteArray());
	}
}
