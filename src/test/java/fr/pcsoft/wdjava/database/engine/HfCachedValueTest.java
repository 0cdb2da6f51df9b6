/*
 * Writes a named cached value with a label and a host through Java object serialization, reads it
 * back from the bytes, and checks that the value, label and host all come back.
 */
package fr.pcsoft.wdjava.database.engine;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class HfCachedValueTest {

	@Test
	public void uneValeurNommeeEcriteSeRelitAvecSonLibelleEtSonHote() throws Exception {
		HfNamedCachedValue valeur = new HfNamedCachedValue(42);
		valeur.setLabel("Client");
		valeur.setHost("serveur");
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		// try-with-resources closes and flushes the object stream before the bytes are taken.
		try (ObjectOutputStream sortie = new ObjectOutputStream(octets)) {
			sortie.writeObject(valeur);
		}
		HfNamedCachedValue lue = (HfNamedCachedValue) new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray())).readObject();
		assertEquals(42, lue.getCachedValue());
		assertEquals("Client", lue.getLabel());
		assertEquals("serveur", lue.getHost());
	}
}
