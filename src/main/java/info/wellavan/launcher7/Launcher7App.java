package info.wellavan.launcher7;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taltelio.android.wp7ui.app.AppRegistry;

import info.wellavan.launcher7.apppicker.IconUtils;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.EncryptionKey;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.mail.MailServiceClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's application.
 */
@SuppressWarnings("deprecation")
public class Launcher7App extends Application implements AppRegistry, EncryptionKey {

	public final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	private IconCache iconCache;
	private Bitmap defaultIcon;
	private MailServiceClient mailService;

	@Override
	public void onCreate() {
		super.onCreate();
		defaultIcon = IconUtils.createIconBitmap(getPackageManager().getDefaultActivityIcon(), this);
		iconCache = new IconCache(this);
	}

	public MailServiceClient getMailService() {
		return mailService;
	}

	public IconCache getIconCache() {
		return iconCache;
	}

	public Bitmap getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * The AES key for the stored mail passwords: a SHA-256 of this device's id and the package.
	 */
	@Override
	public byte[] getKeyBytes() {
		try {
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			return MessageDigest.getInstance("SHA-256").digest((id + getPackageName()).getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private final Map<Class<?>, BroadcastReceiver> receivers = new HashMap<Class<?>, BroadcastReceiver>();

	/**
	 * A receiver already registered under the key is replaced, so asking again is harmless.
	 */
	@Override
	public synchronized void registerReceiver(Class<?> key, BroadcastReceiver receiver, IntentFilter filter) {
		final BroadcastReceiver old = receivers.put(key, receiver);
		if (old != null) {
			try {
				unregisterReceiver(old);
			} catch (IllegalArgumentException e) {
				// Already unregistered by its listener.
			}
		}
		// The filters hold vendor broadcasts beside the system's ones.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(receiver, filter, RECEIVER_EXPORTED);
		else
			registerReceiver(receiver, filter);
	}

	@Override
	public void registerListener(TelephonyManager manager, PhoneStateListener listener) {
		if (manager != null)
			manager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
					| PhoneStateListener.LISTEN_SERVICE_STATE
					| PhoneStateListener.LISTEN_CALL_STATE
					| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
					| PhoneStateListener.LISTEN_DATA_ACTIVITY);
	}
}
