package info.wellavan.launcher7.mail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries out the requests that clients send to MailService, by message code. The service's
 * answers use codes 5 (unread count), 10 and 13 (newest message).
 */
class ServiceHandler extends Handler {

    static final int REGISTER_CLIENT = 1;
    static final int UNREGISTER_CLIENT = 2;
    static final int START_MAILBOX = 3;
    static final int STOP_MAILBOX = 4;
    static final int SCREEN_STATE = 6;
    static final int STOP_ALL = 7;

    private final MailService service;

    ServiceHandler(MailService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case REGISTER_CLIENT:
        case UNREGISTER_CLIENT:
            service.workerLock.acquireUninterruptibly();
            if (m.what == REGISTER_CLIENT) {
                service.clients.add(m.replyTo);
            } else {
                service.clients.remove(m.replyTo);
            }
            service.workerLock.release();
            break;
        case START_MAILBOX:
            service.startMailbox2(m);
            break;
        case STOP_MAILBOX:
            service.stopMailbox(m);
            break;
        case SCREEN_STATE:
            service.setScreenState(m);
            break;
        case STOP_ALL:
            service.stopAllWorkers();
            break;
        default:
            super.handleMessage(m);
        }
    }
}
