package info.wellavan.launcher7.mail;

import android.util.Log;

import java.io.IOException;

/**
 * The thread that follows one mail tile's account: it loads the account the tile saved, checks it,
 * hands the unread count and the newest unread message to the service, and checks again after the
 * account's polling interval (in minutes) until it is terminated.
 */
class MailboxWorker extends Thread {

    final int tileId;
    private final MailService service;
    Mailbox mailbox = null;

    MailboxWorker(MailService service, int tileId) {
        super("mailbox-" + tileId);
        this.service = service;
        this.tileId = tileId;
    }

    @Override
    public void run() {
        mailbox = MailService.loadMailbox(service, tileId);
        if (mailbox == null) {
            return;
        }
        try {
            while (!isInterrupted()) {
                try {
                    mailbox.check();
                    // workerLock keeps the client list still while the workers hand on
                    service.workerLock.acquire();
                    try {
                        service.notifyUnreadCount(tileId, mailbox.count);
                        service.notifyMessage(tileId, mailbox.sender, mailbox.subject);
                    } finally {
                        service.workerLock.release();
                    }
                } catch (IOException ex) {
                    Log.w("mailservice", "Mailbox " + tileId + " check failed: " + ex.getMessage());
                }
                sleep(mailbox.info.pollingInterval * 60000L);
            }
        } catch (InterruptedException ex) {
            // terminated; stays marked so that the service sees this worker as ended
            interrupt();
        }
    }

    final void terminate() {
        interrupt();
    }
}
