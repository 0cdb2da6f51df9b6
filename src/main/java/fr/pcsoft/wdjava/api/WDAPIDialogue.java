/*
 * Shows Info and OuiNon message boxes through BoiteMessage. The overloads that take extra lines
 * join them after the first line with newlines, using message(). OuiNon wraps the box's answer in
 * a WDEntier4.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.dialogue.BoiteMessage;

/**
 * Fonctions de dialogue avec l'utilisateur : Info, OuiNon.
 */
public class WDAPIDialogue {

	/** Lignes du message : la première puis les suivantes, séparées par des retours à la ligne. */
	private static String message(String premiere, String[] suivantes) {
		// A null first line becomes "". So premiere null with suivantes {"a"} gives "\na": the
		// extra lines always start after a newline.
		StringBuilder sb = new StringBuilder(premiere != null ? premiere : "");
		if (suivantes != null) {
			for (String s : suivantes) {
				sb.append("\n").append(s);
			}
		}
		return sb.toString();
	}

	public static void info(String message) {
		BoiteMessage.info(message);
	}

	public static void info(String message, String[] lignesSuivantes) {
		BoiteMessage.info(message(message, lignesSuivantes));
	}

	public static void info(WDObjet message) {
		BoiteMessage.info(message.getString());
	}

	/** OuiNon : rend 1 (Oui) ou 0 (Non). */
	public static WDObjet ouiNon(WDObjet message, String[] lignesSuivantes) {
		return new WDEntier4(BoiteMessage.ouiNon(message(message.getString(), lignesSuivantes)));
	}

	public static WDObjet ouiNon(String message) {
		return new WDEntier4(BoiteMessage.ouiNon(message));
	}

	public static WDObjet ouiNon(WDObjet message) {
		// Passing null lines makes message() return the text unchanged, so this is a single-line
		// OuiNon.
		return ouiNon(message, null);
	}
}
