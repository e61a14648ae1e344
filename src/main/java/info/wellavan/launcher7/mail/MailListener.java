package info.wellavan.launcher7.mail;

/**
 * Receives what the mail service finds for a mail tile.
 */
public interface MailListener {

    void notifyUnreadCount(int id, int unreadCount);

    void notifyMessage(int id, String sender, String subject);
}
