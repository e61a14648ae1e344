package info.wellavan.launcher7;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taltelio.android.wp7ui.app.AppRegistry;

import info.wellavan.launcher7.apppicker.AppListLoader;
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
	public AppListLoader appLoader;
	private MainScreen launcher;

	@Override
	public void onCreate() {
		super.onCreate();
		defaultIcon = IconUtils.createIconBitmap(getPackageManager().getDefaultActivityIcon(), this);
		iconCache = new IconCache(this);
		// The loader hears of apps installed, removed or changed, and of apps on external storage.
		appLoader = new AppListLoader(this, iconCache);
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packages.addDataScheme("package");
		IntentFilter external = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? RECEIVER_EXPORTED : 0;
		registerReceiver(appLoader, packages, flags);
		registerReceiver(appLoader, external, flags);
	}

	/**
	 * The start screen takes the loader's results, the mail counts and the missed call and SMS
	 * counts.
	 */
	public void attachLauncher(MainScreen screen) {
		launcher = screen;
		appLoader.setCallbacks(screen);
		if (mailService == null)
			mailService = new MailServiceClient(this, screen);
		else
			mailService.setListener(screen);
	}

	/**
	 * Counts the missed calls not yet seen in the host's call log.
	 */
	public void refreshCounters(ContentResolver resolver) {
		int count = count(resolver, CallLog.Calls.CONTENT_URI,
				CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] {Integer.toString(CallLog.Calls.MISSED_TYPE), "1"});
		if (launcher != null)
			launcher.onMissedCallCount(count);
	}

	/**
	 * Counts the unread messages in the host's SMS inbox.
	 */
	public void refreshMessageCounters(ContentResolver resolver) {
		int count = count(resolver, Uri.parse("content://sms/inbox"), "read=?", new String[] {"0"});
		if (launcher != null)
			launcher.onMissedSmsCount(count);
	}

	/**
	 * A provider the host does not have, or one the launcher may not read, counts nothing.
	 */
	private static int count(ContentResolver resolver, Uri uri, String where, String[] args) {
		Cursor c = null;
		try {
			c = resolver.query(uri, null, where, args, null);
			return c == null ? 0 : c.getCount();
		} catch (RuntimeException e) {
			return 0;
		} finally {
			if (c != null)
				c.close();
		}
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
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
