package info.wellavan.launcher7.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Flags;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The mail servers on loopback, GreenMail for IMAP (plain and TLS) and the Exchange stand-in, and
 * the accounts' refusal of a wrong password (MailTileTest runs the tiles against the same servers).
 * TLS is trusted through a trust store holding GreenMail's certificate, which the Exchange stand-in
 * serves too. The JDK's TLS serves them: GreenMail's TLS server asks for cipher suites that
 * Conscrypt doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailboxTest {

    /**
     * Both servers are made anew for every test, so one test's deliveries never reach the next.
     */
    public GreenMail greenMail;
    public ExchangeServer exchange;

    @Before
    public void startServers() throws Exception {
        // The trustStore property takes a file path, but the certificate ships as a classpath
        // resource, so it is copied to a temporary file first.
        File trustStore = File.createTempFile("greenmail", ".p12");
        trustStore.deleteOnExit();
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            Files.copy(in, trustStore.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        // Port 0 lets the system pick free ports; the tests read them back through
        // getImap().getPort() and exchange.getPort().
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS)});
        greenMail.start();
        // The login name is "alice" and the password "secret", which is what the helpers below
        // send.
        GreenMailUser user = greenMail.setUser("alice@localhost", "alice", "secret");
        // Of these three messages only the first is marked seen, so two start out unseen.
        deliver(user, "Bob <bob@localhost>", "Old news", true);
        deliver(user, "Carol <carol@localhost>", "Lunch?", false);
        // Sender and subject are RFC 2047 encoded-words in two different charsets, so reading them
        // needs MIME header decoding.
        deliver(user, "=?ISO-8859-1?Q?J=F6rg_M=FCller?= <jorg@localhost>",
                "=?UTF-8?Q?Caf=C3=A9_at_n=3Don?=", false);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source select the platform defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        exchange = new ExchangeServer(ssl, "LAB", "alice", "secret");
        exchange.inbox.add(new ExchangeServer.Mail("Bob", "bob@localhost", "Old news", false));
        exchange.inbox.add(new ExchangeServer.Mail("Dave", "dave@localhost", "Budget & plans", false));
        exchange.inbox.add(new ExchangeServer.Mail("Erin", "erin@localhost", "Read already", true));
    }

    @After
    public void stopServers() {
        greenMail.stop();
        exchange.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    /**
     * Appends straight into the user's stored inbox without going through SMTP, marked SEEN or
     * unflagged, dated now; the body is a bare CRLF-separated header block and one line.
     */
    private void deliver(GreenMailUser user, String from, String subject, boolean seen) throws Exception {
        greenMail.getManagers().getImapHostManager().getInbox(user).appendMessage(
                GreenMailUtil.newMimeMessage("From: " + from + "\r\nTo: alice@localhost\r\nSubject: "
                        + subject + "\r\n\r\nHello\r\n"),
                seen ? new Flags(Flags.Flag.SEEN) : new Flags(), new Date());
    }

    private ImapMailbox imap(int port, boolean ssl, String password) {
        ImapMailbox mailbox = new ImapMailbox(RuntimeEnvironment.getApplication());
        mailbox.info.serverName = "127.0.0.1";
        mailbox.info.serverPort = port;
        mailbox.info.useSsl = ssl;
        mailbox.info.imapPath = "INBOX";
        mailbox.info.userName = "alice";
        mailbox.info.password = password;
        return mailbox;
    }

    private ExchangeMailbox exchange(String password) {
        ExchangeMailbox mailbox = new ExchangeMailbox(RuntimeEnvironment.getApplication());
        mailbox.info.serverName = "127.0.0.1";
        mailbox.info.domainName = "LAB";
        mailbox.info.userName = "alice";
        mailbox.info.password = password;
        mailbox.info.serviceUrl = "https://127.0.0.1:" + exchange.getPort() + "/EWS/Exchange.asmx";
        return mailbox;
    }

    @Test
    public void wrongPasswordFailsTheAccountTest() throws Exception {
        // Plain IMAP, since ssl is false, with a password the server rejects.
        ImapMailbox mailbox = imap(greenMail.getImap().getPort(), false, "wrong");
        assertFalse(mailbox.checkConnection());
        assertFalse(mailbox.info.mailboxFound);
        try {
            mailbox.check();
            // AssertionError is not a MailException, so it escapes the catch below and fails the
            // test.
            throw new AssertionError("logged in with a wrong password");
        } catch (MailException expected) {
            // The IMAP server refuses the login with a NO response. The account is expected to
            // pass that text on in its exception message, which is also shown if the check fails.
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("NO"));
        }
        ExchangeMailbox outlook = exchange("wrong");
        assertFalse(outlook.validate());
        assertFalse(outlook.info.mailboxFound);
    }

    /** A newest mail whose subject names a charset the platform lacks is still reported. */
    @Test
    public void aSubjectInAnUnknownCharsetStaysAsWritten() throws Exception {
        // A fourth message, unseen and newest, whose subject names a charset that has no decoder.
        deliver(greenMail.getManagers().getUserManager().getUserByEmail("alice@localhost"),
                "Frank <frank@localhost>", "=?x-unknown?Q?Hello?=", false);
        ImapMailbox mailbox = imap(greenMail.getImap().getPort(), false, "secret");
        mailbox.check();
        // Four messages are now in the inbox and three of them are unseen; the expected count is
        // 3.
        assertEquals(3, mailbox.count);
        // Only the display name is expected, without the address in angle brackets.
        assertEquals("Frank", mailbox.sender);
        assertEquals("=?x-unknown?Q?Hello?=", mailbox.subject);
    }

}
