package info.wellavan.launcher7.mail;

/**
 * A mail account's settings as the account page fills them and the tile's mailbox file keeps them.
 * The polling interval is in minutes; for Exchange, serviceUrl is the web service's full address.
 */
public class MailboxSettings {
    public String serverName;
    public int serverPort;
    public boolean useSsl;
    public String imapPath;
    public String userName;
    public String password;
    public String domainName;
    public int pollingInterval;
    public String serviceUrl;
    public boolean enabled;
    /** The last account test logged in. */
    public boolean validated;
    /** The last account test opened the folder. */
    public boolean mailboxFound;
}
