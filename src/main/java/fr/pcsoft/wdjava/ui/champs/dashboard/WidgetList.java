/*
 * Holds the dashboard's ordered widgets and converts them to and from a text configuration with
 * one line per widget: title, column, row, width, height, z-order and visibility. loadConfig
 * applies lines by position onto widgets that already exist and checks that each title matches. It
 * reports each changed widget and then a final refresh to the optional DashboardListener.
 * serialize writes the same fields in the same order. The add, remove and count methods work on
 * the same list, and removals are also reported to the listener.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetList {
	private static final String[] STRINGS = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	DashboardListener listener = null;
	/**
	 * List order is the position used by loadConfig, getWidget and serialize.
	 */
	private ArrayList<DashboardWidget> widgets = new ArrayList<DashboardWidget>();

	/**
	 * Returns at once on null or empty input, and nothing is changed or notified. A parse or title
	 * error throws WidgetConfigException, and the finally block then swaps in copies taken before
	 * any change.
	 */
	public final void loadConfig(String s) throws WidgetConfigException {
		if (StringUtils.isEmpty(s)) {
			return;
		}
		String config = StringUtils.normalize(s);
		int widgetCount = this.widgets.size();
		// Copies each widget beforehand so the list can be swapped back if a later line fails.
		ArrayList<DashboardWidget> old = new ArrayList<DashboardWidget>(widgetCount);
		for (DashboardWidget widgetEntry : this.widgets) {
			old.add(widgetEntry.copy());
		}
		boolean loaded = false;
		try {
			String[] lines = StringUtils.splitLines(config);
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				String[] values = StringUtils.splitFields(line);
				try {
					String titre = this.parseStringAt(values, 0);
					// Allowed ranges: column and row -1 to 1000, width and height 0 to 1000,
					// z-order 0 to Integer.MAX_VALUE, and visibility 0 or 1. For example, a width
					// of 1200 throws a ParseException whose offset is field index 3.
					int l = this.parseIntInRange(values, 1, -1, 1000);
					int t = this.parseIntInRange(values, 2, -1, 1000);
					int w = this.parseIntInRange(values, 3, 0, 1000);
					int h = this.parseIntInRange(values, 4, 0, 1000);
					int z = this.parseIntInRange(values, 5, 0, 0x7fffffff);
					boolean visible = this.parseIntInRange(values, 6, 0, 1) > 0;
					DashboardWidget widget = this.getWidget(i);
					// When the text has more lines than there are widgets, the extra lines are
					// ignored and loading still counts as successful.
					if (widget == null) {
						break;
					}
					// Line i must name widget i; a title mismatch aborts the whole load rather
					// than skipping the line.
					if (StringUtils.compare(widget.getTitle(), titre, 20) != 0) {
						String msg = MessageFormatter.format(STRINGS[3], new String[0]);
						throw new WidgetConfigException(this, msg);
					}
					widget.setPosition(l, t);
					widget.width = w;
					widget.height = h;
					widget.zOrder = z;
					widget.setVisible(visible);
					if (this.listener != null) {
						this.listener.onWidgetChanged(widget);
					}
				} catch (ParseException pe) {
					// The message is formatted with the failing line and the field index of the
					// bad value, passed through DataConverter.toOneBased.
					String msg = STRINGS[4];
					String[] strArray = new String[2];
					strArray[0] = line;
					strArray[1] = String.valueOf(DataConverter.toOneBased(pe.getErrorOffset()));
					msg = MessageFormatter.format(msg, strArray);
					throw new WidgetConfigException(this, msg);
				}
			}
			// Set only once every line has been applied, so the refresh is sent only on success.
			loaded = true;
			if (this.listener != null) {
				this.listener.onRefresh();
			}
		} finally {
			// Puts the previous widgets back when the configuration could not be applied
			if (!loaded) {
				this.widgets = old;
			}
		}
	}

	/**
	 * Frees each widget's content, then clears and drops the list.
	 */
	public void release() {
		ArrayList<DashboardWidget> alList = this.widgets;
		if (alList != null) {
			for (DashboardWidget d : alList) {
				d.releaseContent();
			}
			this.widgets.clear();
			this.widgets = null;
		}
	}

	/**
	 * Throws with the field index as error offset when the field is missing, unparsable or outside
	 * [min, max].
	 */
	private int parseIntInRange(String[] values, int index, int min, int max) throws ParseException {
		if (values.length > index) {
			int result = DataConverter.parseInt(values[index]);
			if (result >= min) {
				if (result <= max) {
					return result;
				}
			}
		}
		throw new ParseException(STRINGS[0], index);
	}

	private String parseStringAt(String[] values, int index) throws ParseException {
		if (values.length > index) {
			return values[index];
		}
		throw new ParseException(STRINGS[1], index);
	}

	/**
	 * Each tag element is replaced in the caller's array by its clone, and that same array becomes
	 * the widget's parameters. The widget is added last, so it takes the next index.
	 */
	public final DashboardWidget addWidget(String titre, String sousTitre, WDObjet... tag) {
		DashboardWidget dashboardWidget;
		int n;
		dashboardWidget = new DashboardWidget(this);
		dashboardWidget.title = titre;
		dashboardWidget.subtitle = sousTitre;
		int nLen = tag.length;
		for (n = 0; n < nLen; ++n) {
			tag[n] = tag[n].getClone();
		}
		dashboardWidget.parameters = tag;
		this.widgets.add(dashboardWidget);
		return dashboardWidget;
	}

	/**
	 * Each widget is removed through the iterator before the listener is told, so the listener
	 * sees a list that no longer holds it.
	 */
	public final void removeAll() {
		DashboardWidget dashboardWidget;
		Iterator<DashboardWidget> iterator = this.widgets.iterator();
		while (iterator.hasNext()) {
			dashboardWidget = iterator.next();
			iterator.remove();
			if (this.listener == null) {
				continue;
			}
			this.listener.onWidgetRemoved(dashboardWidget);
		}
	}

	/**
	 * Widgets are joined with STRINGS[2] and their fields with tabs, in the order loadConfig reads
	 * them; visibility is written as 1 or 0.
	 */
	public final String serialize() {
		StringBuilder stringBuilder = new StringBuilder();
		for (DashboardWidget dashboardWidget : this.widgets) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(STRINGS[2]);
			}
			stringBuilder.append(dashboardWidget.title);
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.getColumn());
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.getRow());
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.width);
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.height);
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.zOrder);
			stringBuilder.append((char) '\t');
			stringBuilder.append(dashboardWidget.visible ? 1 : 0);
		}
		return stringBuilder.toString();
	}

	public final int getHiddenCount() {
		return this.getCount() - this.getVisibleCount();
	}

	/**
	 * Removal matches by equals, and the listener is notified even when the widget was not in the
	 * list.
	 */
	public final void removeWidget(DashboardWidget idx) {
		this.widgets.remove(idx);
		if (this.listener != null) {
			this.listener.onWidgetRemoved(idx);
		}
	}

	/**
	 * Returns null for any index outside 0 to size - 1 instead of throwing.
	 */
	public final DashboardWidget getWidget(int idx) {
		DashboardWidget result;
		if (idx >= 0 && idx < this.widgets.size()) {
			result = this.widgets.get(idx);
		} else {
			result = null;
		}
		return result;
	}

	public final int getVisibleCount() {
		int nCounter = 0;
		for (DashboardWidget dashboardWidget : this.widgets) {
			if (!dashboardWidget.visible) {
				continue;
			}
			++nCounter;
		}
		return nCounter;
	}

	public final int getCount() {
		return this.widgets.size();
	}

	public final int indexOfWidget(DashboardWidget widget) {
		return this.widgets.indexOf(widget);
	}

	public void setListener(DashboardListener listener) {
		this.listener = listener;
	}

	// Decodes the obfuscated string constants
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}
}
