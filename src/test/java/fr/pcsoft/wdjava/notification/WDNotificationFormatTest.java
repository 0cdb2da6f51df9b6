/*
 * Checks three things about the style type of a notification format: it survives a parcel round
 * trip, it is copied by an assignment, and it returns to 1 after a reset.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Un format de notification garde son type de style. */
@RunWith(RobolectricTestRunner.class)
public class WDNotificationFormatTest {

	@Test
	public void unFormatImageReluDUnParcelResteUnFormatImage() {
		WDNotificationFormat format = new WDNotificationFormat();
		format.setProp(EWDPropriete.PROP_TYPE, new WDEntier4(2));
		Parcel parcel = Parcel.obtain();
		format.writeToParcel(parcel, 0);
		// Rewinds the parcel so the constructor reads, from the start, what writeToParcel wrote.
		parcel.setDataPosition(0);

		assertEquals(2, new WDNotificationFormat(parcel).getProp(EWDPropriete.PROP_TYPE).getInt());
	}

	@Test
	public void uneAffectationDonneAussiLeTypeDeStyle() {
		WDNotificationFormat source = new WDNotificationFormat();
		source.setProp(EWDPropriete.PROP_TYPE, new WDEntier4(3));
		WDNotificationFormat format = new WDNotificationFormat();
		// Assignment from another format must carry the style type 3 along with it.
		format.setValeur(source);

		assertEquals(3, format.getProp(EWDPropriete.PROP_TYPE).getInt());
	}

	@Test
	public void uneRemiseAZeroRendLeStyleTexteLong() {
		WDNotificationFormat format = new WDNotificationFormat();
		format.setProp(EWDPropriete.PROP_TYPE, new WDEntier4(3));
		// After a reset, the type reads 1 whatever was set before.
		format.razVariable();

		assertEquals(1, format.getProp(EWDPropriete.PROP_TYPE).getInt());
	}
}
