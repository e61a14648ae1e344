package info.wellavan.launcher7.mail;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.AuthenticationException;
import org.apache.commons.httpclient.auth.MalformedChallengeException;

/**
 * NTLM for commons-httpclient with the messages built by jCIFS (NtlmClient), registered in place of
 * httpclient's own NTLM scheme. The handshake runs on one connection: a bare "NTLM" challenge is
 * answered with a Type 1 message, the server's Type 2 challenge with a Type 3 message.
 */
public class NtlmAuthScheme implements AuthScheme {

    private static final int UNINITIATED = 0;
    private static final int INITIATED = 1;
    private static final int TYPE2_RECEIVED = 2;
    private static final int TYPE3_SENT = 3;
    private static final int FAILED = 4;

    private final NtlmClient client = new NtlmClient(this);
    private int state = UNINITIATED;
    private String challenge = null;

    public void processChallenge(String challenge) throws MalformedChallengeException {
        if (!challenge.regionMatches(true, 0, "NTLM", 0, 4)) {
            throw new MalformedChallengeException("Not an NTLM challenge: " + challenge);
        }
        this.challenge = challenge.substring(4).trim();
        if (this.challenge.length() > 0) {
            state = TYPE2_RECEIVED;
        } else {
            // a bare challenge after our Type 3 message means the server refused it
            state = state == UNINITIATED ? INITIATED : FAILED;
        }
    }

    public String getSchemeName() {
        return "ntlm";
    }

    public String getParameter(String name) {
        return null;
    }

    public String getRealm() {
        return null;
    }

    public String getID() {
        return challenge;
    }

    public boolean isConnectionBased() {
        return true;
    }

    public boolean isComplete() {
        return state == TYPE3_SENT || state == FAILED;
    }

    public String authenticate(Credentials credentials, String method, String uri)
            throws AuthenticationException {
        return authenticate(credentials, (HttpMethod) null);
    }

    public String authenticate(Credentials credentials, HttpMethod method)
            throws AuthenticationException {
        if (!(credentials instanceof NTCredentials)) {
            throw new AuthenticationException("NTLM needs NTCredentials");
        }
        NTCredentials nt = (NTCredentials) credentials;
        if (state == TYPE2_RECEIVED) {
            state = TYPE3_SENT;
            return "NTLM " + client.generateType3Message(nt.getUserName(), nt.getPassword(),
                    nt.getDomain(), nt.getHost(), challenge);
        }
        return "NTLM " + client.generateType1Message(nt.getHost(), nt.getDomain());
    }
}
