/*
 * Mail account kinds; the account type listener maps spinner positions 0 to 3 onto them in
 * declared order.
 */
package info.wellavan.launcher7.prefs;

public enum AccountType {
    IMAP,
    GOOGLE,
    YAHOO,
    EXCHANGE
}
