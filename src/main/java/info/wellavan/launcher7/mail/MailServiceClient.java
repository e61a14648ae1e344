package info.wellavan.launcher7.mail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's side of MailService: binds it, has it follow the mail tiles' mailboxes, and hands
 * the unread counts and newest messages that it reports on to a MailListener.
 */
public class MailServiceClient implements ServiceConnection {

    private MailListener listener;
    /** The tiles whose mailboxes were asked for, started again on (re)connection and refresh. */
    private final List<Integer> tiles = new ArrayList<Integer>();
    private Messenger service = null;

    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            Bundle b = m.getData();
            if (m.what == 5) {
                listener.notifyUnreadCount(b.getInt("id"), b.getInt("count"));
            } else if (m.what == 13) {
                listener.notifyMessage(b.getInt("id"), b.getString("sender"), b.getString("subject"));
            }
        }
    });

    public MailServiceClient(Context context, MailListener listener) {
        this.listener = listener;
        context.bindService(new Intent(context, MailService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * A start screen made anew (on rotation, say) takes the reports in place of the one before it.
     */
    public void setListener(MailListener listener) {
        this.listener = listener;
    }

    /**
     * Starts following the tile's mailbox, or, when it is followed already, has the service send
     * its count again.
     */
    public void markRead(int id) {
        if (!tiles.contains(id)) {
            tiles.add(id);
        }
        send(ServiceHandler.START_MAILBOX, id);
    }

    /**
     * Stops every mailbox and starts them again, so that changed accounts are read anew.
     */
    public void refresh() {
        send(ServiceHandler.STOP_ALL, 0);
        for (int id : tiles) {
            send(ServiceHandler.START_MAILBOX, id);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        send(ServiceHandler.REGISTER_CLIENT, 0);
        for (int id : tiles) {
            send(ServiceHandler.START_MAILBOX, id);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    private void send(int what, int id) {
        if (service == null) {
            // not bound yet: onServiceConnected starts the tiles
            return;
        }
        Message m = Message.obtain(null, what);
        m.replyTo = replies;
        Bundle b = new Bundle();
        b.putInt("id", id);
        m.setData(b);
        try {
            service.send(m);
        } catch (RemoteException e) {
            service = null;
        }
    }
}
