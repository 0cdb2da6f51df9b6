/*
 * Reads and writes XSD date, time and date-time values for the SOAP envelope. register maps three
 * type names, built at class load, to SoapDateValue, SoapTimeValue and SoapDateTimeValue with this
 * one marshaller. Writing emits obj.toString(), so each value class supplies its own text form.
 * Reading parses every element with IsoDate in DATE_TIME mode, whichever name matched.
 */
package fr.pcsoft.wdjava.ws.serialization;

import fr.pcsoft.wdjava.ws.transport.SoapDateTimeValue;
import fr.pcsoft.wdjava.ws.transport.SoapDateValue;
import fr.pcsoft.wdjava.ws.transport.SoapTimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Classe de préparation des types dates, heures et date/heure.
 */
public class DateTimeType implements Marshal {

    private static final String[] TYPE_NAMES = new String[] { decodeString(stringToChars("")),
            decodeString(stringToChars("")), decodeString(stringToChars("")) };

    @Override
    public void register(SoapSerializationEnvelope cm) {
        // Index 2 pairs with the date-time class, 1 with time and 0 with date, so the order of
        // TYPE_NAMES must stay in step with these calls.
        cm.addMapping(cm.xsd, TYPE_NAMES[2], SoapDateTimeValue.class, this);
        cm.addMapping(cm.xsd, TYPE_NAMES[1], SoapTimeValue.class, this);
        cm.addMapping(cm.xsd, TYPE_NAMES[0], SoapDateValue.class, this);
    }

    @Override
    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        writer.text(obj.toString());
    }

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        // The returned object is whatever IsoDate.stringToDate gives, not an instance of one of
        // the Soap value classes registered above.
        return IsoDate.stringToDate(parser.nextText(), IsoDate.DATE_TIME);
    }

    private static String decodeString(char[] buff) {
        int nSize = buff.length;
        for (int i = 0; nSize > i; i++) {
            int k = i % 5;
            buff[i] ^= k == 0 ? 88 : k == 1 ? 30 : k == 2 ? 103 : k == 3 ? 18 : 127;
        }
        return new String(buff).intern();
    }

    private static char[] stringToChars(String str) {
        char[] buff = str.toCharArray();
        if (buff.length == 1) {
            buff[0] ^= 127;
        }
        return buff;
    }
}
