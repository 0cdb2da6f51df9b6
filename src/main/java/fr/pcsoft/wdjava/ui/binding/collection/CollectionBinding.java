/*
 * Binds a ListChamp to an IWDCollection that is looked up by name, and adds one binding item to
 * the list for each element. validate drives the sequence: setName resolves the collection, the
 * component initialises its bindings, refresh caches the element total, and update appends the
 * items. resolve walks a property path until it reaches the bound collection, then continues from
 * one element. Most scroll, selection and range methods do nothing or return a fixed value.
 */
package fr.pcsoft.wdjava.ui.binding.collection;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.propertypath.PathNode;
import fr.pcsoft.wdjava.core.propertypath.PropertyBinding;
import fr.pcsoft.wdjava.core.propertypath.PropertyPath;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.binding.BindingScrollView;
import fr.pcsoft.wdjava.ui.champs.ListChamp;

public class CollectionBinding implements BindingScrollView<IWDCollection> {

	private ListChamp component;
	
	private String bindingName = null;
	
	private IWDCollection collection=null;
	
	/**
	 * Reset to 0 by reload and update, and raised once per appended item in update; resolve uses
	 * it as the element index.
	 */
	private int boundCount =0;
	
	/**
	 * Cached by refresh. update loops over this value, not the live count, so refresh must run
	 * first.
	 */
	private long totalCount = 0;

	public CollectionBinding(ListChamp comp, String name) {
		component = comp;
		bindingName = name;
	}

	@Override
	public boolean isBindingEmpty() {
		return false;
	}
	
	@Override
	public boolean isActive() {
		return flagged;
	}
	@Override
	public boolean isItemRangeValid(int left, int right) {
		return false;
	}

	@Override
	public void updateItemState(int index, boolean right, boolean _left) {}

	@Override
	public void updateItemRange(int position, int count, boolean left) {}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isElementBound(WDObjet data) {
		return false;
	}

	@Override
	public int getSize() {
		return getCount();
	}
	@Override
	public void scrollTo(int duration, int offset) {}

	@Override
	public void scrollTo(int offset, boolean animated) {}

	@Override
	public void close() {}

	@Override
	public void release() {
		collection = null;
		component = null;
		bindingName = null;
	}

	@Override
	public String getLabel() {
		return bindingName;
	}

	@Override
	public int getCount() {
		try {
			// Reads the total live from the collection and narrows it to int, giving 0 when
			// nothing is bound.
			return collection!=null?(int) collection.getNbElementTotal():0; 
		} catch (WDException t) {
			throw t;
		}
	}
	
	@Override
	public Object getItem(int position) {
		int modelCount = component.getModelItemCount();
		// Positions inside the component's model items are read straight from the component; any
		// other position ends in an error.
		if (position>=0 && position < modelCount) {
			try {
				return component.getItem(position);
			} catch (WDException t) {
				throw t;
			}
		} 
		try {
			// An empty list gets its own message, built from entries 0 and 3 with the component
			// name and the position made 1-based.
			if(component.getModelItemCount()==0) {
				WDErreurManager.raiseError(
					MessageFormatter.getFormattedString(encodedStrings[0])+"\n"+
					MessageFormatter.getFormattedString(encodedStrings[3], component.getName(), String.valueOf(DataConverter.toOneBased(position)))
				);
			}
		} catch (WDException t) {
			throw t;
		}
		// For a list that is not empty, entries 2 and 1 report the 1-based position and the item
		// count. For example, position 5 with 3 items reports 6 and 3.
		WDErreurManager.raiseError(
			MessageFormatter
				.getFormattedString(encodedStrings[2], component.getName())
					+ "\n" + MessageFormatter.getFormattedString(encodedStrings[1],
							DataConverter.toOneBased(position)+"",
							component.getName(), "", String.valueOf(modelCount))
						);
		// This is reached only if raiseError returns.
		return null;
		
	}

	@Override
	public boolean isItemVisible(int position) {
		return false;
	}

	@Override
	public boolean isItemSelected(int position) {
		return false;
	}

	@Override
	public IWDCollection getValue() {
		return collection;
	}

	@Override
	public void validate() throws WDException {
		try {
			// setName may leave the collection null, and in that case the component is not
			// touched.
			setName(bindingName);
			if(collection!=null) {
				component.initLiaisonsBinding();
				this.refresh();
				this.update();
			}
		} catch (WDException t) {
			throw t;
		}
	}
	@Override
	public WDObjet resolve(PathNode expr) {
		if(expr instanceof PropertyPath) {
			PropertyPath path  = (PropertyPath)expr;
			int depth = 0;
			PropertyBinding binding = path.getEntry(0);
			if(binding!=null) {
				WDObjet cp = binding.getTarget();
				// Each step from the path's first target raises depth until the step's value is
				// the bound collection or a step gives null.
				while(cp!=null && cp.checkType(IWDCollection.class)!=collection) {
					cp = binding.resolveStep(cp,depth++);
				}
				if(cp !=null) {
					if(cp.checkType(IWDCollection.class)==collection) {
						// The element is picked by boundCount, so the result depends on how many
						// items the last update appended.
						WDObjet item = collection.getElementByIndice(boundCount);
						if(item!=null) {
							return binding.resolveFrom(item,depth);
						}
					}
				}
			}
		}
		// The placeholder is returned when the path, its first entry, a step or the element is
		// missing.
		return PathNode.placeholder;
	}
	
	@Override
	public void setName(String path) {
		try {
			// Any previous collection is reloaded and dropped before the new name is resolved, so
			// a failed lookup leaves nothing bound.
			if(collection!=null) {
			    reload();
				collection = null;
			}
		} catch (WDException t) {
			throw t;
		}
		if(!StringUtils.isNullOrEmpty(path)) {
			String dataString = path.trim();
			if(dataString.startsWith("")) {
				dataString = dataString.substring(1);
			}
			WDObjet _collection = WDIndirection.get2(dataString,5);
			if(_collection!=null) {
				try {
					collection = _collection.checkType(IWDCollection.class);
					// The named object exists but is not a collection, so message 5 names it and
					// the component.
					if(collection==null) {
						WDErreurManager.raiseError(MessageFormatter.getFormattedString(
								encodedStrings[5], dataString,
								component.getName()));
					}
				} catch (WDException t) {
					throw t;
				}
			}
		}
	}

	@Override
	public EModeAcces getState() {
		return EModeAcces.MEMORY;
	}

	@Override
	public void setMode(int mode) {
		// The mode argument is ignored: every item is removed, then refresh and update rebuild the
		// list from the collection.
		component.supprimerTout();
		this.refresh();
		this.update();
	}

	@Override
	public void setPath(String path) {
		try {
			// The path is compared to message 4 ignoring case. setMode(0) follows whether or not
			// it matches.
			if(path.equalsIgnoreCase(encodedStrings[4])) {
				((ChampControl)component).appelPCode(14);
			}
		} catch (WDException t) {
			throw t;
		}
		setMode(0);
	}

	@Override
	public void setAutoRefresh(boolean autoRefresh) {}

	@Override
	public void refresh() {
		try {
			if(collection!=null) {
				totalCount = collection.getNbElementTotal();
			}
		} catch (WDException t) {
			throw t;
		}
	}

	@Override
	public void reload() {
		boundCount = 0;
	}

	@Override
	public void update() {
		if(collection!=null) {
			// Items are appended after the existing ones. With 2 model items and a totalCount of
			// 3, this calls addBindingItem with 2, 3 and 4, and boundCount ends at 3.
			int index = component.getModelItemCount();
			boundCount=0;
			for(long i=0;i<totalCount;i++) {
				component.addBindingItem(index);
				boundCount++;
				index++;
			}
		}
		
	}

	@Override
	public boolean isValid() {
		try {
			return collection!=null;
		} catch (WDException t) {
			throw t;
		}
	}
	
	private static String xorDecode(char[] enc) {
		int l = enc.length;
		for(int i=0;l>i;i++) {
			int mod = i % 5;
			enc[i] ^= (mod == 0 ? 30 : mod == 1 ? 114 : mod == 2 ? 89 : mod == 3 ? 79 : 28);
		}
		return new String(enc).intern();
	}
	
	private static char[] prepareChars(String _value) {
		char[] _etmp = _value.toCharArray();
		if(_etmp.length==1) _etmp[0]^=0x1c;
		return _etmp;
	}
	
	/**
	 * This flag is reported by isActive and changed only through setFlagged.
	 */
	private boolean flagged=false;
	public final void setFlagged(boolean f) {
		flagged=f;
	}

	@Override
	public boolean hasPendingUpdate() {
		return false;
	}

	@Override
	public void flushBindings() {}
	
	/**
	 * Message patterns used by getItem, setName and setPath, looked up by index.
	 */
	private static final String[] encodedStrings={
		xorDecode(prepareChars("")),
		xorDecode(prepareChars("")),
		xorDecode(prepareChars("")),
		xorDecode(prepareChars("")),
		xorDecode(prepareChars("")),
		xorDecode(prepareChars(""))
	};
}
