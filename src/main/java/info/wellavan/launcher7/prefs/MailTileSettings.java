/*
 * Edits a mail tile's settings in an activity with three swipeable pages: the account page, the
 * shared visuals page and the page for the tile's shortcut face. When started with a positive "id"
 * extra, onCreate loads the tile, its shortcuts, its mailbox and its flip and cube flags, and the
 * setup methods copy those values into the widgets. Otherwise new-tile defaults are used. Picker
 * results come back through onActivityResult, which updates the face and shortcut fields.
 * saveSettings later reads those fields, together with the widgets, into the result intent and,
 * for an existing tile, into the tile database and shortcut store before finishing.
 * buildAccountForType turns a spinner position into a mailbox, and the static testMailbox and
 * applyMailbox give the helper listener classes access to the private builder and save steps.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPCheckBox;
import com.taltelio.android.wp7ui.widget.WPTextBox;

import info.wellavan.launcher7.AccentPicker;
import info.wellavan.launcher7.AppGroupEntry;
import info.wellavan.launcher7.ApplicationSelector;
import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.database.ShortcutRecord;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.mail.ExchangeMailbox;
import info.wellavan.launcher7.mail.ImapMailbox;
import info.wellavan.launcher7.mail.MailService;
import info.wellavan.launcher7.mail.Mailbox;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.MailboxFlags;
import info.wellavan.launcher7.views.AutoTextView;
import info.wellavan.launcher7.views.PivotControl;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class MailTileSettings extends TileSettingsBase {
	
	/**
	 * Position 0 selects IMAP, 1 Google, 2 Yahoo and 3 Exchange. setupMailboxPage and
	 * buildAccountForType both use this order.
	 */
	Spinner mailboxTypeSpinner;
	View imapSettingsView;
	View exchangeSettingsView;
	private TextView launchAppTitle;
	/**
	 * The app the tile launches. It is looked up from the stored tile or chosen in the mail app
	 * picker, and saveSettings reads its component name.
	 */
	AppInfo selectedApp = null;
	List<AppGroupEntry> accountList = new ArrayList<AppGroupEntry>();
	
	WPTextBox imapPathBox;
	private Button mailTileButton;
	
	private WPTextBox exchangeUserBox;
	private WPTextBox exchangePasswordBox;
	private WPTextBox exchangeDomainBox;
	
	// Generic IMAP/Yahoo settings
	View genericImapSettingsView;
	private WPCheckBox useSslCheckBox;
	WPTextBox serverPortBox;
	WPTextBox imapAccountBox;
	private WPTextBox imapPasswordBox;
	private WPTextBox serverNameBox;
	private WPTextBox pollingSpeedBox;
	View genericYahooOptionsView;
	private AutoTextView tileIconText;
	
	private WPCheckBox flipperCheckBox;
	private WPCheckBox cube3dCheckBox;
	
	private WPTextBox exchangePollIntervalBox;
	TextView shortcutTitleText;
	WPTextBox exchangeServerBox;
	ProgressDialog progressDialog;
	
	private PivotControl pivot;
	ArrayList<View> pageViews;
	/**
	 * Saved in onPause and written back in onResume, so the global theme flag returns to the value
	 * it had when this screen was left.
	 */
	private boolean darkTheme;
	
	/**
	 * Stock tile titles read from resources. isPresetProviderName compares the title box against
	 * them.
	 */
	String outlookLabel, gmailLabel, mailLabel, yahooLabel;
	
	/**
	 * Keeps MailboxFlags defaults unless onCreate loads stored flags. It seeds the flip and cube
	 * check boxes.
	 */
	private MailboxFlags faceSettings = new MailboxFlags();
	WPTextBox serviceUrlBox;
	/**
	 * Stays null for a new tile. When set, it pre-fills the spinner and both the IMAP and Exchange
	 * fields.
	 */
	private Mailbox mailAccount = null;
	/**
	 * While true, the next context menu choice is treated as a face color choice and not passed to
	 * the parent class.
	 */
	boolean pickerPending = false;

	@Override
	public void onCreate(Bundle b) {
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(b);
		setContentView(Layout2.mailtilesettings);
		setupStatusBar();
		darkTheme = WPTheme.isDark();
		// Inherited icon URL. saveSettings stores it as the shortcut label when the icon check box
		// is checked.
		iconUrl = "file:///android_asset/myicons/Mail2.png";
		if (getIntent().getExtras() != null) {
			// A missing or zero id leaves tile null, and every later step then takes its new-tile
			// branch.
			int id = getIntent().getExtras().getInt("id", 0);
			if (id > 0) {
				TileDatabase db = TileDatabase.getInstance(this);
				Cursor cr = db.queryTile(id);
				if (cr != null) {
					if (cr.moveToFirst()) {
						tile = (MailTile)db.readTile(cr);
						tile.initialize(this, LauncherState.mainView);
						tile.loadVisuals(this);
						((MailTile)tile).loadShortcuts(this);
						loadSelectedApp();
						mailAccount = MailService.loadMailbox(this, id);
						// Kept so saveSettings can tell whether the shortcut label changed and
						// force a tile update.
						originalMailbox = tile.getShortcutLabel();
						faceSettings = loadFaceSettings(id);
					}
					// The cursor is closed whether or not a row was found.
					cr.close();
				}
			}
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		yahooLabel = getResources().getString(StringResources.mailYahoo);
		gmailLabel = getResources().getString(StringResources.mailGMail);
		mailLabel = getResources().getString(StringResources.mailMail);
		outlookLabel = getResources().getString(StringResources.mailOutlook);
		pageViews = new ArrayList<View>();
		String [] pagesTitles = getResources().getStringArray(ArrayRes.mailboxSettingPages);
		pivot = (PivotControl)findViewById(Id.pivot);
		// saveSettings reads the face title from index 2, so the page order here must stay fixed.
		pageViews.add(getLayoutInflater().inflate(Layout2.mailtilesetpage1, null));
		pageViews.add(getLayoutInflater().inflate(Layout2.visualspage, null));
		pageViews.add(getLayoutInflater().inflate(Layout2.mailtilesetpage3, null));
		pivot.addPage(pageViews.get(0));
		pivot.addPage(pageViews.get(1));
		pivot.addPage(pageViews.get(2));
		pivot.setTitles(pagesTitles);
		pivot.setActivePage(0);
		// These run after tile loading because they read tile, mailAccount and faceSettings.
		setupMailboxPage(pageViews.get(0));
		initViews(pageViews.get(1));
		setupShortcutPage(pageViews.get(2));
		View fillerView = findViewById(Id.filler);
		// The filler gets the color opposite to the theme: white on a dark theme and black on a
		// light one.
		if (WPTheme.isDark()) {
			fillerView.setBackgroundColor(0xFFFFFFFF);
		}
		else {
			fillerView.setBackgroundColor(0xFF000000);
		}
		// The title box starts at the mail label even when an existing tile is loaded.
		// saveSettings copies the box into tile.title.
		titleBox.setText(mailLabel);
		if (tile != null) {
			// The icon box is checked only when the stored label has at least one character.
			if (tile.getShortcutLabel() != null && tile.getShortcutLabel().length() >= 1) {
				iconCheckBox.setChecked(true);
			}
			else {
				iconCheckBox.setChecked(false);
			}
		}
		if (selectedApp != null) {
			updateAppTitle();
			updateShortcutTitle();
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		// Also closes any child activity that was started with request code 897.
		finishActivity(897);
		finish();
	}

	/** SETUP **/
	private void setupMailboxPage(View settingsPage) {
		mailboxTypeSpinner = (Spinner) settingsPage.findViewById(Id.mailboxTypeSpinner);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, ArrayRes.mailboxTypes, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    mailboxTypeSpinner.setAdapter(adapter);
	    // Defaults to 0 for a new tile, for a missing mailbox, and for any account type the switch
	    // does not list.
	    int accType = 0;
	    if (tile == null) {
	    	accType = 0;
	    }
	    else {
	    	if (mailAccount != null) {
	    		switch (mailAccount.prefs) {
	    		case IMAP:
	    			accType = 0;
	    			break;
	    		case GOOGLE:
	    			accType = 1;
	    			break;
	    		case YAHOO:
	    			accType = 2;
	    			break;
	    		case EXCHANGE:
	    			accType = 3;
	    			break;
	    			
	    		}
	    	}
	    }
	    mailboxTypeSpinner.setSelection(accType);
	    
	    // The listener is attached after the initial selection is set.
	    mailboxTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectedListener(this));

	    imapSettingsView = settingsPage.findViewById(Id.imapSettings);
	    exchangeSettingsView = settingsPage.findViewById(Id.exchangeSettings);
	    launchAppTitle = (TextView)settingsPage.findViewById(Id.launchAppTitle);
	    imapPathBox = (WPTextBox) settingsPage.findViewById(Id.imapPath);
	    mailTileButton = (Button) findViewById(Id.mailtilebutton);
	    
	    // Mapping the "Generic" settings.
	    genericImapSettingsView = settingsPage.findViewById(Id.genericImapSettings);
	    useSslCheckBox = (WPCheckBox) settingsPage.findViewById(Id.useSSL);
	    serverPortBox = (WPTextBox) settingsPage.findViewById(Id.serverport);
	    imapAccountBox = (WPTextBox) settingsPage.findViewById(Id.imapAccount);
	    imapPasswordBox = (WPTextBox) settingsPage.findViewById(Id.imapPassword);
	    serverNameBox = (WPTextBox) settingsPage.findViewById(Id.servername);
	    pollingSpeedBox = (WPTextBox) settingsPage.findViewById(Id.pollingSpeed);
	    genericYahooOptionsView = settingsPage.findViewById(Id.genericYahooOpts);

	    exchangeUserBox = (WPTextBox) settingsPage.findViewById(Id.exchangeUser);
	    exchangePasswordBox = (WPTextBox) settingsPage.findViewById(Id.exchangePassword);
	    exchangeDomainBox = (WPTextBox) settingsPage.findViewById(Id.exchangeDomain);
	    exchangeServerBox = (WPTextBox) settingsPage.findViewById(Id.exchangeServer);
	    serviceUrlBox = (WPTextBox) settingsPage.findViewById(Id.serviceUrl);
	    exchangePollIntervalBox = (WPTextBox) settingsPage.findViewById(Id.exchangePollInterval);
	    
	    flipperCheckBox = (WPCheckBox) settingsPage.findViewById(Id.flipper);
	    flipperCheckBox.setChecked(faceSettings.flipEnabled);
	    cube3dCheckBox = (WPCheckBox) settingsPage.findViewById(Id.cube3d);
	    cube3dCheckBox.setChecked(faceSettings.cubeEnabled);
	    cube3dCheckBox.setOnCheckedChangeListener(new DefaultFieldsCheckListener(this));
	    
	    // The IMAP and generic views are visible at first and the Exchange view is hidden.
	    exchangeSettingsView.setVisibility(View.GONE);
	    imapSettingsView.setVisibility(View.VISIBLE);
	    genericImapSettingsView.setVisibility(View.VISIBLE);
	    
	    // Fonts are loaded from assets before getFontSet is called below.
	    WPFonts.setFonts(getAssets());
	    ((AutoTextView)settingsPage.findViewById(Id.sslTitle)).setTypeface(WPFonts.getFontSet().getRegular());
	    ((AutoTextView)settingsPage.findViewById(Id.freqtitle)).setTypeface(WPFonts.getFontSet().getRegular());
        pollingSpeedBox.hideLabel();
	    ((AutoTextView)settingsPage.findViewById(Id.freqtitle2)).setTypeface(WPFonts.getFontSet().getRegular());
        exchangePollIntervalBox.hideLabel();
	    
	    // New tiles start on port 143, the standard plain IMAP port, and poll every 1 unit on both
	    // polling boxes.
	    if (tile == null) {
	    	serverPortBox.setText("143");
		    pollingSpeedBox.setText("1");
		    exchangePollIntervalBox.setText("1");
	    }
	    else {
	    	// Both the IMAP boxes and the Exchange boxes are filled from the same info, so the
	    	// same credentials show whichever type is selected.
	    	if (mailAccount != null && mailAccount.info != null) {
	    		imapPathBox.setText(mailAccount.info.imapPath);
	    		useSslCheckBox.setChecked(mailAccount.info.useSsl);
	    		serverPortBox.setText(Integer.toString(mailAccount.info.serverPort));
	    		imapAccountBox.setText(mailAccount.info.userName);
	    		imapPasswordBox.setText(mailAccount.info.password);
	    		serverNameBox.setText(mailAccount.info.serverName);
	    		pollingSpeedBox.setText(Integer.toString(mailAccount.info.pollingInterval));
	    		
	    		exchangeUserBox.setText(mailAccount.info.userName);
	    		exchangePasswordBox.setText(mailAccount.info.password);
	    		exchangeDomainBox.setText(mailAccount.info.domainName);
	    		exchangeServerBox.setText(mailAccount.info.serverName);
	    		serviceUrlBox.setText(mailAccount.info.serviceUrl);
	    		exchangePollIntervalBox.setText(Integer.toString(mailAccount.info.pollingInterval));
	    	}
	    }
	    
	    // These listeners are attached only after the boxes are filled. That way the setChecked
	    // and setText calls above do not fire them. The cube listener above follows the same
	    // order.
	    useSslCheckBox.setOnCheckedChangeListener(new SslPortCheckListener(this));
	    mailTileButton.setOnClickListener(new TestAccountClickListener(this));
	    exchangeServerBox.addTextChangedListener(new ExchangeServerTextWatcher(this));
	    ((Button)findViewById(Id.mailtileapppicker)).setOnClickListener(new RefreshClickListener(this));
	}
	
	private void setupShortcutPage(View shortcutPage) {
		shortcutTitleText = (TextView) shortcutPage.findViewById(Id.launchShortcutTitleText);
	    tileIconText = (AutoTextView) shortcutPage.findViewById(Id.tileIconText);
	    
	    // For an existing tile, face record 0 supplies the shortcut target and every face field.
	    if(tile != null) {
	    	MailTile mailTile = (MailTile)tile;
	    	ShortcutRecord sr = mailTile.getShortcut(0);
		    // The title text is set only for an enabled, launchable record that has a title. The
		    // fields below are copied in every case.
		    if (sr != null && sr.enabled) {
		    	if (sr.launchable) {
			    	if (sr.shortcutTitle != null) {
			    		shortcutTitleText.setText(sr.shortcutTitle);
			    	}
		    	}
		    }
		    shortcutIconResource = sr.iconResource;
		    shortcutIntent = sr.launchIntent;
		    shortcutTitle = sr.shortcutTitle;
		    faceTitle = sr.className;
		    faceIconUri = sr.iconPath;
		    faceBackground = sr.backPath;
		    
		    // Without a stored face color, the current theme color is used.
		    if (sr.faceHasColor) {
		    	faceColor = sr.faceColor;
		    }
		    else {
		    	faceColor = WPTheme.getThemeColor();
		    }
		    
	    }
	    else {
	    	// New tiles get a "new mail" face title and the CreateMail icon from assets.
	    	faceTitle = getResources().getString(StringResources.newMail);
	    	((WPTextBox)shortcutPage.findViewById(Id.face0TitleText)).setText(faceTitle);
	    	faceIconUri = "file:///android_asset/myicons/CreateMail.png";
	    	faceColor = WPTheme.getThemeColor();
	    }
	    
	    // Shows the icon file name for the faceIconUri chosen above.
	    refreshIconLabel();
	    ((WPTextBox)shortcutPage.findViewById(Id.face0TitleText)).setText(faceTitle);
	    ((Button)shortcutPage.findViewById(Id.mailtileshortcutpicker)).setOnClickListener(new MailTileFirstClickListener(this));
	    ((Button)shortcutPage.findViewById(Id.mailtilemailapppicker)).setOnClickListener(new MailTileSecondClickListener(this));
	    ((Button)shortcutPage.findViewById(Id.mailtileclearshortcut)).setOnClickListener(new MailTileClearClickListener(this));
		
	    AutoTextView subtitleText = (AutoTextView) shortcutPage.findViewById(Id.subtitle);
	    subtitleText.setTypeface(WPFonts.getFontSet().getBold());
	    
	    ImageView colorpicker = (ImageView) shortcutPage.findViewById(Id.colorpicker);
        colorpicker.setImageBitmap(createSwatch(faceColor));
        colorPickerImage = colorpicker;
        
        
        useIconCheckBox = (WPCheckBox)shortcutPage.findViewById(Id.useIcon);
        useBkgImageCheckBox = (WPCheckBox)shortcutPage.findViewById(Id.useBkgImage);
        shortcutIconOptions = (ViewGroup)shortcutPage.findViewById(Id.iconOptions);
        bmapOptionsContainer = (ViewGroup)shortcutPage.findViewById(Id.bmapoptionscontainer);
        useFaceColorCheckBox = (WPCheckBox)shortcutPage.findViewById(Id.useFaceColor);
        tileBkgOptions = (ViewGroup)shortcutPage.findViewById(Id.tilebkgOptions);
        
        useIconCheckBox.setOnCheckedChangeListener( iconToggleListener );

        useBkgImageCheckBox.setOnCheckedChangeListener(  bkgToggleListener );

        useFaceColorCheckBox.setOnCheckedChangeListener( faceColorToggleListener );
        
        if (tile != null) {
        	MailTile mailTile = (MailTile)tile;
            ShortcutRecord sr = mailTile.getShortcut(0);
            
            // The icon counts as used unless its path is exactly empty. A null path therefore
            // leaves the box checked, because "".equals(null) is false.
            useIconCheckBox.setChecked(!("".equals(sr.iconPath)));
    		useBkgImageCheckBox.setChecked(!("".equals(sr.backPath)));
    		useFaceColorCheckBox.setChecked(sr.faceHasColor);
    		if (sr.faceHasColor) {
    			colorpicker.setImageBitmap(createSwatch(sr.faceColor));
    		}
        }
        else {
        	// New tiles start with the icon shown, no background image and no custom face color.
        	useIconCheckBox.setChecked(true);
    		useBkgImageCheckBox.setChecked(false);
    		useFaceColorCheckBox.setChecked(false);
        }
        ((Button)shortcutPage.findViewById(Id.changeColor)).setOnClickListener(new ApplyClickListener(this));
        ((Button)shortcutPage.findViewById(Id.resetColor)).setOnClickListener(new ThemeColorClickListener(this));
  
        // A listener only fires when the checked state changes. Calling each toggle listener
        // directly applies the matching option visibility for the starting state.
        iconToggleListener.onCheckedChanged(useIconCheckBox, useIconCheckBox.isChecked());
        bkgToggleListener.onCheckedChanged(useBkgImageCheckBox, useBkgImageCheckBox.isChecked());
        faceColorToggleListener.onCheckedChanged(useFaceColorCheckBox, useFaceColorCheckBox.isChecked());
        
        ((Button)shortcutPage.findViewById(Id.selectStock)).setOnClickListener(new Preset114ClickListener(this));
        ((Button)shortcutPage.findViewById(Id.selectBonus)).setOnClickListener(new Preset115ClickListener(this));
        ((Button)shortcutPage.findViewById(Id.selectSd)).setOnClickListener(new Preset116ClickListener(this));

        ((Button)shortcutPage.findViewById(Id.selectStock2)).setOnClickListener(new Preset117ClickListener(this));
        ((Button)shortcutPage.findViewById(Id.selectBonus2)).setOnClickListener(new Preset118ClickListener(this));
        ((Button)shortcutPage.findViewById(Id.selectSd2)).setOnClickListener(new Preset119ClickListener(this));
	}

	@Override
public boolean onContextItemSelected(MenuItem item) {
		// When no face color pick is pending, the parent class handles the menu.
		if (! pickerPending) {
			// Ignore -- let the parent class handle it
			return super.onContextItemSelected(item);
		}
		else {
			// Cleared first, so any later context menu goes back to the parent unless the flag is
			// set again.
			pickerPending = false;
			if (item.getItemId() == Id.stockaccents) {
				// Launch the accent picker.
				Intent intent = new Intent(this, AccentPicker.class);
				intent.putExtra("itemPos", 0);
				intent.putExtra("globalColor", false);
				// The result returns with request code 113 and is handled by onColorPicked.
				startActivityForResult(intent, 113);
				return true;
			}
			else if (item.getItemId() == Id.customcolor) {
				showColorPicker(new ColorPickedListener(this));
				return true;
			}
			// Otherwise, pass.
			return super.onContextItemSelected(item);
		}
	}
	
	final void showShortcutMenu() {
		AlertDialog.Builder ab = new  AlertDialog.Builder(this);
		ab.setTitle(StringResources.pickShortcutMenuTitle);
		// Two choices, at index 0 and 1. ChoiceDialogListener receives the chosen index.
		String Items[] = new String[2];
		Items[0] = getResources().getString(StringResources.pickShortcut);
		Items[1] = getResources().getString(StringResources.advanced);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, Items);
		ab.setAdapter(aa, new ChoiceDialogListener(this));
		ab.show();
	}
	
	private void saveSettings(Mailbox mbox) {
		// The builders leave the interval at 0 when the box does not parse, so input such as "abc"
		// ends here with a toast and the screen stays open. The Google preset always passes with a
		// fixed value of 1.
		if (mbox.info.pollingInterval < 1) {
			 Toast.makeText(this, StringResources.intervalInvalidValue, Toast.LENGTH_SHORT).show();
			 return;
		}
		
		// The result intent carries every account, face and shortcut setting as extras, whether
		// the tile is new or existing.
		Intent i = new Intent();
		i.putExtra("serverName", mbox.info.serverName);
		i.putExtra("serverPort", mbox.info.serverPort);
		i.putExtra("useSSL", mbox.info.useSsl);
		i.putExtra("imapPath", mbox.info.imapPath);
		i.putExtra("userName", mbox.info.userName);
		i.putExtra("password", mbox.info.password);
		// The account type is sent as its enum name.
		i.putExtra("mailboxType", mbox.prefs.toString());
		i.putExtra("domainName", mbox.info.domainName);
		i.putExtra("pollingInterval", mbox.info.pollingInterval);
		i.putExtra("serviceUrl", mbox.info.serviceUrl);
		i.putExtra("enableFlip", flipperCheckBox.isChecked());
		i.putExtra("enableCube", cube3dCheckBox.isChecked());
		i.putExtra("shortcutIcon", shortcutIconResource);
		i.putExtra("shortcutIntent", shortcutIntent);
		i.putExtra("shortcutTitle", shortcutTitle);
		WPTextBox tb = (WPTextBox)pageViews.get(2).findViewById(Id.face0TitleText); 
		i.putExtra("faceTitle", tb.getText().toString());

		i.putExtra("faceColor", faceColor);
		i.putExtra("faceHasColor", useFaceColorCheckBox.isChecked());
		i.putExtra("faceHasIcon", useIconCheckBox.isChecked());
		i.putExtra("faceIconUri", faceIconUri);
		i.putExtra("faceBackground", faceBackground);
		i.putExtra("faceHasBackground", useBkgImageCheckBox.isChecked());
		// Reads selectedApp, so an app must have been loaded or picked before saving.
		i.putExtra("appName", selectedApp.componentName.getClassName());
		i.putExtra("pkgName", selectedApp.componentName.getPackageName());
		putTileExtras(i);
		
		// An existing tile is also updated and stored here, in addition to the result extras.
		if (tile != null) {
			i.putExtra("id", tile.getTileId());
			tile.setActivityName(selectedApp.componentName.getClassName());
			tile.setPackageName(selectedApp.componentName.getPackageName());
			tile.title = titleBox.getText().toString();
			if (iconCheckBox.isChecked()) {
				tile.setShortcutLabel(iconUrl);
			}
			else {
				tile.setShortcutLabel((String)null);
			}
			tile.setTileColor(tileColor);
			// Example: the original label is the Mail2.png URL and the icon box is now unchecked.
			// The label becomes null, the two no longer match, and forceUpdate is true. A changed
			// face icon or background also forces an update.
			boolean forceUpdate = false;
			if (originalMailbox == null) {
				forceUpdate = tile.getShortcutLabel() != null;
			}
			else {
				forceUpdate = ! originalMailbox.equals(tile.getShortcutLabel());
			}
			MailTile mtile = (MailTile)tile;
			ShortcutRecord sr = mtile.getShortcut(0);
			if (faceIconUri == null) {
				if (sr.iconPath != null) forceUpdate = true;
			}
			else {
				if (! faceIconUri.equals(sr.iconPath)) forceUpdate = true;
			}
			// Follows the same null-aware comparison as the icon check above, applied to the
			// background path.
			if (faceBackground == null ? sr.backPath != null : ! faceBackground.equals(sr.backPath)) forceUpdate = true;
			tb = (WPTextBox)pageViews.get(2).findViewById(Id.face0TitleText); 
			String faceTitle = tb.getText().toString();
			TileDatabase db = TileDatabase.getInstance(this);
			// The tile row is written first. The face values are then set on shortcut 0 and stored
			// by saveShortcuts.
			db.updateTile(tile, 0xFF, forceUpdate);
			mtile.setShortcut(0, shortcutIconResource, shortcutIntent, shortcutTitle, faceTitle);
			mtile.setFaceColor(0, useFaceColorCheckBox.isChecked(), faceColor);
			mtile.setFaceIcon(0, useIconCheckBox.isChecked(), faceIconUri);
			mtile.setFaceBackground(0, useBkgImageCheckBox.isChecked(), faceBackground);
			Log.i("gllauncher", "face bkg = " + faceBackground);
			mtile.saveShortcuts(this);
		}
		// finish runs only on the valid path. An invalid interval returns earlier with the screen
		// still open.
		setResult(Activity.RESULT_OK, i);
		finishActivity(897);
		finish();
	}
    
	/** FACTORY METHOD **/

    static Mailbox testMailbox(MailTileSettings settings, Integer selection) {
    	// Returns null when selection is outside 0..3, because the switch has no default.
    	return settings.buildAccountForType(selection);
    }

    static void applyMailbox(MailTileSettings settings, Mailbox mbox) {
    	// Gives outside helpers access to the private saveSettings.
    	settings.saveSettings(mbox);
    }
    
    private Mailbox buildAccountForType(int selection) {
    	Mailbox res = null;
    	switch (selection) {
    	case 0: res = buildImapAccount(); break;
    	case 1: res = buildGmailAccount(); break;
    	case 2: res = buildYahooAccount(); break;
    	case 3: res = buildExchangeAccount(); break;
    	}
    	return res;
    }
    
    /**
     * Reads the generic IMAP boxes. A port that does not parse keeps whatever value ImapMailbox
     * set in its constructor.
     */
    private Mailbox buildImapAccount() {
    	ImapMailbox acc = new ImapMailbox(this);
    	acc.info.serverName = serverNameBox.getText().toString();
    	try {
    		acc.info.serverPort = Integer.parseInt(serverPortBox.getText().toString());
    	}
    	catch (Exception errr) {}
    	acc.info.useSsl = useSslCheckBox.isChecked();
    	acc.info.imapPath = imapPathBox.getText().toString();
    	acc.info.userName = imapAccountBox.getText().toString();
    	acc.info.password = imapPasswordBox.getText().toString();
    	try {
        	// Set to 0 before parsing, so a bad interval reaches saveSettings as 0 and is rejected
        	// there.
        	acc.info.pollingInterval = 0;
        	acc.info.pollingInterval = Integer.parseInt(pollingSpeedBox.getText().toString());
        }
        catch (Exception errr) {}
    	acc.prefs = AccountType.IMAP;
    	// The connection check runs while the account is built, and validated holds its result.
    	acc.info.validated = acc.checkConnection();
    	return acc;
    }
    
    private Mailbox buildGmailAccount() {
    	ImapMailbox acc = new ImapMailbox(this);
    	// The server, port, SSL and folder are fixed for Gmail. The polling interval is fixed at
    	// one minute and not read from the polling box.
    	acc.info.serverName = "imap.googlemail.com";
    	acc.info.serverPort = 993;
    	acc.info.useSsl = true;
    	acc.info.imapPath = "INBOX";
    	acc.info.userName = imapAccountBox.getText().toString();
    	acc.info.password = imapPasswordBox.getText().toString();
    	acc.info.pollingInterval = 1;
    	acc.prefs = AccountType.GOOGLE;
    	acc.info.validated = acc.checkConnection();
    	return acc;
    }
    
    /**
     * The server, port, SSL and folder are fixed, but unlike the Google preset the polling
     * interval is read from the box.
     */
    private Mailbox buildYahooAccount() {
    	ImapMailbox acc = new ImapMailbox(this);
    	acc.info.serverName = "imap-ssl.mail.yahoo.com";
    	acc.info.serverPort = 993;
    	acc.info.useSsl = true;
    	acc.info.imapPath = "INBOX";
    	acc.info.userName = imapAccountBox.getText().toString();
    	acc.info.password = imapPasswordBox.getText().toString();
    	try {
    		acc.info.pollingInterval = 0;
    		acc.info.pollingInterval = Integer.parseInt(pollingSpeedBox.getText().toString());
    	} catch (Exception errr) {}
    	acc.prefs = AccountType.YAHOO;
    	acc.info.validated = acc.checkConnection();
    	return acc;
    }
    
    /**
     * Reads the Exchange boxes. The port is fixed at 443 with SSL, and the path is fixed at INBOX.
     */
    private Mailbox buildExchangeAccount() {
    	ExchangeMailbox acc = new ExchangeMailbox(this);
    	acc.info.serverName = exchangeServerBox.getText().toString();
    	acc.info.serverPort = 443;
    	acc.info.useSsl = true;
    	acc.info.imapPath = "INBOX";
    	acc.info.userName = exchangeUserBox.getText().toString();
    	acc.info.password = exchangePasswordBox.getText().toString();
    	acc.info.domainName = exchangeDomainBox.getText().toString();
    	try {
    		acc.info.pollingInterval = 0;
    		acc.info.pollingInterval = Integer.parseInt(exchangePollIntervalBox.getText().toString());
    	}
    	catch (Exception errr) { }
    	acc.info.serviceUrl = serviceUrlBox.getText().toString();
    	acc.prefs = AccountType.EXCHANGE;
    	// Exchange accounts are checked with validate rather than checkConnection.
    	acc.info.validated = acc.validate();
    	return acc;
    }
    
    /** EVENT HANDLERS **/
    
    final void launchMailAppPicker() {
    	// Request code 894 routes the chosen app to onMailAppPicked.
    	Intent mailAppPickerIntent = new Intent(this, ApplicationSelector.class);
		startActivityForResult(mailAppPickerIntent, 894);
	}
    
	private void onMailAppPicked(Intent result) {
		// The picker returns a ComponentName under "selectedItem". An app the loader cannot find
		// leaves the previous selection in place.
		ComponentName appName = (ComponentName) result.getExtras().get("selectedItem");
		AppInfo iconInfo = (((Launcher7App) getApplication()).appLoader).findApp(appName);
		if (iconInfo != null) {
			selectedApp = iconInfo;
			updateAppTitle();
		}
	}
	
	private void onShortcutAppPicked(Intent result) {
		ComponentName appName = (ComponentName) result.getExtras().get("selectedItem");
		if (appName != null) {
			AppInfo iconInfo = (((Launcher7App) getApplication()).appLoader).findApp(appName);
			if (iconInfo != null) {
				shortcutTitleText.setText(iconInfo.title);
			}
			// Builds an ACTION_SEND intent restricted to the picked package. The saved title comes
			// from the text view, so if the app is not found the title stays as it was.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(appName.getPackageName());
		    intent.setType("plain/text");
		    // Cleared because the target is now an intent rather than a shortcut icon resource.
		    shortcutIconResource = null;
		    shortcutTitle = shortcutTitleText.getText().toString();
		    shortcutIntent = intent;
		}
	}
	

	private void updateAppTitle() {
		// Example: an app titled "Inbox" gives the mailTileApp text followed by " (Inbox)". The
		// label is left as it is when the title is null.
		CharSequence appName = selectedApp.title;
		if (appName != null) {
			String title = getResources().getString(StringResources.mailTileApp);
			title += " (";
			title += appName;
			title += ")";
			launchAppTitle.setText(title);
		}
	}
	
	private void updateShortcutTitle() {
		String appName = null;
		if (appName != null) {
			String title = getResources().getString(StringResources.newMailShortcut);
			title += " (";
			title += appName;
			title += ")";
			launchAppTitle.setText(title);
		}
	}
	
	final boolean isPresetProviderName() {
		String tileLabel = titleBox.getText().toString();
		// True only while the tile title matches one of the four stock labels exactly.
		return (outlookLabel.equals(tileLabel) 
				|| mailLabel.equals(tileLabel)
				|| gmailLabel.equals(tileLabel)
				|| yahooLabel.equals(tileLabel));
	}
	
	/** MISC **/
	
	public void loadSelectedApp() {
		if (tile != null) {
			Launcher7App app = (Launcher7App) getApplication();
			// selectedApp becomes null if the loader has no app for this package and activity
			// pair.
			ComponentName c = new ComponentName(tile.getPackageName(), tile.getActivityName());
			selectedApp = app.appLoader.findApp(c);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results go to the parent class untouched.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, result);
            return;
        }

        // 111 and 112 are the two steps of the shortcut creator, 113 is an accent color, 114 to
        // 116 set the face icon, 117 to 119 set the face background, 894 is the mail app and 914
        // is the shortcut app.
        switch (requestCode) {
        case 111:
            launchShortcutCreator(result);
            break;
        case 112:
            onShortcutCreated(result);
            break;
        case 113:
			onColorPicked(result);
			break;
        // Both codes carry a "filename" extra.
        case 114:
        case 115:
        	applyPickedColor(result);
        	break;
        case 116:
        	onIconUriResult(result);
        	break;
        case 117:
        case 118:
        	onBkgFileResult(result);
        	break;
        case 119:
        	onBkgUriResult(result);
        	break;
        case 894:
        	onMailAppPicked(result);
        	break;
        case 914:
        	onShortcutAppPicked(result);
        	break;
        default:
            super.onActivityResult(requestCode, resultCode, result);
        }
    }
	
	void applyPickedColor(Intent result) {
		// Despite the method name, this stores the returned file name as the face icon and
		// refreshes the icon label.
		faceIconUri = result.getExtras().getString("filename");
		refreshIconLabel();
	}

	void onIconUriResult(Intent result) {
		Uri uri = result.getData();
		// A result without a data URI leaves the icon unchanged.
		if(uri != null) {
			faceIconUri = uri.toString();
			refreshIconLabel();
		}
	}

	void onBkgFileResult(Intent result) {
		// The background has no label, so nothing is refreshed here.
		faceBackground = result.getExtras().getString("filename");
	}

	void onBkgUriResult(Intent result) {
		Uri uri = result.getData();
		if(uri != null) {
			faceBackground = uri.toString();
		}
	}

	void refreshIconLabel() {
		// When faceIconUri is null the label keeps its previous text.
		if (faceIconUri != null) {
			if (faceIconUri.startsWith("file://")) {
				Uri uri = Uri.parse(faceIconUri);
				String sd_file_name = uri.getLastPathSegment();
				String title = getResources().getString(StringResources.tileIcon);
				title += " (";
				title += sd_file_name;
				title += ")";
				tileIconText.setText(title);
			}
			else {
				Uri uri = Uri.parse(faceIconUri); 
				// URIs other than file ones are queried through MediaStore. Column index 1 is
				// DISPLAY_NAME in this projection.
				Cursor cursor = managedQuery(uri, new String[] {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					String sd_file_name = cursor.getString(1);
					String title = getResources().getString(StringResources.tileIcon);
					title += " (";
					title += sd_file_name;
					title += ")";
					tileIconText.setText(title);
					// stopManagingCursor is called before close, so the activity lifecycle does
					// not try to manage a cursor that is already closed. An empty result leaves
					// the label as it was.
					stopManagingCursor(cursor);
					cursor.close();
				}
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		darkTheme = WPTheme.isDark();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		WPTheme.setThemeDark(darkTheme);
	}
	
	MailboxFlags loadFaceSettings(int id) {
		MailboxFlags res = new MailboxFlags();
		// The store file holds ints in order: an unused leading value, then the flip flag, then
		// the cube flag, where 1 means enabled.
		ObjectInputStream is = null;
		try {
			try {
				is = new ObjectInputStream(openFileInput(MailTile.mailboxStoreName(id)));
				// The leading value is not used here.
				is.readInt();
				res.flipEnabled = is.readInt() == 1;
				res.cubeEnabled = is.readInt() == 1;
			}
			catch (Exception errr) {
				// Any read failure, including a missing file, is logged, and the defaults are
				// returned.
				Log.e("gllauncher", "Failed to read mailbox store " + MailTile.mailboxStoreName(id), errr);
			}
		}
		finally {
			if (is != null) {
				try { is.close(); } catch (Exception errr) {}
			}
		}
		return res;
	}
	
	WPCheckBox useIconCheckBox;
	WPCheckBox useBkgImageCheckBox;
	WPCheckBox useFaceColorCheckBox;
	/**
	 * The ARGB face color. It is shown in the swatch and written to the result and to shortcut 0.
	 */
	int faceColor;
	private String faceTitle;
	String faceIconUri;
	String faceBackground;
	Intent.ShortcutIconResource shortcutIconResource;
	Intent shortcutIntent;
	String shortcutTitle;
	ViewGroup bmapOptionsContainer;
	ViewGroup tileBkgOptions;
	ImageView colorPickerImage;
	ViewGroup shortcutIconOptions;
	/**
	 * The shortcut label the tile had at load time, or null for a new tile.
	 */
	String originalMailbox;
	
	
	/**
	 * Kept as fields so setupShortcutPage can call them directly to sync the initial option
	 * visibility.
	 */
	CompoundButton.OnCheckedChangeListener iconToggleListener = new MailVisibilityListener(this);
	CompoundButton.OnCheckedChangeListener bkgToggleListener = new OptionalFieldVisibilityListener(this);
	CompoundButton.OnCheckedChangeListener faceColorToggleListener = new SecondaryFieldVisibilityListener(this);
	
    final void launchShortcutPick() {
		// Request a specific shortcut in the result.
        final Bundle shortcutResult = new Bundle();
        ArrayList<String> shortcutNames = new ArrayList<String>();
        // The picker gets a name list with one placeholder entry and an empty icon resource list
        // as extras.
        shortcutNames.add("[shortcut]");
        shortcutResult.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
        shortcutResult.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, new ArrayList<Intent.ShortcutIconResource>());
        // Opens a chooser of activities that handle ACTION_CREATE_SHORTCUT. The choice returns
        // with code 111 and is then started by launchShortcutCreator.
        Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        final Intent toPick = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.putExtra(Intent.EXTRA_INTENT, toPick);
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(StringResources.pickShortcutMenuTitle));
        intent.putExtras(shortcutResult);
        startActivityForResult(intent, 111);
	}
    
    final void loadMailboxes() {
    	// An indeterminate, non-cancellable wait dialog is shown before the loader starts and is
    	// passed to it.
    	ProgressDialog dialog = ProgressDialog.show(this, 
    			getResources().getString(StringResources.pleasewait),
    			getResources().getString(StringResources.loading),
    			true);
    	// Cleared so a repeated load does not add the same entries twice.
    	accountList.clear();
    	PackageManager pm = getPackageManager();
    	new InstalledAppsLoader(this, dialog).execute((Void)null);
    }
    
    final void showAccountChooser() {
    	AlertDialog.Builder ab = new  AlertDialog.Builder(this);
    	ExpandableListView lv = new ExpandableListView(this);
    	ab.setView(lv);
		ab.setTitle(StringResources.selectActivity);
		LayoutInflater inflater = getLayoutInflater();
		PackageManager pm = getPackageManager();
		AppExpandableListAdapter eadapter = new AppExpandableListAdapter(this, inflater, pm);
		lv.setAdapter(eadapter);
		// A cache color hint of 0 keeps the list from painting a solid color while scrolling.
		lv.setCacheColorHint(0);
		// The dialog is created before the listeners are attached so the child-click listener can
		// be given it.
		final AlertDialog ad = ab.create();
		
		lv.setOnGroupExpandListener(new AppGroupExpandListener(this, eadapter, lv));
		lv.setOnChildClickListener(new AppChildClickListener(this, eadapter, ad));
		ad.show();
    }
    
    /**
	 * Launches an activity from the list of shortcut applications.
	 */
	private void launchShortcutCreator(Intent result) {
		// Starts the activity the chooser returned. Its shortcut comes back with code 112.
		startActivityForResult(result, 112);
	}

	
	private void onShortcutCreated(Intent result) {
		if (result != null) {
	        // We have a valid shortcut -- populate the fields 
	    	// of this tile with the new shortcut info.
	    	Intent.ShortcutIconResource sir;
	    	String name;
	    	Intent shortcutIntent;
	    	
	    	sir = (Intent.ShortcutIconResource)result.getExtras().get(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
	    	// Reads the three standard shortcut extras. Any of them may be absent.
	    	name = result.getExtras().getString(Intent.EXTRA_SHORTCUT_NAME);
	    	shortcutIntent = (Intent)result.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);

	        // A missing name leaves the visible title as it was but still sets shortcutTitle to
	        // null.
	        if (name != null) {
	        	shortcutTitleText.setText(name);
	        	
	        }
	        shortcutIconResource = sir;
	        // Here the field is qualified with this because the local variable of the same name
	        // hides it.
	        this.shortcutIntent = shortcutIntent;
	        shortcutTitle = name;
	    }
	}
	
	void launchShortcutAppPicker() {
    	Intent mailAppPickerIntent = new Intent(this, ApplicationSelector.class);
		// Request code 914 routes the choice to onShortcutAppPicked.
		startActivityForResult(mailAppPickerIntent, 914);
	}
	
	
	void onColorPicked(Intent result) {
		// Bundle.getInt returns 0 when "selectedColor" is missing. The face color check box is not
		// changed here.
		faceColor = result.getExtras().getInt("selectedColor");
		colorPickerImage.setImageBitmap(createSwatch(faceColor));
	}
}
