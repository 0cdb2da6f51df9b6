/*
 * Script-side toast object holding text, a display duration, a background color, an opacity and an
 * optional collection of at most one button. setProp and getProp switch on codes from
 * ToastPropertyMap and defer unknown properties to WDObjetPOO. Values are normalized on write: a
 * duration is stored as one of two fixed lengths, opacity is clamped to 0..100, and colors are
 * resolved on set and have red and blue swapped on read. The button collection is created lazily,
 * copied through getClone on clone and assignment, and dropped on release or reset.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WLTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

import java.util.LinkedList;
import java.util.List;

@WLTypeName(name="Toast")
public class WDToast
	extends WDObjetPOO
{
	private static final String[] stringTable=
			{
				decode(toKeyChars("")),
				decode(toKeyChars(""))
			};

	/**
	 * Stored duration for the long mode, selected when a script passes duration flag 1.
	 */
	private static int durationLong=2750;
	
	/**
	 * Stored duration for the short mode, used by default and for any flag other than 1.
	 */
	private static int durationShort=1500;
	
	/**
	 * Les propriétés de classe WDToast
	 */
	public static final EWDPropriete[] TAB_PROP_TOAST = {
			EWDPropriete.PROP_TEXTE,
			EWDPropriete.PROP_DUREEAFFICHAGE,
	        EWDPropriete.PROP_COULEURFOND,
			EWDPropriete.PROP_OPACITE,
			EWDPropriete.PROP_BOUTON,
	};
	
	public static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDToast> CREATOR = new ToastCreator();
	
	private String text;
	
	private int duration;
	
	private int backColor;
	
	private int opacity;

	private BoutonToastsCollection buttons;

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	protected int getClassId()
	{
		return 2094;
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(stringTable[1],	getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet source) {
		WDToast toast=source.checkType(WDToast.class);
		if (toast!=null)
		{
			text=toast.text;
			opacity=toast.opacity;
			duration=toast.duration;
			backColor=toast.backColor;
			BoutonToastsCollection buttons=toast.buttons;
			// The buttons are copied, not shared, so later edits to either toast's button do not
			// affect the other.
			this.buttons=buttons!=null?(BoutonToastsCollection) buttons.getClone():null;
		}
		else
		{
			super.setValeur(source);
		}
	}
	
	@Override
	public void release()
	{
		text=null;
		// The buttons are released before the reference is dropped; getButtons will build an empty
		// collection again if called later.
		if(buttons!=null)
		{
			buttons.release();
			buttons=null;
		}
	}

	private void reset()
	{
		text="";
		// The default background is an opaque dark gray, kept in the script color layout;
		// getNativeBackColor swaps it for display.
		backColor=0xff444444;
		duration=durationShort;
		// Zero here means unset, and getOpacity reports it as fully opaque.
		opacity=0;// Valeur par défaut de l'opacité du Toast
	}
	
	/**
	 * Constructeur de la classe WDToast.
	 */
	public WDToast() {
		super();
		reset();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(ToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				return new WDChaine(getText());
			case 2:
				// Duration is exposed as a flag rather than a length: 1 for long, 0 for short.
				return new WDEntier4(getDurationFlag());
			case 3:
				return new WDEntier4(getNativeBackColor());
			case 4:
				return new WDEntier4(getOpacity());
			case 5:
				// Reading the button property creates the collection on first access, so the
				// result is never null.
				return getButtons();
			default:
				return super.getProp(propriete);
		}
	}
	
	private void setText(String valeur) {
		text = valeur;
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur)
	{
		// Only text can be set from a plain string; all other properties go to the parent class.
		switch(ToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				setText(valeur);
				break;
			default:
				super.setProp(propriete,valeur);
		}
	}
	
	@Override
	public void setProp(EWDPropriete propriete, int valeur)
	{
		// The integer overload handles duration and opacity only; background color and text set
		// through it fall to the parent class.
		switch(ToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 2:
				setDuration(valeur);
				break;
			case 4:
				setOpacity(valeur);
				break;
			default:
				super.setProp(propriete,valeur);
		}
	}
	
	private void setOpacity(int valeur) {
		// The value is clamped into 0..100: for example, 150 is stored as 100 and -5 as 0.
		opacity = Math.min(Math.max(valeur,0),100);
	}
	
	public int getOpacity() {
		// Because 0 reads back as 100, setting opacity to 0 or below yields a fully opaque toast,
		// not an invisible one.
		return opacity==0?100:opacity;
	}

	// 1 : durée longue, toute autre valeur : durée courte
	private void setDuration(int valeur) {
		// Only an exact 1 selects the long duration: 2 and -1, for example, both give the short
		// one.
		if(valeur==1)
		{
			duration=durationLong;
		}
		else
		{
			duration=durationShort;
		}
	}
	
	public int getDuration()
	{
		return duration;
	}

	private int getDurationFlag()
	{
		// Any stored duration that does not equal the long length, including the default, reports
		// flag 0.
		return duration==durationLong?1:0;
	}

	/**
	 * Retourne la couleur de fond
	 */
	public int getBackColor()
	{
		return backColor;
	}
	
	private void setBackColor(int backColor)
	{
		this.backColor=backColor;
	}

	private int getNativeBackColor()
	{
		// Red and blue are swapped so that the value handed back matches the platform color order
		// rather than the stored one.
		return ColorUtils2.swapRedBlue(backColor);
	}

	private void setBackColor(WDObjet valeur)
	{
		// A color object supplies its value directly; any other value is read as an int and passed
		// through ColorUtils2.resolveColor first.
		WDCouleurWL colorObject=valeur.checkType(WDCouleurWL.class);
		if(colorObject!=null)
		{
			setBackColor(colorObject.getColorValue());
		}
		else
		{
			setBackColor(ColorUtils2.resolveColor(valeur.getInt()));
		}
	}

	@Override
	public WDObjet getClone() {
		// The parent clone copies the fields, then the button collection gets its own copy so the
		// two toasts do not share it.
		WDToast clone = (WDToast) super.getClone();
		clone.buttons = buttons!=null ? (BoutonToastsCollection) buttons.getClone() : null;
		return clone;
	}
	
	@Override
	public void razVariable()
	{
		// Reset restores the default text, color, duration and opacity, and the buttons are
		// discarded, leaving an empty toast.
		reset();
		if(buttons!=null)
		{
			buttons.release();
			buttons = null;
		}
	}
	
	@Override
	public EWDPropriete[] getProperties()
	{
		return TAB_PROP_TOAST;
	}
	
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// The button list (code 5) has no case here and goes to the parent class. Background color
		// is unwrapped with getValeur before being interpreted.
		switch(ToastPropertyMap.propIndex[propriete.ordinal()])
		{
			case 1:
				setText(valeur.getString());
				break;
			case 2:
				setDuration(valeur.getInt());
				break;
			case 3:
				setBackColor(valeur.getValeur());
				break;
			case 4:
				setOpacity(valeur.getInt());
				break;
			default:
				super.setProp(propriete,valeur);
				break;
		}
	}
	
	/**
	 * @return Retourne le texte du Toast.
	 */
	public String getText() {
		return text;
	}

	public BoutonToastsCollection getButtons()
	{
		// Lazy creation keeps toasts without buttons from allocating a collection.
		if(buttons==null)
			buttons=new BoutonToastsCollection();
		return buttons;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(stringTable[0], new String[0]);
	}

	/**
	 * Typed collection of WDBoutonToast that stores its items in a LinkedList and accepts at most
	 * one element.
	 */
	public static class BoutonToastsCollection
		extends AbstractWDCollection<WDBoutonToast>
	{
		private static final String singleItemError=decodeString(toCharArray(""));

		private LinkedList<WDBoutonToast> items;

		@Override
		public int getTypeElement()
		{
			return 111;
		}

		@Override
		public Class getElementClass()
		{

			return WDBoutonToast.class;
		}

		@Override
		public void initList()
		{
			// The item list is created here rather than in a field initializer, at whatever point
			// the parent class calls initList.
			items=new LinkedList<>();
		}

		private BoutonToastsCollection()
		{
			super();
		}

		@Override
		protected WDBoutonToast createElement()
		{
			return new WDBoutonToast();
		}

		// Un toast ne peut contenir qu'un seul bouton
		@Override
		public void insert(WDObjet valeur, WDObjet index, int decalage)
		{
			// A second insertion raises singleItemError and leaves the list unchanged; a null list
			// falls through to the parent insert.
			if(items!=null&&items.size()>=1)
			{
				WDErreurManager.raiseError(singleItemError);
			}
			else
			{
				super.insert(valeur,index,decalage);
			}
		}

		@Override
		public List<WDBoutonToast> getList()
		{
			return items;
		}

		/** Garde les boutons des rangs début à fin (1..n, inclus). */
		@Override
		public void setRange(int debut, int fin)
		{
			if(items!=null)
			{
				// The 1-based ranks become a subList window clamped to the list. For example, with
				// 3 items, debut=2 and fin=5 gives subList(1,3) and keeps items 2 and 3. The
				// window is copied before clear, because clearing the list would also empty a view
				// of it.
				List<WDBoutonToast> garde=new LinkedList<>(items.subList(Math.max(0,debut-1),Math.min(fin,items.size())));
				items.clear();
				items.addAll(garde);
			}
		}

		@Override
		public void release()
		{
			// After release getList returns null, and insert then falls through to the parent
			// class, since the one-item check needs a list.
			if(items!=null)
			{
				items.clear();
				items=null;
			}
		}

		private static String decodeString(char[] buffer)
		{
			int len=buffer.length;
			int idx=0;
			final int[] xorTbl={46,38,67,76,45};
			while(len>idx)
			{
				buffer[idx]=(char)(buffer[idx]^xorTbl[idx % 5]);
				idx++;
			}
			return new String(buffer).intern();
		}

		private static char[] toCharArray(String str)
		{
			char[] tmp=str.toCharArray();
			if(tmp.length==1)
				tmp[0]^=45;
			return tmp;
		}
	}

	private static String decode(char[] buffer)
	{
		int len=buffer.length;
		int idx=0;
		final int[] xorTbl={11,96,18,51,125};
		while(len>idx)
		{
			buffer[idx]=(char)(buffer[idx]^xorTbl[idx % 5]);
			idx++;
		}
		return new String(buffer).intern();
	}

	private static char[] toKeyChars(String str)
	{
		char[] tmp=str.toCharArray();
		if(tmp.length==1)
			tmp[0]^=125;
		return tmp;
	}

}
