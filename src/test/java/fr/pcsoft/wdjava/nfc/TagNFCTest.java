/*
 * Builds a platform Tag backed by a proxy NFC service, reads a TagNFC from a parcel and writes it
 * to the tag. It then checks that the service was asked to make the NDEF tag read-only.
 */
package fr.pcsoft.wdjava.nfc;

import static org.junit.Assert.assertTrue;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Un tag NFC en lecture seule écrit sur un tag NDEF le bloque en écriture. */
@RunWith(RobolectricTestRunner.class)
public class TagNFCTest {

	@Test
	public void ecrireUnTagEnLectureSeuleBloqueLeTagNdef() throws Exception {
		final boolean[] bloque = new boolean[1];
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] { INfcTag.class },
				(proxy, methode, args) -> {
					// Records any call to ndefMakeReadOnly. The return values make every service
					// call look successful: true for booleans, 0 for ints and null otherwise.
					bloque[0] |= methode.getName().equals("ndefMakeReadOnly");
					Class<?> type = methode.getReturnType();
					return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
				});
		Bundle ndef = new Bundle();
		// These extras describe a writable NDEF tag with room for 100 bytes, which Ndef reads when
		// it is created for this tag.
		ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 100);
		ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		Tag tag = new Tag(new byte[] { 1 }, new int[] { TagTechnology.NDEF }, new Bundle[] { ndef }, 1, 0L, service);
		// Robolectric ne fait que marquer la technologie comme connectée
		tag.setConnectedTechnology(TagTechnology.NDEF);

		Parcel parcel = Parcel.obtain();
		parcel.writeByteArray(new byte[] { 1 });
		parcel.writeString("");
		parcel.writeInt(100);
		parcel.writeInt(1);
		parcel.writeList(new ArrayList<Object>());
		// The fields are written in the order the TagNFC parcel constructor reads them. The
		// position is rewound to 0 before that constructor reads.
		parcel.setDataPosition(0);
		new WDNFCManager.TagNFC(parcel).writeToTag(tag);

		assertTrue(bloque[0]);
	}
}
