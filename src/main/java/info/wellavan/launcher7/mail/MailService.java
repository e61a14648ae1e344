package info.wellavan.launcher7.mail;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import info.wellavan.launcher7.database.AesCrypto;
import info.wellavan.launcher7.database.EncryptionKey;
import info.wellavan.launcher7.prefs.AccountType;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Bound service: clients talk to it through a Messenger, and the per-tile MailboxWorker threads
 * report back through the MailListener callbacks.
 */
public class MailService extends Service implements MailListener {

    ArrayList<Messenger> clients = new ArrayList<Messenger>();

    final Messenger messenger = new Messenger(new ServiceHandler(this));

    final List<MailboxWorker> workers = new ArrayList<MailboxWorker>();
    private boolean screenOn = false;
    Semaphore workerLock = new Semaphore(1);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void notifyUnreadCount(int id, int unreadCount) {
        Log.i("mailservice", "onMailArrived: " + id + " " + unreadCount + " " + clients.size());
        // tell open clients
        for(Messenger client : clients) {
            sendMailCount(client, id, unreadCount);
        }
    }

    @Override
    public void notifyMessage(int id, String sender, String subject) {
        // tell open clients
        for(Messenger client : clients) {
            sendMailDetails(client, id, sender, subject);
        }        
    }

    /**
     * Message what 5 carries "id" and "count"; a RemoteException means the client is gone and is
     * ignored.
     */
    private void sendMailCount(Messenger client, int id, int unreadMessages) {
        Message msg = Message.obtain(null, 5);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("count", unreadMessages);
        msg.setData(bundle );
        Log.i("mailservice", "notifying client "+client+" "+id+" "+unreadMessages);
        try {
            client.send(msg);
        } catch (RemoteException e) {
            // the client is dead; ignore it
        }		
    }

    private void sendMailDetails(Messenger client, int id, String sender, String subject) {
        // Message what 13 carries "id", "sender" and "subject".
        Message msg = Message.obtain(null, 13);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("sender", sender);
        bundle.putString("subject", subject);
        msg.setData(bundle);
        try {
            client.send(msg);
        } catch (RemoteException e) {
            // the client is dead; ignore it
        }		
    }

    /**
     * A missing bundle, a missing "id" (default -1) or any id <= 0 is ignored. The worker is
     * removed from the list whether or not it was still alive, so a later start creates a new one.
     */
    final void stopMailbox(Message m) {
        final Bundle bundle = m.getData();
        if (bundle != null) {
            final int id = bundle.getInt("id", -1);
            if (id > 0) {
                MailboxWorker worker = null;
                // find the worker for this tile
                Iterator<MailboxWorker> i = workers.iterator();
                while (i.hasNext()) {
                    worker = i.next();
                    if (worker.tileId == id) {
                        break;
                    }
                    // Reset so that running off the end of the list leaves worker null instead of
                    // the last element checked.
                    worker = null;
                }

                if(worker == null) {
                    Log.e("mailservice", "Attempted to stop mailbox "+id+" and no worker found.");
                }
                else {
                    if(worker.isAlive()) {
                        Log.i("mailservice", "Attempting to stop mailbox "+id+" worker "+worker);
                        worker.terminate();
                        Log.i("mailservice", "Terminate sent.");
                    }
                    else {
                        Log.i("mailservice", "Worker "+worker+" is no longer alive.");
                    }
                    workers.remove(worker);
                    Log.i("mailservice", "Mailbox " + id + " should now be stopped.");
                }
            }
        }
    }

    /**
     * Reuses a live worker for the tile and replaces a dead or interrupted one. A request for a
     * live worker is answered only to m.replyTo, with the current count.
     */
    final void startMailbox2(Message m) {
        final Bundle bundle = m.getData();
        if(bundle!=null) {
            final int id = bundle.getInt("id", -1);
            if(id > 0) {
                MailboxWorker worker = null;
                // find the worker for this tile
                Iterator<MailboxWorker> i = workers.iterator();
                while(i.hasNext()) {
                    worker = i.next();
                    if(worker.tileId == id) {
                        break;
                    }
                    worker = null;
                }

                if(worker != null && (!worker.isAlive() || worker.isInterrupted())) {
                    Log.i("mailservice", "Worker "+worker+" no longer alive, restarting.");
                    workers.remove(worker);
                    worker = null;
                }

                if(worker == null) {
                    Log.i("mailservice", "Creating new worker for tile "+id);
                    worker = new MailboxWorker(this, id);
                    workers.add(worker);
                    worker.start();
                }
                else {
                    Log.i("mailservice", "Worker for tile "+id+" is already active.");
                    // The count is 0 while the worker has no mailbox loaded yet.
                    sendMailCount(m.replyTo, id, worker.mailbox==null ? 0 : worker.mailbox.count);
                }
                Log.i("mailservice", "startMailbox() done.");
            }
        }
    }

    /**
     * Reads "tile_<id>.mailbox": account type name, username, password length and encrypted bytes,
     * then fields that depend on the type. The read order must match the order they were written
     * in. Any failure is logged and yields null.
     */
    public static Mailbox loadMailbox(Context context, int id) {
        Mailbox mailbox = null;
        ObjectInputStream objIn = null;
        try {
            objIn = new ObjectInputStream(
                    context.openFileInput("tile_" + id + ".mailbox"));

            AccountType type = AccountType.valueOf(objIn.readUTF());
            String username = objIn.readUTF();
            byte[] encrypted = new byte[objIn.readInt()];
            objIn.readFully(encrypted);
            // The key comes from the Application when the context is an Activity or a Service; any
            // other context passes null.
            String password = AesCrypto.decrypt(
                    context instanceof Activity
                    ? (EncryptionKey)((Activity) context).getApplication()
                            : context instanceof Service
                            ? (EncryptionKey)((Service) context).getApplication() : null, encrypted);
            switch(type) {
            case IMAP:
            case GOOGLE:
            case YAHOO:
                mailbox = new ImapMailbox(context);
                mailbox.prefs = type;
                mailbox.info = new MailboxSettings();
                mailbox.info.userName = username;
                mailbox.info.password = password;
                // IMAP-style accounts continue with folder, host, port, secure flag and polling
                // interval, in that order.
                mailbox.info.imapPath = objIn.readUTF();
                mailbox.info.serverName = objIn.readUTF();
                mailbox.info.serverPort = objIn.readInt();
                mailbox.info.useSsl = objIn.readBoolean();
                mailbox.info.pollingInterval = objIn.readInt();
                mailbox.info.enabled = true;
                break;
            case EXCHANGE:
                mailbox = new ExchangeMailbox(context);
                mailbox.prefs = type;
                mailbox.info = new MailboxSettings();
                mailbox.info.userName = username;
                mailbox.info.password = password;
                // Exchange accounts continue with host, domain, polling interval and service URL;
                // enabled is left at its default here.
                mailbox.info.serverName = objIn.readUTF();
                mailbox.info.domainName = objIn.readUTF();
                mailbox.info.pollingInterval = objIn.readInt();
                mailbox.info.serviceUrl = objIn.readUTF();
                break;
            }
        } catch(Exception ex) {
            Log.e("mailservice", "Failed to open mailbox for tile "+id, ex);
        } finally {
            // Any failure while closing is ignored, including when the stream was never opened.
            try { objIn.close(); } catch(Exception ex) {}
        }
        return mailbox;
    }

    final void setScreenState(Message m) {
        final Bundle bundle = m.getData();
        if (bundle != null) {
            screenOn = bundle.getBoolean("mode");
            Log.i("mailservice", "Received screen state: " + screenOn);
        }
    }

    /**
     * Only signals termination; the workers stay in the list.
     */
    final void stopAllWorkers() {
        Log.i("mailservice", "*** killing threads");
        if (workers != null) {
            for (MailboxWorker worker : workers) {
                Log.i("mailservice", "*** terminating worker "+worker.getName());
                worker.terminate();
            }
        }
    }

    /**
     * One Bundle is shared by every message; message what 10 carries "id" and "message".
     */
    private void broadcastMessage(int id, String msg) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        b.putString("message", msg);

        // notify all clients        
        for(Messenger client : clients) {
            Message mmsg = Message.obtain(null, 10);
            mmsg.setData(b);
            try {
                client.send(mmsg);
            } catch (RemoteException e) {
                // the client is dead; ignore it
            }
        }		
    }

}
