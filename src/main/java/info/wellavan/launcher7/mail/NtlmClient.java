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
		return a.d.a_2.a(
				new a.b.b_2(a.b.b_2.f(), domainName, hostName).e());
	}

	final String generateType3Message(String username, String password, String domainName,
			String hostName, String challenge) {

		a.b.c type2Message = null;

		try {
			type2Message =
				new a.b.c(a.d.a_2.a(challenge));
		}
		catch(IOException ex) {
			// A challenge that cannot be parsed becomes an unchecked exception, keeping the
			// IOException as its cause.
			throw new RuntimeException("Invalid Type2 message", ex);
		}

		a.b.d type3Message =
			new a.b.d(type2Message, password, hostName, username, domainName, 0);

		return a.d.a_2.a(type3Message.j());
	}
}
