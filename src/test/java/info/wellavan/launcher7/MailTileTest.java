/*
 * Each test builds a start screen with landscape turned off and one plain tile, then drives
 * MailTileSettings as the mail-tile menu would. open picks the account type and answers the app
 * picker, type fills fields, test presses the test button and returns a warning dialog or null,
 * and save hands the result to the start screen and finds the MailTile. Private tile fields are
 * read by reflection through field. The servers are started before each test and stopped after it,
 * and LauncherState.mainView is shared, so a test that makes a second mail tile removes the first.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.mail.ImapMailbox;
import info.wellavan.launcher7.mail.MailService;
import info.wellavan.launcher7.mail.Mailbox;
import info.wellavan.launcher7.mail.MailboxTest;
import info.wellavan.launcher7.prefs.AccountType;
import info.wellavan.launcher7.prefs.MailTileSettings;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The mail tile as the start screen makes it: the special-tile menu opens MailTileSettings, the
 * account is tested against the servers on loopback (GreenMail's IMAP and IMAPS, the Exchange
 * stand-in), the saved result places the tile, and the mail service fills it. The preset Gmail and
 * Yahoo hosts resolve to this machine (src/test/hosts, set in pom.xml), where nothing answers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class MailTileTest {

    /**
     * Started in start and stopped in stop; tests read its IMAP, IMAPS and exchange ports from it.
     */
    final MailboxTest servers = new MailboxTest();
    /**
     * Paused in open before the settings screen starts, and resumed in save after the result
     * arrives.
     */
    ActivityController<MainScreen> controller;
    MainScreen screen;
    /**
     * The intent the start screen sent to MailTileSettings, kept by open so that save can return
     * the result against it.
     */
    Intent request;

    @Before
    public void start() throws Exception {
        servers.startServers();
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        StartScreenTest.bindMailService(app);
        StartScreenTest.install(shadowOf(app.getPackageManager()), "org.example.mail", "Mail");
        TileDatabase db = StartScreenTest.freshDatabase(app);
        Settings2 settings = db.loadSettings();
        settings.landscapeEnabled = false;
        db.saveSettings(settings);
        // a tile, so that the first-run wizard stays closed
        db.insertTile(0, 0, "Mail", 0, 5, "org.example.mail.Main", "org.example.mail", null);
        controller = Robolectric.buildActivity(MainScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        screen = controller.get();
        // Polls up to 100 times at 20 ms for systemReady; if it never turns true the test goes on
        // anyway.
        for (int i = 0; i < 100 && !LauncherState.mainView.systemReady; i++)
            idle(20);
    }

    @After
    public void stop() {
        servers.stopServers();
    }

    /**
     * Both steps are needed: Thread.sleep lets work outside the main looper go on in real time,
     * and idleFor then runs the main-looper tasks due in the same span.
     */
    void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens MailTileSettings from the special-tile menu, on the given account type. */
    MailTileSettings open(int type) throws Exception {
        // Pauses the start screen before the settings activity comes up, as the host does when
        // another activity moves to the front.
        controller.pause();
        // The spinner index picks the account type: going by the tests, 0 is IMAP, 1 and 2 are the
        // preset providers, and 3 is Exchange.
        new TileTypeListener(screen).onSelected("email", 0);
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MailTileSettings settings = Robolectric.buildActivity(MailTileSettings.class, request).setup().get();
        ((Spinner) settings.findViewById(Id.mailboxTypeSpinner)).setSelection(type);
        idle(50);
        // the tile opens the mail app that the app picker returns
        settings.findViewById(Id.mailtileapppicker).performClick();
        // Answers the app picker's request with the installed mail app's component, as a user's
        // pick would.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("selectedItem",
                        new ComponentName("org.example.mail", "org.example.mail.Main")));
        return settings;
    }

    /**
     * String.valueOf lets ports be passed as ints.
     */
    void type(Activity settings, int id, Object text) {
        ((TextView) settings.findViewById(id)).setText(String.valueOf(text));
    }

    /** Presses the test button and waits for the result or for the warning dialog. */
    AlertDialog test(MailTileSettings settings) throws Exception {
        // Polls up to 500 times at 20 ms, stopping when settings finishes or when a non-progress
        // alert is showing; ProgressDialog is itself an AlertDialog, so it is excluded to catch
        // only the warning.
        settings.findViewById(Id.mailtilebutton).performClick();
        for (int i = 0; i < 500 && !settings.isFinishing(); i++) {
            idle(20);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && !(d instanceof ProgressDialog) && d.isShowing())
                return d;
        }
        // Also null on a timeout, so null alone does not prove success; save asserts isFinishing
        // for that.
        return null;
    }

    /** Hands the saved result to the start screen as the host does, and waits for its mail. */
    MailTile save(MailTileSettings settings, boolean mail) throws Exception {
        assertTrue(settings.isFinishing());
        // receiveResult delivers the settings result to the start screen, keyed to the original
        // request intent.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        controller.resume();
        MailTile tile = null;
        // The last MailTile in the list wins, so an earlier mail tile must be removed before
        // another is saved.
        for (Tile t : LauncherState.mainView.getTiles())
            if (t instanceof MailTile)
                tile = (MailTile) t;
        assertNotNull(tile);
        // With mail true, waits up to 300 times at 20 ms for latestSubject; with false it returns
        // at once.
        for (int i = 0; mail && i < 300 && field(tile, "latestSubject") == null; i++)
            idle(20);
        return tile;
    }

    /**
     * Reads a field declared on MailTile by name, whatever its access level; an unknown name
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = MailTile.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    MailTile imapTile(int port, boolean ssl) throws Exception {
        MailTileSettings settings = open(0);
        type(settings, Id.servername, "127.0.0.1");
        ((CheckBox) settings.findViewById(Id.useSSL)).setChecked(ssl);
        type(settings, Id.serverport, port);
        type(settings, Id.imapAccount, "alice");
        type(settings, Id.imapPassword, "secret");
        assertEquals(null, test(settings));
        return save(settings, true);
    }

    void assertShows(MailTile tile, int count, String sender, String subject) throws Exception {
        assertEquals(count, field(tile, "unreadCount"));
        assertEquals(sender, field(tile, "latestSender"));
        assertEquals(subject, field(tile, "latestSubject"));
    }

    @Test
    public void imapAndImapsTilesShowUnreadCountAndNewestMailWithThePasswordEncrypted() throws Exception {
        MailTile tile = imapTile(servers.greenMail.getImap().getPort(), false);
        // The sender and subject hold non-ASCII characters, so they are checked as decoded text.
        assertShows(tile, 2, "J\u00f6rg M\u00fcller", "Caf\u00e9 at n=on");
        // The tile's mailbox file is named from its tile id.
        byte[] stored = new FileInputStream(screen.getFileStreamPath("tile_" + tile.getTileId() + ".mailbox")).readAllBytes();
        // ISO-8859-1 maps every byte to one char, so any bytes decode and a plain-text password
        // would show up as a substring.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("secret"));
        // Loading the mailbox gives the password back in plain form.
        assertEquals("secret", MailService.loadMailbox(screen, tile.getTileId()).info.password);

        // Removed so that save finds the IMAPS tile, not this one.
        LauncherState.mainView.getTiles().remove(tile);
        assertShows(imapTile(servers.greenMail.getImaps().getPort(), true), 2, "J\u00f6rg M\u00fcller", "Caf\u00e9 at n=on");
    }

    @Test
    public void exchangeTileShowsUnreadCountAndNewestMail() throws Exception {
        MailTileSettings settings = open(3);
        type(settings, Id.exchangeServer, "127.0.0.1:" + servers.exchange.getPort());
        assertEquals("https://127.0.0.1:" + servers.exchange.getPort() + "/EWS/Exchange.asmx",
                ((TextView) settings.findViewById(Id.serviceUrl)).getText().toString());
        type(settings, Id.exchangeDomain, "LAB");
        type(settings, Id.exchangeUser, "alice");
        type(settings, Id.exchangePassword, "secret");
        assertEquals(null, test(settings));
        // The "&" in the subject checks that it arrives decoded.
        assertShows(save(settings, true), 2, "Dave", "Budget & plans");
    }

    @Test
    public void aWrongPasswordShowsTheWarningAndNoKeepsTheScreen() throws Exception {
        MailTileSettings settings = open(0);
        type(settings, Id.servername, "127.0.0.1");
        type(settings, Id.serverport, servers.greenMail.getImap().getPort());
        type(settings, Id.imapAccount, "alice");
        type(settings, Id.imapPassword, "wrong");
        AlertDialog warning = test(settings);
        assertNotNull(warning);
        assertEquals(screen.getString(StringResources.mailboxWarningTitle), shadowOf(warning).getTitle().toString());
        // The negative button closes the warning but keeps the settings screen open, so the form
        // can be edited again.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertFalse(warning.isShowing());
        assertFalse(settings.isFinishing());
    }

    /** Gmail and Yahoo: the preset IMAP account over TLS, saved after the warning, as the tile reads it. */
    @Test
    public void gmailAndYahooAccountsArePresetImapAccounts() throws Exception {
        // hosts[i - 1] is the host expected for account type i.
        String[] hosts = {"imap.googlemail.com", "imap-ssl.mail.yahoo.com"};
        for (int i = 1; i <= 2; i++) {
            MailTileSettings settings = open(i);
            type(settings, Id.imapAccount, "alice");
            type(settings, Id.imapPassword, "secret");
            // Expects the warning, then uses its positive button to save the account anyway.
            test(settings).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(20);
            // Mail is not awaited, since the account cannot be reached.
            MailTile tile = save(settings, false);
            Mailbox account = MailService.loadMailbox(screen, tile.getTileId());
            assertTrue(account instanceof ImapMailbox);
            assertEquals(i == 1 ? AccountType.GOOGLE : AccountType.YAHOO, account.prefs);
            assertEquals(hosts[i - 1], account.info.serverName);
            // 993 is the standard IMAP-over-TLS port, matching useSsl below.
            assertEquals(993, account.info.serverPort);
            assertTrue(account.info.useSsl);
            assertEquals("INBOX", account.info.imapPath);
            assertEquals(1, account.info.pollingInterval);
            // Removed so the next round's save finds only the new tile.
            LauncherState.mainView.getTiles().remove(tile);
        }
    }
}
