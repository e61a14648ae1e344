package info.wellavan.launcher7.mail;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An IMAP4 account (plain IMAP, Gmail, Yahoo): a plain TCP connection, or TLS from the first byte
 * (port 993) through SslSocketFactory. A check logs in, opens the folder read-only, searches the
 * unseen messages and fetches the newest one's From and Subject headers.
 */
public class ImapMailbox extends Mailbox {

    private static final Pattern ENCODED_WORD =
            Pattern.compile("=\\?([^?]+)\\?([QqBb])\\?([^?]*)\\?=(\\s+(?==\\?))?");

    private DataInputStream in;
    private OutputStream out;
    private int tag;

    public ImapMailbox(Context context) {
        super(context);
        info.serverPort = 143;
    }

    /**
     * Logs in and opens the folder. Returns whether the login worked; info.mailboxFound tells
     * whether the folder opened.
     */
    public boolean checkConnection() {
        info.mailboxFound = false;
        Socket socket = null;
        try {
            socket = connect();
            try {
                command("EXAMINE " + quote(info.imapPath));
                info.mailboxFound = true;
            } catch (MailException ex) {
                Log.w("mailservice", "No folder " + info.imapPath + ": " + ex.getMessage());
            }
            command("LOGOUT");
            return true;
        } catch (IOException ex) {
            Log.w("mailservice", "IMAP account test failed: " + ex.getMessage());
            return false;
        } finally {
            close(socket);
        }
    }

    @Override
    void check() throws IOException {
        Socket socket = connect();
        try {
            command("EXAMINE " + quote(info.imapPath));
            // "* SEARCH 3 7 9": the sequence numbers of the unseen messages
            int unseen = 0;
            int newest = 0;
            for (byte[] line : command("SEARCH UNSEEN")) {
                if (!ByteUtils.bytesToString(line, 0, Math.min(8, line.length)).equals("* SEARCH")) {
                    continue;
                }
                int start = 9;
                for (int i = start; i <= line.length; i++) {
                    if (i == line.length || line[i] == ' ') {
                        if (i > start) {
                            newest = Math.max(newest, ByteUtils.parseInt(line, start, i, 10));
                            unseen++;
                        }
                        start = i + 1;
                    }
                }
            }
            count = unseen;
            sender = null;
            subject = null;
            if (newest > 0) {
                List<byte[]> fetched = command("FETCH " + newest
                        + " (BODY.PEEK[HEADER.FIELDS (FROM SUBJECT)])");
                // the header block is the literal that follows the FETCH line
                for (int i = 1; i < fetched.size(); i++) {
                    byte[] line = fetched.get(i - 1);
                    if (line.length > 0 && line[line.length - 1] == '}') {
                        readHeaders(new String(fetched.get(i), "UTF-8"));
                    }
                }
            }
            command("LOGOUT");
        } finally {
            close(socket);
        }
    }

    private void readHeaders(String block) throws IOException {
        for (String header : block.replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
            int colon = header.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = header.substring(0, colon).trim();
            String value = header.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("From")) {
                // the display name, else the address
                int lt = value.indexOf('<');
                String person = lt > 0 ? value.substring(0, lt).trim().replaceAll("^\"|\"$", "") : "";
                sender = decodeWords(person.length() > 0 ? person : value.replaceAll("[<>]", "").trim());
            } else if (name.equalsIgnoreCase("Subject")) {
                subject = decodeWords(value);
            }
        }
    }

    /**
     * Decodes RFC 2047 encoded words (=?charset?Q?...?= and =?charset?B?...?=).
     */
    static String decodeWords(String text) throws IOException {
        Matcher m = ENCODED_WORD.matcher(text);
        StringBuffer res = new StringBuffer();
        while (m.find()) {
            byte[] bytes;
            if (m.group(2).equalsIgnoreCase("Q")) {
                InputStream qp = new QuotedPrintableInputStream(new ByteArrayInputStream(
                        ByteUtils.stringToBytes(m.group(3).replace('_', ' '))));
                ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                for (int b; (b = qp.read()) != -1; ) {
                    decoded.write(b);
                }
                bytes = decoded.toByteArray();
            } else {
                bytes = Base64.decode(m.group(3), Base64.DEFAULT);
            }
            String word;
            try {
                word = new String(bytes, m.group(1));
            } catch (UnsupportedEncodingException ex) {
                // unknown charset: keep the encoded word as it stands
                word = m.group();
            }
            m.appendReplacement(res, Matcher.quoteReplacement(word));
        }
        m.appendTail(res);
        return res.toString();
    }

    /**
     * Opens the connection, reads the greeting and logs in.
     */
    private Socket connect() throws IOException {
        Socket socket = info.useSsl
                ? new SslSocketFactory().createSocket(info.serverName, info.serverPort)
                : new Socket(info.serverName, info.serverPort);
        try {
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
            String greeting = new String(readLine(), "UTF-8");
            if (!greeting.startsWith("* OK")) {
                throw new MailException(greeting);
            }
            command("LOGIN " + quote(info.userName) + " " + quote(info.password));
        } catch (IOException ex) {
            close(socket);
            throw ex;
        }
        return socket;
    }

    /**
     * Sends a command and reads up to its tagged answer. Returns the untagged lines, each literal
     * ({n} at a line's end) as an entry of its own after that line.
     * @throws MailException when the answer is NO or BAD
     */
    private List<byte[]> command(String command) throws IOException {
        String t = "A" + (++tag) + " ";
        out.write((t + command + "\r\n").getBytes("UTF-8"));
        out.flush();
        List<byte[]> lines = new ArrayList<byte[]>();
        while (true) {
            byte[] line = readLine();
            String text = ByteUtils.bytesToString(line, 0, line.length);
            if (text.startsWith(t)) {
                if (!text.startsWith("OK", t.length())) {
                    throw new MailException(text.substring(t.length()));
                }
                return lines;
            }
            lines.add(line);
            if (text.endsWith("}") && text.lastIndexOf('{') >= 0) {
                byte[] literal = new byte[ByteUtils.parseInt(line, text.lastIndexOf('{') + 1, line.length - 1, 10)];
                in.readFully(literal);
                lines.add(literal);
            }
        }
    }

    private byte[] readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b == -1) {
                throw new MailException("Connection closed by server");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toByteArray();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            // closing anyway
        }
    }
}
