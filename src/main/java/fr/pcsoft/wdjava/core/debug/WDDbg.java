package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.DebugValueWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * La classe WDDbg.
 */
public final class WDDbg {
	private static final String			TAG			= prepare(decode(""));

	public final static String			label			= prepare(decode(""));

	private static final int			MAX_SIZE		= 200 * 1024;		// taille max des données
	private static final int			FLAG_TEXT_ONLY	= 1;				// option transmise à toDbgString
	private static final int			FLAG_BINARY		= 2;				// la donnée binaire du type est utilisée comme valeur

	private static boolean				attached		= false;

	public static final class StopException extends RuntimeException {}

	public static void stop() {
		if (isAttached()) {
			try {
				// levée puis interceptée aussitôt : point d'arrêt pour le débogueur
				throw new StopException();
			} catch (StopException e) {
				return;
			}
		}
	}

	/**
	 * Sérialise la valeur de débogage de la variable.
	 *
	 * @return la valeur encodée, ou <code>null</code> si elle n'est pas disponible
	 */
	public static String eval(final WDObjet wdVar,final int flags) {
		try {
			final WDObjet item = wdVar.dbgValue();
			if (item == null) {
				return null;
			}

			final ByteArrayOutputStream out = new ByteArrayOutputStream();

			boolean typeOnly = true;
			final DebugValueWriter rangeOut = new DebugValueWriter(out,-1,1);

			if (item.isDbgEvaluable()) {
				rangeOut.setTypeOnly(true);
				// on n'evalue que les n premier octets
				if ((flags & FLAG_BINARY) > 0) {
					// on vise le binaire
					typeOnly = !rangeOut.writeBytes(item.getDonneeBinaire(),MAX_SIZE);
				} else {
					typeOnly = !rangeOut.writeString(item.toDbgString((flags & FLAG_TEXT_ONLY) > 0),MAX_SIZE);
				}
				rangeOut.setTypeOnly(typeOnly);
			} else {
				// La valeur n'est pas évaluable
				rangeOut.setTypeOnly(false);
			}

			item.dbgWriteInfoType(rangeOut);
			return new String(DataConverter.encodeString(StringUtils.bytesToString(out.toByteArray()),StandardCharsets.ISO_8859_1.name()),StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			DebugAssertLog.logError(TAG,e);
		}
		return null;
	}


	/**
	 * Retourne <code>true</code> si le débogueur est attaché.
	 *
	 * @return <b>true</b> si le débogueur est attaché
	 */
	public static boolean isAttached() {
		return attached;
	}

	public static void attach() {
		attached = true;
		WDAssert.setAssertionActive(true);
	}

    private static String prepare(char[] data) {
        for (int i = 0,len=data.length; len > i; i++) {
            int key = 82;
            switch (i % 5) {

                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 109;
                    break;
            }
            data[i]^=key;
        }
        return new String(data).intern();
    }

    private static char[] decode(String data) {
        char[] cdata = data.toCharArray();
        if (cdata.length == 1) {
            cdata[0] ^= 82;
        }
        return cdata;
    }





}
