/*
 * Converts byte arrays to and from the text of SOAP elements. register maps two XSD type names,
 * built at class load by decodeString, to byte[] with this marshaller. writeInstance encodes the
 * bytes with StringUtils and then makes text in the application charset, and readInstance runs the
 * reverse pair of calls.
 */
package fr.pcsoft.wdjava.ws.serialization;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Sérialisation des tableaux d'octets.
 */
public class BinaryType implements Marshal {

    private static final String[] TYPE_NAMES = new String[] { decodeString(stringToChars("")),
            decodeString(stringToChars("")) };

    public static Class BYTE_ARRAY_CLASS = byte[].class;

    @Override
    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        // The cast requires obj to be a byte[]; any other type throws ClassCastException.
        writer.text(DataConverter.bytesToStringAppCharset(StringUtils.encodeBytes((byte[]) obj)));
    }

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        // nextText consumes the element's text through its end tag, and that text is
        // charset-converted before StringUtils decodes it.
        return StringUtils.decodeBytes(DataConverter.stringToBytesAppCharset(parser.nextText()));
    }

    @Override
    public void register(SoapSerializationEnvelope cm) {
        cm.addMapping(cm.xsd, TYPE_NAMES[0], BYTE_ARRAY_CLASS, this);
        cm.addMapping(cm.xsd, TYPE_NAMES[1], BYTE_ARRAY_CLASS, this);
    }

    private static String decodeString(char[] buff) {
        int nSize = buff.length;
        for (int i = 0; nSize > i; i++) {
            int k = i % 5;
            // Each character is XORed in place with one of five keys chosen by its position modulo
            // 5, and the result is interned.
            buff[i] ^= k == 0 ? 99 : k == 1 ? 120 : k == 2 ? 115 : k == 3 ? 125 : 114;
        }
        return new String(buff).intern();
    }

    private static char[] stringToChars(String str) {
        char[] buff = str.toCharArray();
        if (buff.length == 1) {
            buff[0] ^= 'r';
        }
        return buff;
    }
}
