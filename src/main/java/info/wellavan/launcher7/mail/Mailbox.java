package info.wellavan.launcher7.mail;

import android.content.Context;

import info.wellavan.launcher7.prefs.AccountType;

import java.io.IOException;

/**
 * A mail account and what its last check found: the number of unread messages and the sender and
 * subject of the newest one (null when there is none).
 */
public abstract class Mailbox {

    public MailboxSettings info = new MailboxSettings();
    public AccountType prefs;
    int count;
    String sender;
    String subject;

    Mailbox(Context context) {
    }

    /**
     * Asks the server for the unread count and the newest unread message.
     * @throws MailException when the server refuses (login, folder), IOException when it can't be reached
     */
    abstract void check() throws IOException;
}
