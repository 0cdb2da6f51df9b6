/*
 * Adapts one dashboard widget to the ElementUi interface so procedures receive it as an element.
 * The caption maps to the widget's subtitle, the name to its title, and visibility to the widget's
 * own flag. Method calls are forwarded to the internal window held by the widget's view when one
 * exists. The element has no value of its own.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

final class WidgetProxyElement extends ElementUi {

	private static final String typeName = decode(toChars(""));
	final WDChampTDB champ;
	private DashboardWidget widget;

	public WidgetProxyElement(WDChampTDB tdb, DashboardWidget widgetIn) {
		champ = tdb;
		widget = widgetIn;
	}

	public WDChaine getLibelle() {
		return new WDChaine(widget.getSubtitle());
	}

	@Override
	public String getName() {
		// Returns an empty name when no widget is wrapped.
		return widget != null ? widget.getTitle() : "";
	}

	public void setLibelle(String subtitle) {
		widget.setSubtitle(subtitle);
	}

	@Override
	public WDObjet getValeur() {
		// A widget proxy has no value: reads give an empty string and writes are ignored.
		return new WDChaine();
	}

	@Override
	public void setValeur(WDObjet value) {
	}

	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(widget.isVisible());
	}

	/**
	 * Hiding also adds flag 8 to the widget; showing leaves the flags as they are.
	 */
	@Override
	public void setVisible(boolean visible) {
		widget.setVisible(visible);
		if (!visible) {
			widget.addFlags(8);
		}
	}

	@Override
	public WDObjet invoquerMethode(String method, WDObjet... value) {
		WDObjet result;
		View child = champ.view.findWidgetView(widget);
		if (child != null) {
			WDFenetreInterne internalFrame = (WDFenetreInterne) child.getTag();
			if (internalFrame != null) {
				result = internalFrame.invoquerMethode(method, value);
			} else {
				result = super.invoquerMethode(method, value);
			}
		} else {
			result = super.invoquerMethode(method, value);
		}
		return result;
	}

	@Override
	public Application getElementProjet() {
		// Delegates to the owning field, so the proxy belongs to the same project element as the
		// dashboard.
		return champ.getElementProjet();
	}

	@Override
	public String getNomType() {
		return typeName;
	}

	// Decodes the obfuscated string constants
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x65;
		}
		return chars;
	}
}
