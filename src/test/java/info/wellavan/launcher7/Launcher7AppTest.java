/*
 * Round-trips a password through AesCrypto.encrypt2 and AesCrypto.decrypt, with the application as
 * the context; the test passes only if decrypt gives back exactly the input.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;

import info.wellavan.launcher7.database.AesCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher7AppTest {

    /** A mail password sealed with the application's key opens again with it. */
    @Test
    public void applicationKeySealsAndOpensMailPasswords() {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        assertEquals("secret", AesCrypto.decrypt(app, AesCrypto.encrypt2(app, "secret")));
    }
}
