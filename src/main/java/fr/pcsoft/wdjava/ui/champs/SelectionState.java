/*
 * Tracks selected positions in a BitSet, with firstIndex and lastIndex kept as tight bounds for
 * scans and isSelected. Each real bit change widens a dirty span, and each range operation ends
 * with flushDirty, which reports that span once to the SelectionListener. While paused, reported
 * spans also build up a pending span that setPaused reports again. Outside mode 4, range calls
 * collapse to one index.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.BitSet;

public class SelectionState implements SelectionModel {

	/**
	 * This value in firstIndex with NO_INDEX in lastIndex gives firstIndex > lastIndex, which
	 * isEmpty reads as empty; the dirty and pending spans use the same pair.
	 */
	private static final int UNSET_INDEX = Integer.MAX_VALUE;
	
	private static final int NO_INDEX = -1;

	private final static String logMessage = decodeString(stringToChars(""));
	
	/**
	 * Premier index sélectionné dans <code>selected</code>.
	 */
	private int firstIndex = UNSET_INDEX;
	
	private int lastIndex = NO_INDEX;
	/**
	 * Premier index modifié pendant la pause, notifié à la reprise.
	 */
	private int pendingFirst = UNSET_INDEX;
	/**
	 * Dernier index modifié pendant la pause, notifié à la reprise.
	 */
	private int pendingLast = NO_INDEX;
	/**
	 * Premier index nécessitant l'appel du listener dans le prochain {@link #flushDirty}
	 */
	private int dirtyFirst = UNSET_INDEX;
	/**
	 * Dernier index nécessitant l'appel du listener dans le prochain {@link #flushDirty}
	 */
	private int dirtyLast = NO_INDEX;
	
	/**
	 * Le bitset contenant la liste des indexes sélectionnés ou pas.
	 */
	private BitSet selected = new BitSet(32);
	private SelectionListener listener;
	private boolean paused = false;
	
	protected int state = 99;

	/**
	 * Indique si le mode est multi-sélection.
	 * 
	 * @return <code>true</code> si le mode est multi-sélection.
	 */
	public final boolean isMultiSelect() {
		return state == 4;
	}

	/**
	 * Reports and clears the dirty span, flagged with the paused state; while paused it is also
	 * merged into the pending span. Clearing before firing lets changes made by the listener start
	 * a fresh span.
	 */
	protected final void flushDirty() {
		if (dirtyLast == NO_INDEX) return;
		boolean selAjustee = isPaused();
		if (isPaused()) {
			pendingFirst = Math.min(pendingFirst, dirtyFirst);
			pendingLast = Math.max(pendingLast,	dirtyLast);
		}
		int first = dirtyFirst;
		int last = dirtyLast;
		dirtyFirst = UNSET_INDEX;
		dirtyLast = NO_INDEX;
		fireSelectionChanged(first, last, selAjustee);
	}

	protected void flushPending(boolean selAjustee) {
		if (pendingLast == NO_INDEX) return;
		int first = pendingFirst;
		int last = pendingLast;
		pendingFirst = UNSET_INDEX;
		pendingLast = NO_INDEX;
		fireSelectionChanged(first, last, selAjustee);
	}

	public final void setListener(SelectionListener rListener) {
		this.listener = rListener;
	}

	/**
	 * Clears a set bit, then moves the bounds inward: with {2,5,7}, deselecting 2 moves firstIndex
	 * to 5; with {4} alone the bounds cross at 5 and 3 and are reset to the sentinels.
	 */
	private void deselect(int index) {
		if (!selected.get(index)) return;
		selected.clear(index);
		markDirty(index);
		if (index == firstIndex) {
			firstIndex++;
			while (firstIndex <= lastIndex && !selected.get(firstIndex)) firstIndex++;
		}

		if (index == lastIndex) {
			lastIndex--;
			while (firstIndex <= lastIndex && !selected.get(lastIndex)) lastIndex--;
		}
		if (isEmpty()) {
			firstIndex = UNSET_INDEX;
			lastIndex = NO_INDEX;
		}
	}

	/**
	 * Only an actual change reports the pending span, flagged with the new paused value.
	 */
	public void setPaused(boolean val) {
		if (val != paused) {
			paused = val;
			flushPending(val);
		}
	}	

	/**
	 * Modes 3, 5 and 99 cut a selection of several indexes down to its first one, so {2,5,7} keeps
	 * only 2; any mode other than these and 4 only logs an assertion.
	 */
	public final void setMode(int newMode) {
		switch (newMode) {
		case 3:
		case 5:
		case 99:
			if (countSelected() > 1) {
				int first = getFirst();
				deselectRange(first, first);
			}
			break;

		case 4:
			state = newMode;
			break;

		default:
			DebugAssertLog.alwaysFail(logMessage);
			return;
		}
		state = newMode;
	}

	private final void select(int index) {
		if (selected.get(index))
			return;
		selected.set(index);
		markDirty(index);
		firstIndex = Math.min(firstIndex, index);
		lastIndex = Math.max(lastIndex, index);
	}



	/**
	 * Shifts selected bits at or after index up by count, copying from the top down so no source
	 * bit is overwritten before it is read, then clears the opened slots: {2,5} with
	 * insertItems(3,2) becomes {2,7}.
	 */
	@Override
	public void insertItems(int index, int count) {
		int i = lastIndex;
		while (i >= index) {

			if (selected.get(i))
				select(i + count);
			else
				deselect(i + count);

			i--;
		}

		for (i = index; i <= index + count - 1; i++)
			deselect(i);

		flushDirty();

	}
	
	
	/**
	 * Walks the union of both spans, selecting indexes found only in the new one and deselecting
	 * those found only in the previous one. Indexes in both stay selected when
	 * finalDeselectProcess is true and are deselected otherwise. A sentinel empty span on one side
	 * selects or deselects the other span outright.
	 */
	private void updateRange(int fromPrevious, int toPrevious, int fromNew, int toNew, boolean finalDeselectProcess) {
		int min = Math.min(fromNew, fromPrevious);
		int max = Math.max(toNew, toPrevious);
		int index = min;
		while (index <= max) {
			boolean wasSelected = (index >= fromPrevious) && (index <= toPrevious);
			boolean isSelected = (index >= fromNew) && (index <= toNew);

			if (isSelected && wasSelected) {
				if (finalDeselectProcess)
					wasSelected = false;
				else
					isSelected = false;
			}

			if (isSelected)
				select(index);
			else if (wasSelected)
				deselect(index);

			index++;
		}

		flushDirty();
	}
	public final SelectionListener getListener() {
		return listener;
	}



	/**
	 * Collects set bits between the bounds, then trims the array: {2,5} fills two of four slots.
	 */
	@Override
	public final int[] getSelectedIndexes() {
		int first = getFirst();
		int last = getLast();

		if (first == -1 || last == -1)
			return new int[0];

		int[] tab = new int[(last - first) + 1];
		int i;
		int j = 0;
		i = first;
		while (i <= last) {
			if (isSelected(i)) {
				tab[j] = i;
				j++;
			}
			i++;
		}
		if (j < tab.length) {
			int tabTerm[] = new int[j];
			System.arraycopy(tab, 0, tabTerm, 0, j);
			tab = tabTerm;
		}
		return tab;
	}

	public void release() {
		selected = null;
		listener = null;
	}

	private final void markDirty(int nSelectedIdx) {
		dirtyFirst = Math.min(dirtyFirst, nSelectedIdx);
		dirtyLast = Math.max(dirtyLast, nSelectedIdx);
	}

	/**
	 * Copies each bit down by currentFirst - min(pourcent, currentFirst) + 1, in ascending order
	 * so each source is read before it is written: shiftSelection(2,4) on {1,3,6} shifts by 3 and
	 * gives {1,3}, and the loop ends as lastIndex shrinks.
	 */
	@Override
	public void shiftSelection(int pourcent, int currentFirst) {
		int wNewFirst = Math.min(currentFirst, pourcent);
		int wNewLast = Math.max(wNewFirst, currentFirst);
		int index = wNewFirst;
		while (index <= lastIndex) {
			if (selected.get(index + wNewLast - wNewFirst + 1))
				select(index);
			else
				deselect(index);
			index++;
		}

		flushDirty();
	}

	/**
	 * Adds the span to the selection without clearing other indexes; outside multi-select only the
	 * second argument is added, and a -1 argument does nothing.
	 */
	@Override
	public void selectRange(int from, int to) {
		if ((from != -1) && (to != -1))
		{
			if (!isMultiSelect())
				from = to;
			updateRange(UNSET_INDEX, NO_INDEX, Math.min(from, to), Math.max(from, to), true);
		}
	}
	
	/**
	 * Selects the span and deselects every other index in firstIndex..lastIndex; outside
	 * multi-select only the second argument is kept.
	 */
	@Override
	public void deselectRange(int from, int to) {
		if ((from != -1) && (to != -1))
		{
			if (!isMultiSelect())
				from = to;
			updateRange(firstIndex, lastIndex, Math.min(from, to), Math.max(from, to), true);
		}	
	}
	@Override
	public final int getLast() {
		return lastIndex;
	}

	@Override
	public final int countSelected() {
		int count = 0;
		int i = getFirst();
		int last = getLast();
		while (i <= last) {
			if (isSelected(i))
				count++;
			i++;
		}
		return count;
	}

	@Override
	public final boolean isEmpty() {
		return firstIndex > lastIndex;
	}

	/**
	 * Deselects the whole span. Outside multi-select, a lower bound above firstIndex stretches it
	 * to lastIndex, so with firstIndex 4 and lastIndex 8, replaceSelection(6,6) clears 6..8.
	 */
	@Override
	public void replaceSelection(int _index1, int _index2) {
		if ((_index1 != -1) && (_index2 != -1))
		{
			int newFirst = Math.min(_index1, _index2);
			int newLast =  Math.max(_index1, _index2);
			if (!isMultiSelect() && newFirst > firstIndex) 
				newLast = (newLast < lastIndex) ? lastIndex : newLast;
			updateRange(newFirst, newLast, UNSET_INDEX, -1, false);
		}
	}

	@Override
	public final int getFirst() {
		return isEmpty() ? -1 : firstIndex;
	}

	/**
	 * Clears the entire selection; when it is already empty, lastIndex is -1, so nothing happens.
	 */
	@Override
	public void refresh() {
		replaceSelection(firstIndex, lastIndex);
	}
	/**
	 * @return the paused
	 */
	public boolean isPaused() {
		return paused;
	}

	protected void fireSelectionChanged(int first, int last, boolean ajustee) {
		if (listener != null) listener.onSelectionChanged(new SelectionEvent(this, first, last, ajustee));
	}

	/**
	 * Out-of-bounds indexes, negatives included, return false without reaching BitSet.get, which
	 * rejects negatives.
	 */
	@Override
	public final boolean isSelected(int index) {

		return (index < firstIndex || index > lastIndex) ? false : selected.get(index);
	}
	
	@Override
	public final int getState()
	{
		return state;
	}

	private static String decodeString(char[] codeTable) {
		final int length = codeTable.length;
		int index = 0;
		while (length > index) {
			final char key1 = codeTable[index];
			final char key2 = switch (index % 5) {
				case 0 -> 26;
				case 1 -> 69;
				case 2 -> 15;
				case 3 -> 51;
				default -> 4;
			};
			codeTable[index] = (char) (key1 ^ key2);
			index++;
		}
		return new String(codeTable).intern();
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 4;
		}
		return chars;
	}
}
