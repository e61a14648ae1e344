/*
 * For each request, an NTLM token first clears the connection's login; a type 1 token is answered
 * by a fresh challenge in a 401, and a type 3 token logs in against the stored challenge. A
 * logged-in connection is then served from inbox, which the tests fill directly.
 */
package info.wellavan.launcher7.mail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

/**
 * Stand-in for an Exchange server (none can be had here), for the tests: Exchange Web Services at
 * /EWS/Exchange.asmx over HTTPS (or HTTP) on loopback, behind an NTLM handshake per connection
 * whose domain and user are checked and whose LMv2 answer is checked against the password with
 * jCIFS. It keeps one inbox and
 * answers FindItem with the number of unread messages and the newest unread one.
 */
public class ExchangeServer {

    /** One message of the inbox; the inbox is kept oldest first. */
    static class Mail {
        final String name, address, subject;
        boolean read;

        Mail(String name, String address, String subject, boolean read) {
            this.name = name;
            this.address = address;
            this.subject = subject;
            this.read = read;
        }
    }

    final List<Mail> inbox = new ArrayList<Mail>();
    private final String domain, user, password;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Per connection (the client's address and port): the challenge sent, or that it logged in. */
    private final Map<String, Type2Message> challenges = new HashMap<String, Type2Message>();
    private final Set<String> loggedIn = new HashSet<String>();

    /** @param ssl the server's TLS context, or null for plain HTTP */
    ExchangeServer(SSLContext ssl, String domain, String user, String password) throws IOException {
        this.domain = domain;
        this.user = user;
        this.password = password;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (ssl == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
        }
        server.createContext("/EWS/Exchange.asmx", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange x) throws IOException {
        String connection = x.getRemoteAddress().toString();
        byte[] body = x.getRequestBody().readAllBytes();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("NTLM ")) {
            byte[] token = Base64.decode(auth.substring(5));
            loggedIn.remove(connection);
            if (token[8] == 1) {
                byte[] nonce = new byte[8];
                random.nextBytes(nonce);
                Type2Message type2 = new Type2Message(new Type1Message(token), nonce, null);
                challenges.put(connection, type2);
                refuse(x, "NTLM " + Base64.encode(type2.toByteArray()));
                return;
            }
            Type3Message type3 = new Type3Message(token);
            Type2Message type2 = challenges.remove(connection);
            byte[] lm = type3.getLMResponse();
            // Only a 24-byte LMv2 answer logs in; an NTLM or NTLMv2 answer, which Windows servers
            // accept, leaves the connection refused.
            if (type2 != null && domain.equalsIgnoreCase(type3.getDomain())
                    && user.equals(type3.getUser()) && lm.length == 24
                    && Arrays.equals(lm, Type3Message.getLMv2Response(type2, type3.getDomain(),
                            user, password, Arrays.copyOfRange(lm, 16, 24)))) {
                loggedIn.add(connection);
            }
        }
        if (!loggedIn.contains(connection)) {
            refuse(x, "NTLM");
            return;
        }
        String request = new String(body, StandardCharsets.UTF_8);
        if (!request.contains("<m:FindItem") || !request.contains("DistinguishedFolderId Id=\"inbox\"")) {
            // Any other operation or folder gets this error inside a 200 reply, where real
            // Exchange serves it.
            answer(x, 200, "<m:ResponseMessages><m:ResponseMessage ResponseClass=\"Error\">"
                    + "<m:MessageText>Only FindItem in the inbox is served here</m:MessageText>"
                    + "</m:ResponseMessage></m:ResponseMessages>");
            return;
        }
        List<Mail> unread = new ArrayList<Mail>();
        for (Mail mail : inbox) {
            if (!mail.read) {
                unread.add(0, mail);
            }
        }
        StringBuilder items = new StringBuilder();
        // At most the newest unread message is listed, though TotalItemsInView counts all unread
        // ones; real FindItem lists every item in view.
        if (!unread.isEmpty()) {
            Mail newest = unread.get(0);
            items.append("<t:Message><t:Subject>").append(escape(newest.subject))
                    .append("</t:Subject><t:From><t:Mailbox><t:Name>").append(escape(newest.name))
                    .append("</t:Name><t:EmailAddress>").append(escape(newest.address))
                    .append("</t:EmailAddress></t:Mailbox></t:From></t:Message>");
        }
        answer(x, 200, "<m:FindItemResponse><m:ResponseMessages>"
                + "<m:FindItemResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>"
                + "<m:RootFolder TotalItemsInView=\"" + unread.size() + "\"><t:Items>" + items
                + "</t:Items></m:RootFolder></m:FindItemResponseMessage></m:ResponseMessages>"
                + "</m:FindItemResponse>");
    }

    private static void refuse(HttpExchange x, String challenge) throws IOException {
        x.getResponseHeaders().set("WWW-Authenticate", challenge);
        x.sendResponseHeaders(401, -1);
        x.close();
    }

    private static void answer(HttpExchange x, int status, String content) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\""
                + " xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\"><s:Body>"
                + content + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        OutputStream out = x.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
