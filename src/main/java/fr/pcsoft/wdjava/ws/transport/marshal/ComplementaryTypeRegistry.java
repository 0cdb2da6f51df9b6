/*
 * Registers itself with the envelope for the xsd double, float and decimal names, then writes
 * those numbers as plain decimal text and reads them back. register must run on the envelope
 * before those types are serialized.
 */
package fr.pcsoft.wdjava.ws.transport.marshal;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Sérialisation des réels (types XSD double, float et decimal) que l'enveloppe ne connaît pas d'elle-même : écrits
 * sous forme décimale, relus en Double.
 */
public class ComplementaryTypeRegistry implements Marshal {

	/**
	 * The order matters: register maps index 0 to Double, 1 to Float and 2 to BigDecimal.
	 */
	private static final String[] TYPES_REELS = { "double", "float", "decimal" };

	@Override
	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(cm.xsd, TYPES_REELS[0], Double.class, this);
		cm.addMapping(cm.xsd, TYPES_REELS[1], Float.class, this);
		cm.addMapping(cm.xsd, TYPES_REELS[2], java.math.BigDecimal.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		if (obj instanceof java.math.BigDecimal) {
			// A BigDecimal is written without an exponent and keeps its scale: 1E+3 becomes "1000"
			// and 2.50 stays "2.50".
			writer.text(((java.math.BigDecimal) obj).toPlainString());
			return;
		}
		final double d = ((Number) obj).doubleValue();
		// Whole values below 1e15 print as a long, so 3.0 gives "3". NaN and infinities keep "NaN"
		// and "Infinity". Other values go through their toString and lose trailing zeros and
		// exponent: 2.50 gives "2.5" and 1.0E20 gives "100000000000000000000".
		writer.text(d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d)
				: Double.isNaN(d) || Double.isInfinite(d) ? String.valueOf(d) : new java.math.BigDecimal(obj.toString()).stripTrailingZeros().toPlainString());
	}

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		final String texte = parser.nextText().trim();
		try {
			// Every mapped type is read back as a Double, float and decimal included. Text that
			// does not parse becomes an XmlPullParserException carrying that text.
			return Double.valueOf(texte);
		}
		catch (NumberFormatException e) {
			throw new XmlPullParserException(texte, parser, e);
		}
	}
}
