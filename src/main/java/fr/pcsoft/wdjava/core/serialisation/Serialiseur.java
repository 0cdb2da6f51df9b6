/*
 * Chooses the JSON or the XML implementation from a mode and runs one serialisation of a
 * Serialisable into a WDChaine, or one deserialisation from a WDObjet. Every failure of the
 * underlying writer or reader is rethrown as a SerialisationException that carries only its
 * message. Both factories return the same kind of object, because each implementation handles both
 * directions.
 */
package fr.pcsoft.wdjava.core.serialisation;

import java.io.IOException;

import fr.pcsoft.wdjava.core.Serialisable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.b.json.JsonReader;
import fr.pcsoft.wdjava.core.b.json.JsonWriter;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.serialisation.objet.DeserialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.objet.SerialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.xml.DeserialiseurXML;
import fr.pcsoft.wdjava.core.serialisation.xml.SerialiseurXML;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.classic.LecteurXML;

/**
 * Sérialise / désérialise un élément (Sérialise, Désérialise) au format que donne le mode : XML (psdXML), sinon
 * JSON (SerialiseurObjet / DeserialiseurObjet).
 */
public abstract class Serialiseur {

	/** Mode de sérialisation XML ; les autres modes donnent du JSON. */
	public static final int MODE_XML = 1;

	public abstract void serialiser(Serialisable source, WDChaine resultat) throws SerialisationException;

	public abstract void deserialiser(WDObjet texte, Serialisable cible) throws SerialisationException;

	public static Serialiseur creerSerialiseur(int mode) {
		// Any mode other than MODE_XML, including 0 or an unknown value, gives JSON.
		return mode == MODE_XML ? new XML() : new JSON();
	}

	public static Serialiseur creerDeserialiseur(int mode) {
		return creerSerialiseur(mode);
	}

	private static final class JSON extends Serialiseur {

		@Override
		public void serialiser(Serialisable source, WDChaine resultat) throws SerialisationException {
			SerialiseurObjet ecrivain = new SerialiseurObjet();
			try {
				source.serialize(ecrivain);
				// The text is read before the finally block closes the writer.
				resultat.setValeur(ecrivain.toString());
			}
			catch (WDException e) {
				throw new SerialisationException(e.getMessage());
			}
			finally {
				ecrivain.close();
			}
		}

		@Override
		public void deserialiser(WDObjet texte, final Serialisable cible) throws SerialisationException {
			final DeserialiseurObjet lecteur = new DeserialiseurObjet();
			// The one-slot array lets the anonymous callback pass back an exception that its
			// deserialize signature cannot throw; the exception is rethrown once deserializeFrom
			// returns.
			final SerialisationException[] erreur = {null};
			try {
				lecteur.deserializeFrom(texte, new WDSerializable() {
					// This path never writes, so serialize does nothing.
					@Override
					public void serialize(JsonWriter writer) {
					}

					@Override
					public void deserialize(JsonReader reader) {
						try {
							// The target reads from lecteur itself rather than from the reader
							// argument.
							cible.deserialize(lecteur);
						}
						catch (SerialisationException e) {
							erreur[0] = e;
						}
					}
				});
			}
			catch (WDException e) {
				throw new SerialisationException(e.getMessage());
			}
			if (erreur[0] != null) {
				throw erreur[0];
			}
		}
	}

	private static final class XML extends Serialiseur {

		@Override
		public void serialiser(Serialisable source, WDChaine resultat) throws SerialisationException {
			SerialiseurXML ecrivain = new SerialiseurXML();
			try {
				source.serialize(ecrivain);
			}
			catch (IOException e) {
				throw new SerialisationException(e.getMessage());
			}
			// Reached only when serialize succeeds, so resultat is left unchanged on failure.
			resultat.setValeur(ecrivain.getTexte());
		}

		@Override
		public void deserialiser(WDObjet texte, Serialisable cible) throws SerialisationException {
			try {
				// The whole text is given to LecteurXML at once; an XMLException from building or
				// reading the document becomes a SerialisationException.
				cible.deserialize(new DeserialiseurXML(new LecteurXML(texte.getString())));
			}
			catch (XMLException e) {
				throw new SerialisationException(e.getMessage());
			}
		}
	}
}
