/*
 * The kinds of app a WizardItem can stand for; an item writes its type to parcels with
 * writeSerializable.
 */
package info.wellavan.launcher7.views;

public enum WizardItemType {
	PHONE, SMS, BROWSER, MARKET, CONTACTS, VIDEOS, MUSIC
}
