/*
 * Tracks the phone's radio and data state and publishes it to observers as PhoneState snapshots. A
 * single shared instance comes from getInstance. Construction looks up the system managers and
 * calls refresh, which registers a telephony callback and a broadcast receiver through the
 * AppRegistry; the receiver's filter covers connectivity, airplane-mode, signal and vendor WiMAX
 * actions. handleWimaxIntent and handleDbmIntent take broadcast intents and update fields, which
 * notifyListeners later combines with live TelephonyManager and ConnectivityManager values into
 * each snapshot. The static helpers scale SignalStrength readings to bar levels, using platform
 * methods that reflection finds at class load when they exist.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.taltelio.android.wp7ui.app.AppRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class PhoneListener
	extends StateListener<PhoneState>
{
	protected static String TAG5 = PhoneListener.class.getSimpleName();
	
	/**
	 * Created lazily by getInstance and guarded by that method's class lock.
	 */
	private static PhoneListener instance = null;
	/**
	 * Set to true on every getInstance call, whether or not the instance already existed.
	 */
	private static boolean initialized = false;
	
	private static final String[] signalLevelNames = new String[]
		{"none", "poor", "moderate", "good", "great"};
	
	/**
	 * Built once in the static block below, so every refresh registers for the same set of
	 * actions.
	 */
	private static final IntentFilter intentFilter;
	
	static
	{
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
		intentFilter.addAction("android.net.wimax.SIGNAL_LEVEL_CHANGED");
		intentFilter.addAction("android.net.wimax.WIMAX_STATE_CHANGE");
		intentFilter.addAction("android.net.wimax.WIMAX_STATUS_CHANGED");
		intentFilter.addAction("com.htc.net.wimax.STATE_CHANGE");
		intentFilter.addAction("com.htc.net.wimax.SCAN_RESULTS_AVAILABLE");
		intentFilter.addAction("com.htc.net.wimax.WIMAX_ENABLED_CHANGED");
		intentFilter.addAction("com.htc.net.FourG.NETWORK_IDS_CHANGED");
		intentFilter.addAction("com.htc.net.wimax.RSSI_CHANGED");
		intentFilter.addAction("com.htc.net.FourG.RSSI_CHANGED");
		intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intentFilter.addAction("android.intent.action.SERVICE_STATE");
		intentFilter.addAction("android.intent.action.SIG_STR");
		intentFilter.addAction("com.lge.ims.action.AIRPLANE_MODE_ON");
		intentFilter.addAction("com.lge.ims.action.MOBILE_NETWORK_DISABLE");
		intentFilter.addAction("com.cyanogenmod.intent.action.DBM_SIGNAL_CHANGED");
	}
	
	private final AppRegistry app;
	private final Context context;
	
	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	
	/**
	 * Starts as the helper's support check; handleWimaxIntent later overwrites it from enable
	 * broadcasts.
	 */
	private boolean wimaxEnabled = WimaxHelper.isSupported();
	private boolean wimaxConnected = false;
	/**
	 * Written by handleWimaxIntent and copied into signalStrength by notifyListeners while
	 * wimaxEnabled is true.
	 */
	private int wimaxSignalLevel = 0;
	
	private WimaxHelper wimaxHelper;
	
	private int lastSignalLevel = -1;
	
	/**
	 * Last WiMAX state and detail codes from the state-change broadcasts, stored as received.
	 */
	private int wimaxState = 0;
	private int wimaxStateDetail = 0;
	
	/**
	 * Last dBm value from a broadcast; hasDbmValue tells whether one ever arrived, since 0 is also
	 * the initial value.
	 */
	private int dbmValue = 0;
	private boolean hasDbmValue = false;
	
	/**
	 * Package-visible so code in this package can set it; notifyListeners copies it into each
	 * PhoneState.
	 */
	boolean dataEnabled = false;
	
	/**
	 * Package-visible like dataEnabled; notifyListeners replaces it with wimaxSignalLevel whenever
	 * wimaxEnabled is true.
	 */
	int signalStrength = 0;
	/**
	 * Cached by notifyListeners, so isWimaxActive and isEvdo see the type from the last
	 * notification rather than a fresh query.
	 */
	int networkType = PhoneState.NETWORK_TYPE_UNKNOWN;
	/**
	 * Both are created by field initializers, so they exist before the constructor body calls
	 * refresh.
	 */
	private final BroadcastReceiver intentReceiver = new PhoneIntentReceiver(this);
	private final PhoneStateListener phoneStateListener = new PhoneStateCallback(this);
	
	private static final Class<SignalStrength> signalStrengthClass = SignalStrength.class;
	
	// Important Lte-specific methods.
	private static Method lteRsrpMethod = null;
	/**
	 * Each is filled by initReflectionMethods only when SignalStrength has a public method of that
	 * name; otherwise it stays null and the helpers that use it fall back to defaults.
	 */
	private static Method lteSnrMethod = null;
	private static Method lteRssiMethod = null;
	private static Method lteRsrqMethod = null;
	private static Method lteCqiMethod = null;
	private static Method isLteMethod = null;
	private static Method reservedMethod = null;
	private static Method lteLevelMethod = null;
	private static Method lteDbmMethod = null;
	private static Method lteAsuLevelMethod = null;
	
	// Signal level methods.
	static Method levelMethod = null;
	/**
	 * Read by getGsmSignalBarLevel; package-visible, like levelMethod.
	 */
	static Method gsmSignalBarMethod = null;
	
	private final static int hspaDataDistinguishableId;
	private static boolean hspaDataDistinguishable;
	
	/**
	 * This block must stay below the reflective Method fields and signalStrengthClass. Their
	 * initializers run in textual order, so a block placed above them would have its results reset
	 * to null, or would see a null class.
	 */
	static
	{	
		// Retrieve the value for the hspa data distinguishable variable.
		hspaDataDistinguishableId = Resources.getSystem().getIdentifier(
			"config_hspa_data_distinguishable", "bool", "android");
		
		// getIdentifier returns 0 when the resource does not exist, so the flag stays false
		// without a lookup.
		if(hspaDataDistinguishableId != 0)
		{
			try
			{
				hspaDataDistinguishable = Resources.getSystem()
					.getBoolean(hspaDataDistinguishableId);
			}
			catch (Resources.NotFoundException e)
			{
				hspaDataDistinguishable = false;
			}
		}
		else
		{
			hspaDataDistinguishable = false;
		}
		
		// Initialize all the reflective methods.
		initReflectionMethods();
	}
	
	public static final boolean hasWimaxNetwork(final TelephonyManager manager)
	{
		return getWimaxNetworkType(manager) != PhoneState.NETWORK_TYPE_UNKNOWN;
	}
	
	public static final int getWimaxNetworkType(final TelephonyManager manager)
	{
		if(manager == null)
		{
			return PhoneState.NETWORK_TYPE_UNKNOWN;
		}
		
		// Reflection keeps this working where the constant is absent. The field is static, so the
		// manager passed to get is ignored.
		try
		{
			// NOTE: TelephonyManager.NETWORK_TYPE_WIMAX may be missing.
			Field wimaxTypeField = manager.getClass()
				.getDeclaredField("NETWORK_TYPE_WIMAX");
			
			if(wimaxTypeField == null)
			{
				return PhoneState.NETWORK_TYPE_UNKNOWN;
			}
			
			return (Integer) wimaxTypeField.get(manager);
		}
		catch (NoSuchFieldException e)
		{
			// Expected when the field is missing.
		}
		catch (Throwable t)
		{
			// Any other failure, such as an access or cast error, is logged and also yields the
			// unknown type.
			Log.e(TAG5, "Error obtaining NETWORK_TYPE_WIMAX.", t);
		}
		
		return PhoneState.NETWORK_TYPE_UNKNOWN;
	}
	
	/**
	 * The application context must be an AppRegistry, or the cast throws ClassCastException. The
	 * managers and helper are assigned before refresh because refresh registers against
	 * telephonyManager.
	 */
	public PhoneListener(final Context context)
	{	
		// Set up required items.
		this.context = context;
		this.app = (AppRegistry) context.getApplicationContext();
		this.connectivityManager = (ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.telephonyManager = (TelephonyManager)
			context.getSystemService(Context.TELEPHONY_SERVICE);
		this.wimaxHelper = new WimaxHelper(context);
		
		refresh();
	}
	
	/**
	 * True when the cached networkType equals the WiMAX constant; otherwise falls back to
	 * wimaxConnected, which only notifyListeners updates.
	 */
	public final boolean isWimaxActive()
	{
		// Check if a Wimax network is active/default at the moment.
		return (hasWimaxNetwork(telephonyManager) && 
				(networkType == getWimaxNetworkType(telephonyManager))) ?
				true : wimaxConnected;
	}
	
	/**
	 * Determines if airplane mode is enabled on the device.
	 * @param context The application's context.
	 * @return True if airplane mode is enabled and false otherwise.
	 */
	public static final boolean isAirplaneModeEnabled(final Context context)
	{ 
		if(context == null) return false;
		
		// A missing setting defaults to 0 and so counts as off.
		return Settings.System.getInt(context.getContentResolver(), 
			Settings.System.AIRPLANE_MODE_ON, 0) != 0; 
	}
	
	public final boolean isAirplaneModeOn()
	{
		return isAirplaneModeEnabled(context);
	}
	
	/**
	 * This is a process-wide singleton. Only the first caller's application context is kept, and later
	 * contexts are ignored.
	 */
	public static final synchronized PhoneListener getInstance(final Context context)
	{
		// The context is only used on the first call, and a null one throws there; later calls
		// return the existing instance whatever they pass.
		if (instance == null)
		{
			instance = new PhoneListener(context.getApplicationContext());
		}
		
		initialized = true;
		
		return instance;
	}
	
	@Override
	protected synchronized void refresh()
	{
		// refresh is synchronized, so concurrent calls register one after the other; both
		// subscriptions go through the AppRegistry rather than the context.
		app.registerListener(telephonyManager, phoneStateListener);
		app.registerReceiver(PhoneListener.class, intentReceiver, intentFilter);
	}
	
	@Override
	protected void notifyListeners()
	{
		// Without a TelephonyManager no snapshot is built and observers are not notified.
		if(telephonyManager != null)
		{
			// Retrieve the status of the data and wimax connections.
			final NetworkInfo dataInfo = (connectivityManager != null) ?
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
			// A missing connectivity manager or missing mobile network info counts as
			// disconnected.
			final boolean dataConnected = (dataInfo != null) ? dataInfo.isConnected() : false;
			
			final NetworkInfo wimaxInfo = (connectivityManager != null) ?
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) : null;
			// wimaxConnected keeps its previous value when no WiMAX info is available.
			if(wimaxInfo != null) wimaxConnected = wimaxInfo.isConnected();
			
			// While WiMAX is enabled, its level replaces whatever signalStrength held, even when
			// the current network type is cellular.
			if(wimaxEnabled)
			{
				signalStrength = wimaxSignalLevel;
			}
			
			// Store the network type.
			networkType = telephonyManager.getNetworkType();
			
			// Assigns the inherited state before super.notifyListeners so observers receive this
			// snapshot; getNetworkType is queried again here rather than reusing networkType.
			state = new PhoneState(
				signalStrength,
				telephonyManager.getPhoneType(),
				telephonyManager.getSimState(),
				telephonyManager.getNetworkType(),
				telephonyManager.getDataActivity(),
				telephonyManager.getCallState(),
				telephonyManager.getDataState(),
				telephonyManager.isNetworkRoaming(),
				dataEnabled,
				dataConnected,
				isAirplaneModeOn());
			
			super.notifyListeners();
		}
	}
	
	/**
	 * Every call drops both the telephony callback and the receiver, whichever observer is passed,
	 * and then the superclass removes that observer.
	 */
	@Override
	// Stop listening for Intents and do related cleanup.
	public void unregister(StateObserver<PhoneState> listener)
	{
		// Stop listening for phone state changes.
		telephonyManager.listen(phoneStateListener,
			PhoneStateListener.LISTEN_NONE);
		
		try
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, such as on a second call; that case is ignored.
			getContext().unregisterReceiver(intentReceiver);
		}
		catch (IllegalArgumentException e){}
		
		super.unregister(listener);
	}
	
	public Context getContext()
	{
		return context;
	}

	/**
	 * Integer.MAX_VALUE marks a missing dbm extra, so the stored value only changes when the
	 * intent carries one.
	 */
	final void handleDbmIntent(final Intent intent)
	{
		final int sigStrengthValue =
			intent.getIntExtra("dbm", Integer.MAX_VALUE);
		
		if(sigStrengthValue != Integer.MAX_VALUE)
		{
			dbmValue = sigStrengthValue;
			hasDbmValue = true;
		}
	}
	
	/**
	 * Null intents and null actions are ignored. Each branch updates only the fields for its
	 * action, and nothing notifies observers here.
	 */
	final void handleWimaxIntent(final Intent intent)
	{
		if(intent != null)
		{
			final String action = intent.getAction();
			if(action != null)
			{
				// A missing wimax_status extra defaults to 1 and so disables; codes other than 1
				// and 3 are resolved by asking the helper.
				if("android.net.wimax.WIMAX_STATUS_CHANGED".equals(action))
				{
					// The enabled state of the Wimax system changed.
					switch(intent.getIntExtra("wimax_status", 1))
					{
						case 1:
							wimaxEnabled = false;
							break;
						case 3:
							wimaxEnabled = true;
							break;
						default:
							wimaxEnabled = wimaxHelper.isEnabled();
							break;
					}
				}
				else if("com.htc.net.wimax.WIMAX_ENABLED_CHANGED"
					.equals(action))
				{
					// The enabled state of the HTC Wimax system changed.
					switch(intent.getIntExtra("curWimaxEnabledState", 1))
					{
						// A missing extra defaults to 1. Codes 0 and 1 clear the flag, 2 and 3 set
						// it, and any other code is checked with the helper.
						case 0:
						case 1:
							wimaxEnabled = false;
							break;
						case 2:
						case 3:
							wimaxEnabled = true;
							break;
						default:
							wimaxEnabled = wimaxHelper.isEnabled();
							break;
					}
				}
				else if("android.net.wimax.SIGNAL_LEVEL_CHANGED".equals(action))
				{
					// Multiplies the reported level by 25; for example, level 3 becomes 75.
					wimaxSignalLevel = intent.getIntExtra(
						"newSignalLevel", 0) * 25;
				}
				else if("android.net.wimax.WIMAX_STATE_CHANGE".equals(action))
				{
					// Missing extras give 0 for the state and 8 for the detail.
					wimaxState = intent.getIntExtra(
						"WimaxState", 0);
					wimaxStateDetail = intent.getIntExtra(
						"WimaxStateDetail", 8);
				}
				else if("com.htc.net.wimax.STATE_CHANGE"
					.equals(action))
				{
					// The HTC variant only reports the new state.
					wimaxState = intent.getIntExtra(
						"newState", 0);
				}
				else if("com.htc.net.wimax.RSSI_CHANGED"
					.equals(action))
				{
					// An rssi of -200 is used when none is given.
					final int newRssi = intent.getIntExtra(
						"newRssiLevel", -200);
					Log.v(TAG5,"WiMAX RSSI = " + newRssi);
					
					// For example, 2 maps to 40 and 5 maps to 100; any value at or below 0,
					// including the -200 default, maps to 0.
					if (newRssi >= 3)
					{
						// maximum is level 3 or above
						wimaxSignalLevel = 100;
					}
					else if (newRssi <= 0)
					{
						// minimum is level 0 or below
						wimaxSignalLevel = 0;
					}
					else
					{
						// linear mapping: 1 -> 20, 2 -> 40
						wimaxSignalLevel = newRssi * 20;
					}
					
					// Fall back on the helper's computed level.
					if(wimaxSignalLevel == 0)
					{
						// Only reached when newRssi is 0 or less, since 1 and 2 give 20 and 40;
						// the helper's level on a 5-step scale is then multiplied by 20.
						wimaxSignalLevel = wimaxHelper.computeSignalLevel(
							newRssi, 5) * 20;
					}
				}
			}
		}
	}
	
	/**
	 * Runs once, from the static initializer. getMethod only finds public methods, and each lookup
	 * has its own try, so a missing method leaves only that field null.
	 */
	private static final void initReflectionMethods()
	{
		if(signalStrengthClass != null)
		{
			try
			{
				gsmSignalBarMethod = signalStrengthClass
					.getMethod("getGsmSignalBar");
				if(gsmSignalBarMethod != null)
				{
					gsmSignalBarMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteRsrpMethod = signalStrengthClass
					.getMethod("getLteRsrp");
				if(lteRsrpMethod != null)
				{
					lteRsrpMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteSnrMethod = signalStrengthClass
					.getMethod("getLteSnr");
				if(lteSnrMethod != null)
				{
					lteSnrMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteRssiMethod = signalStrengthClass
					.getMethod("getLteRssi");
				if(lteRssiMethod != null)
				{
					lteRssiMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteRsrqMethod = signalStrengthClass
					.getMethod("getLteRsrq");
				if(lteRsrqMethod != null)
				{
					lteRsrqMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteCqiMethod = signalStrengthClass
					.getMethod("getLteCqi");
				if(lteCqiMethod != null)
				{
					lteCqiMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				isLteMethod = signalStrengthClass
					.getMethod("isLte");
				if(isLteMethod != null)
				{
					isLteMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteLevelMethod = signalStrengthClass
					.getMethod("getLteLevel");
				if(lteLevelMethod != null)
				{
					lteLevelMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteDbmMethod = signalStrengthClass
					.getMethod("getLteDbm");
				if(lteDbmMethod != null)
				{
					lteDbmMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				lteAsuLevelMethod = signalStrengthClass
					.getMethod("getLteAsuLevel");
				if(lteAsuLevelMethod != null)
				{
					lteAsuLevelMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
			
			try
			{
				levelMethod = signalStrengthClass
					.getMethod("getLevel");
				if(levelMethod != null)
				{
					levelMethod.setAccessible(true);
				}
			}
			catch (NoSuchMethodException e){}
		}
	}
	
	/**
	 * Determines if the given signal is from an Lte network
	 * by using the reflective isLte method, if available.
	 * @param signalStrength The signal to examine.
	 * @return True if the device is on an Lte network and false otherwise.
	 */
	public static final boolean isLteSignal(final SignalStrength signalStrength)
	{		
		// Attempt to use the isLte method to determine.
		if(isLteMethod != null)
		{
			// Any invocation failure, including a null signal, ends in false.
			try
			{
				return (Boolean) isLteMethod.invoke(signalStrength);
			}
			catch (Exception e){}
		}
		
		return false;
	}
	
	/**
	 * Rescales the platform's 0-to-4 level onto 0 to 5 with integer division: 4 becomes 5, 3 stays
	 * 3 (15/4), and 1 stays 1. A missing method or failed call gives 0.
	 */
	public static final int getSignalLevel(final SignalStrength signalStrength)
	{
		int signalLevel = 0;
		if(levelMethod != null)
		{
			try
			{
				signalLevel = (Integer) levelMethod.invoke(signalStrength);
			}
			catch (Exception e){}
		}
		
		return (signalLevel * 5) / 4;
	}
	
	/**
	 * Prefers the platform's LTE level when it is positive; otherwise thresholds on RSRP, SNR and
	 * RSSI decide. Each default except RSSI lies outside its valid range, so an unread value maps
	 * to -1, meaning unavailable.
	 */
	public static final int getLteSignalLevel(final SignalStrength signalStrength)
	{
		if(lteLevelMethod != null)
		{
			int signalLevel = -1;
			try
			{
				signalLevel = (Integer) lteLevelMethod.invoke(signalStrength);
			}
			catch (Exception e){}
			
			// A reported 0 is treated like no answer, so the computed fallback gets a chance.
			if(signalLevel > 0)
			{
				return (signalLevel * 5) / 4;
			}
		}
		
		// Lte Rsrp ranges: <-140, -140 -> -116, -115 -> -110, -109 -> -102, -101 -> -94, -93 -> -86, -85 -> -44
		int lteRsrpLevel = -1;
		
		// 99 is above -44, so without the method RSRP counts as unavailable.
		int lteRsrp = 99;
		if(lteRsrpMethod != null)
		{
			try
			{
				lteRsrp = (Integer) lteRsrpMethod.invoke(signalStrength);
			}
			catch (Exception e){}
		}
		
		     // For example, -100 is below -93 but at least -101, giving level 3; -44 itself gives
		     // 5.
		     if (lteRsrp > -44) lteRsrpLevel = -1;
		else if (lteRsrp >= -85) lteRsrpLevel = 5;
		else if (lteRsrp >= -93) lteRsrpLevel = 4;
		else if (lteRsrp >= -101) lteRsrpLevel = 3;
		else if (lteRsrp >= -109) lteRsrpLevel = 2;
		else if (lteRsrp >= -115) lteRsrpLevel = 1;
		else if (lteRsrp >= -140) lteRsrpLevel = 0;
		else
			lteRsrpLevel = -1;
		
		// Lte Snr ranges: <-200, -200 -> -100, -100 -> -30, -30 -> 10, 10 -> 45, 45 -> 130, >=130
		int lteSnrLevel = -1;
		
		// 301 is above 300, so an unread SNR counts as unavailable.
		int lteSnr = 301;
		if(lteSnrMethod != null)
		{
			try
			{
				lteSnr = (Integer) lteSnrMethod.invoke(signalStrength);
			}
			catch (Exception e){}
		}
		
		      // For example, 50 is at least 45 but below 130, giving level 4.
		      if (lteSnr > 300) lteSnrLevel = -1;
		else if (lteSnr >= 130) lteSnrLevel = 5;
		else if (lteSnr >= 45) lteSnrLevel = 4;
		else if (lteSnr >= 10) lteSnrLevel = 3;
		else if (lteSnr >= -30) lteSnrLevel = 2;
		else if (lteSnr >= -100) lteSnrLevel = 1;
		else if (lteSnr >= -200) lteSnrLevel = 0;
		else
			lteSnrLevel = -1;
		
		// Lte Rssi level, used when neither Rsrp nor Snr is available.
		int rssiIconLevel = -1;
		
		// The -43 default matches none of the ranges below, so an unread RSSI maps to level 0.
		int rssiIconSize = -43; // range: [0...63]
		if(lteRssiMethod != null)
		{	
			try
			{
				rssiIconSize = (Integer) lteRssiMethod
					.invoke(signalStrength);
			}
			catch (Exception e){}
		}
		
		     // Values above 63 or below 0 also fall to level 0.
		     if (rssiIconSize <= 63 && rssiIconSize >= 12) rssiIconLevel = 5;
		else if (rssiIconSize < 12 && rssiIconSize >= 8) rssiIconLevel = 4;
		else if (rssiIconSize < 8 && rssiIconSize >= 5) rssiIconLevel = 3;
		else if (rssiIconSize < 5 && rssiIconSize >= 3) rssiIconLevel = 2;
		else if (rssiIconSize < 3 && rssiIconSize >= 0) rssiIconLevel = 1;
		else
			rssiIconLevel = 0;
		
		// Wrap up everything by taking the lowest measured signal strength.
		int aggregateLteLevel = 0;
		// An unavailable reading never enters the minimum, and with both missing the RSSI level is
		// used, so this path always returns 0 to 5. For example, RSRP level 3 and SNR level 4 give
		// 3.
		if (lteSnrLevel == -1 || lteRsrpLevel == -1)
		{
			if(lteSnrLevel != -1)
			{
				aggregateLteLevel = lteSnrLevel; // Snr is available.
			}
			else
			{
				if(lteRsrpLevel == -1)
				{
					// Use the Lte Rssi level.
					aggregateLteLevel = rssiIconLevel;
				}
				else
				{
					// Use the Rsrp signal.
					aggregateLteLevel = lteRsrpLevel;
				}
			}
		} // Snr and Rsrp are available.
		else
		{
			aggregateLteLevel = (lteRsrpLevel < lteSnrLevel) ?
				lteRsrpLevel : lteSnrLevel;
		}
		
		return aggregateLteLevel;
	}
	
	/**
	 * The signal must be non-null. Example: -80 dBm is below -75 but at least -90, so level 3; SNR
	 * 6 gives level 4; the smaller value, 3, is returned.
	 */
	public static final int getEvdoSignalLevel(final SignalStrength signalStrength)
	{
		// Uses the lower of the dbm and snr based levels.
		final int evdoDbm = signalStrength.getEvdoDbm();
		final int evdoSnr = signalStrength.getEvdoSnr();
		
		int levelDbm = 0;
		int levelSnr = 0;
		
		if(evdoDbm >= -65)
		{
			levelDbm = 5;
		}
		else if(evdoDbm >= -75)
		{
			levelDbm = 4;
		}
		else if(evdoDbm >= -90)
		{
			levelDbm = 3;
		}
		else if(evdoDbm >= -105)
		{
			levelDbm = 2;
		}
		else if(evdoDbm >= -120)
		{
			levelDbm = 1;
		}
		else
		{
			levelDbm = 0;
		}
		
		if(evdoSnr >= 7)
		{
			levelSnr = 5;
		}
		else if(evdoSnr >= 5)
		{
			levelSnr = 4;
		}
		else if(evdoSnr >= 3)
		{
			levelSnr = 3;
		}
		else if(evdoSnr >= 2)
		{
			levelSnr = 2;
		}
		else if(evdoSnr >= 1)
		{
			levelSnr = 1;
		}
		else
		{
			levelSnr = 0;
		}
		
		return (levelDbm >= levelSnr) ? levelSnr : levelDbm;
	}
	
	/**
	 * Same min-of-two scheme as the EVDO helper with CDMA thresholds: -98 dBm gives 2, Ec/Io -100
	 * gives 4, so the result is 2.
	 */
	public static final int getCdmaSignalLevel(final SignalStrength signalStrength)
	{
		final int cdmaDbm = signalStrength.getCdmaDbm();
		final int cdmaEcio = signalStrength.getCdmaEcio();
		
		int levelDbm = 0;
		int levelEcio = 0;
		
		if(cdmaDbm >= -75)
		{
			levelDbm = 5;
		}
		else if(cdmaDbm >= -85)
		{
			levelDbm = 4;
		}
		else if(cdmaDbm >= -95)
		{
			levelDbm = 3;
		}
		else if(cdmaDbm >= -100)
		{
			levelDbm = 2;
		}
		else if(cdmaDbm >= -105)
		{
			levelDbm = 1;
		}
		else
		{
			levelDbm = 0;
		}
		
		if(cdmaEcio >= -90)
		{
			levelEcio = 5;
		}
		else if(cdmaEcio >= -110)
		{
			levelEcio = 4;
		}
		else if(cdmaEcio >= -130)
		{
			levelEcio = 3;
		}
		else if(cdmaEcio >= -150)
		{
			levelEcio = 2;
		}
		else if(cdmaEcio >= -170)
		{
			levelEcio = 1;
		}
		else
		{
			levelEcio = 0;
		}
		
		return (levelDbm >= levelEcio) ? levelEcio : levelDbm;
	}
	
	/**
	 * Same integer rescale as getSignalLevel, so 4 becomes 5. A missing method or failed call
	 * gives 0.
	 */
	public static final int getGsmSignalBarLevel(final SignalStrength signalStrength)
	{
		int signalBarLevel = 0;
		if(gsmSignalBarMethod != null)
		{
			try
			{
				signalBarLevel = (Integer) gsmSignalBarMethod.invoke(signalStrength);
			}
			catch (Exception e){} // Ignore exceptions.
		}
		
		return (signalBarLevel * 5) / 4;
	}
	
	/**
	 * Retrieves a signal level using an aggregation of various strategies.
	 * @param signalStrength The given signal.
	 * @return An integer representing the signal strength in the range of [0, 5].
	 */
	public static final int getBestSignalLevel(final SignalStrength signalStrength)
	{
		// Use the given fetch strategies to measure the signal strength.
		int barLevel = getGsmSignalBarLevel(signalStrength);
		
		// Weighted GSM strength usage/assignment.
		int weightedLevel = signalStrength.getGsmSignalStrength();
		      // 99, the platform's unknown value, and 0 to 2 give 0. 3 gives 1, 4 gives 2, 5 to 7
		      // give 3, 8 to 11 give 4, and 12 and up give 5. This call needs a non-null signal.
		      if(weightedLevel <= 2 || weightedLevel == 99) weightedLevel = 0;
		else if(weightedLevel >= 12) weightedLevel = 5;
		else if(weightedLevel >= 8) weightedLevel = 4;
		else if(weightedLevel >= 5) weightedLevel = 3;
		else if(weightedLevel >= 4) weightedLevel = 2;
		else weightedLevel = 1;
		
		// Takes the stronger reading; for example, strength 10 gives 4 and bar level 3 gives 3, so
		// the result is 4.
		return Math.max(barLevel, weightedLevel);
	}
	
	/**
	 * Determines if a given signal is from a Cdma network or not.
	 * @param signalStrength The signal to examine.
	 * @return True if the signal is from a Cdma network and false otherwise.
	 */
	public static final boolean isCdmaSignal(final SignalStrength signalStrength)
	{
		if(signalStrength == null) return false;
		
		// Any non-GSM signal counts as CDMA; a null signal counts as neither.
		return !signalStrength.isGsm();
	}
	
	/**
	 * Returns true if and only if this CDMA capable device is on
	 * an Evdo network.
	 * @return True if the device is currently on an Evdo network.
	 */
	public final boolean isEvdo()
	{
		// Compares against networkType as cached by the last notifyListeners call.
		return (networkType == PhoneState.NETWORK_TYPE_EVDO_0 ||
			networkType == PhoneState.NETWORK_TYPE_EVDO_A ||
			networkType ==  PhoneState.NETWORK_TYPE_EVDO_B);
	}
}
