/*
 * Describes a font whose name, size and four style attributes may each be set or left to inherit,
 * and turns it into a concrete font by taking the missing values from parent styles. Each setter
 * stores its value and marks the property in a bit mask. The has* methods read that mask, and
 * resolve uses it to decide which values to keep and which to take from ancestors. Style
 * attributes live in a second mask, one bit per attribute, which getStyle and the is* methods
 * read.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.ui.style.Style;

public class FontDescriptor2 implements FontDescriptor
{
	/* *** bits de style *** */
	private static final int BOLD_BIT      = 0;
	private static final int ITALIC_BIT    = 1;
	private static final int UNDERLINE_BIT = 2;
	private static final int STRIKE_BIT    = 3;
	private String           name          = "";
	private int              size          = 0;
	private int              styleBits     = 0;
	/**
	 * One bit per property set on this descriptor: 0x01 name, 0x02 bold, 0x04 italic, 0x08
	 * underline, 0x10 strike-through, 0x20 size; 0x3F means all six are set.
	 */
	private int              dirtyFlags    = 0;

	/**
	 * Résout la police effective en complétant les propriétés non définies à partir des styles parents.
	 */
	public FontImpl resolve(Style s)
	{
		// Works on a copy so that marking properties found in ancestors never changes this
		// descriptor's own mask.
		int tFlags = dirtyFlags;
		// With nothing left to inherit, the font is built from this descriptor's own values.
		if (tFlags == 0x3F)
			return FontFactory.getRoundedFont(getName(), getSize(), getStyle());

		FontDescriptor f;

		String tName = name;
		float tSize  = size;
		int tStyle   = styleBits;

		FontDescriptor2 tFont;
		// The search starts at the parent, so s must not be null here; this descriptor already
		// stands for s's own level.
		s = s.getParent();
		do{
			// Past the topmost style, the default font is used as the last source.
			if (s != null)
				f = (FontDescriptor)s.resolveProperty(4, false);
			else
				f = FontImpl.getDefault();
		
			if (f != null){
				// A dynamic ancestor may itself leave properties unset, so only the properties it
				// has set are copied and the walk continues upward.
				if (f.isDynamic()){
					tFont = (FontDescriptor2)f;
					if (!BitFlags.hasFlag(tFlags, 0x01) && tFont.hasName()){
						// Adding is the same as setting the bit here, because the bit was just
						// checked to be clear.
						tFlags += 0x01;
						tName = tFont.getName();
					}
					if (!BitFlags.hasFlag(tFlags, 0x20) && tFont.hasSize()){
						tFlags += 0x20;
						tSize = (float)tFont.getSize();
					}
					if (!BitFlags.hasFlag(tFlags, 0x02) && tFont.hasBold()){
						tFlags += 0x02;
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.BOLD_BIT, tFont.isBold());
					}
					if (!BitFlags.hasFlag(tFlags, 0x04) && tFont.hasItalic()){
						tFlags += 0x04;
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.ITALIC_BIT, tFont.isItalic());
					}
					if (!BitFlags.hasFlag(tFlags, 0x08) && tFont.hasUnderline()){
						tFlags += 0x08;
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.UNDERLINE_BIT, tFont.isUnderline());
					}
					if (!BitFlags.hasFlag(tFlags, 0x10) && tFont.hasStrikeThrough()){
						tFlags += 0x10;
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.STRIKE_BIT, tFont.isStrikeThrough());
					}
					// Example: an own name and size (0x21) plus an ancestor that gives the four
					// styles (0x1E) make 0x3F and end the walk.
					if (tFlags == 0x3F){
						return FontFactory.getRoundedFont(tName, tSize, tStyle);
					}
				}
				else {
					// A concrete font supplies every remaining property, so when nothing is set
					// locally it can be returned as is.
					if (tFlags == 0){
						return (FontImpl)f;
					}
					
					if (!BitFlags.hasFlag(tFlags, 0x01)){
						tName = f.getName();
					}
					if (!BitFlags.hasFlag(tFlags, 0x20)){
						tSize = f.getSize();
					}
					if (!BitFlags.hasFlag(tFlags, 0x02)){
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.BOLD_BIT, f.isBold());
					}
					if (!BitFlags.hasFlag(tFlags, 0x04)){
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.ITALIC_BIT, f.isItalic());
					}
					if (!BitFlags.hasFlag(tFlags, 0x08)){
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.UNDERLINE_BIT, f.isUnderline());
					}
					if (!BitFlags.hasFlag(tFlags, 0x10)){
						tStyle = BitFlags.setBit(tStyle, FontDescriptor2.STRIKE_BIT, f.isStrikeThrough());
					}
					return FontFactory.getRoundedFont(tName, tSize, tStyle);
				}				
			}

			
			// A level that yields no font is skipped by moving up again.
			s = s.getParent();
		}while (true);
	}

	/**
	 * The size is truncated, not rounded, so 12.7 becomes 12. The flag is added only once, so
	 * repeated calls keep the mask valid.
	 */
	public final void setSize(float pSize)
	{
		this.size = (int)pSize;
		if (!hasSize())
			dirtyFlags += 0x20;
	}

	/**
	 * Builds the value in the same bit order as styleBits, so bold and underline give 0x01 + 0x04
	 * = 0x05.
	 */
	@Override
	public final int getStyle()
	{
		// On va retourner un style de la police en fonction des bits positionnï¿½s
		int tStyle = 0;

		// On va tester chaque valeur un par un.
		if (isBold())
			tStyle = 0x01;
		if (isItalic())
			tStyle += 0x02;
		if (isUnderline())
			tStyle += 0x04;
		if (isStrikeThrough())
			tStyle += 0x08;

		return tStyle;
	}

	@Override
	public final boolean isBold()
	{
		return BitFlags.isBitSet(this.styleBits, FontDescriptor2.BOLD_BIT);
	}

	/**
	 * The style bits are set from the arguments whatever flags says; flags alone decides which of
	 * them count as set during resolve.
	 */
	public FontDescriptor2(String pName, double pSize, boolean pBold, boolean pItalic, boolean pUnderline, boolean pStrikeThrough, int flags)
	{
		this.name = pName;
		this.size = (int)pSize;

		// On vient positionner les bits en fonction de la valeur.
		int tStyle = this.styleBits;
		tStyle = BitFlags.setBit(tStyle, FontDescriptor2.BOLD_BIT, pBold);
		tStyle = BitFlags.setBit(tStyle, FontDescriptor2.ITALIC_BIT, pItalic);
		tStyle = BitFlags.setBit(tStyle, FontDescriptor2.UNDERLINE_BIT, pUnderline);
		tStyle = BitFlags.setBit(tStyle, FontDescriptor2.STRIKE_BIT, pStrikeThrough);
		this.styleBits = tStyle;

		this.dirtyFlags = flags;
	}

	public final void setUnderline(boolean pUnderline)
	{
		this.styleBits = BitFlags.setBit(this.styleBits, FontDescriptor2.UNDERLINE_BIT, pUnderline);
		if (!hasUnderline())
			dirtyFlags += 0x08;
	}

	public final void setStrikeThrough(boolean pStrikeThrough)
	{
		this.styleBits = BitFlags.setBit(this.styleBits, FontDescriptor2.STRIKE_BIT, pStrikeThrough);
		if (!hasStrikeThrough())
			dirtyFlags += 0x10;
	}

	@Override
	public final int getSize()
	{
		return this.size;
	}

	public final void setBold(boolean pBold)
	{
		this.styleBits = BitFlags.setBit(this.styleBits, FontDescriptor2.BOLD_BIT, pBold);
		if (!hasBold())
			dirtyFlags += 0x02;
	}

	public final void setName(String pName)
	{
		this.name = pName;
		if (!hasName())
			dirtyFlags += 0x01;
	}

	public final boolean hasName()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x01);
	}

	@Override
	public final boolean isUnderline()
	{
		return BitFlags.isBitSet(this.styleBits, FontDescriptor2.UNDERLINE_BIT);
	}

	@Override
	public final boolean isStrikeThrough()
	{
		return BitFlags.isBitSet(this.styleBits, FontDescriptor2.STRIKE_BIT);
	}

	public final void setItalic(boolean pItalic)
	{
		this.styleBits = BitFlags.setBit(this.styleBits, FontDescriptor2.ITALIC_BIT, pItalic);
		if (!hasItalic())
			dirtyFlags += 0x04;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.font.FontDescriptor#isDynamic()
	 */
	@Override
	public boolean isDynamic()
	{
		// Marks this descriptor as one whose unset properties must be inherited, which is how
		// resolve tells it apart from a concrete font.
		return true;
	}

	public final boolean hasSize()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x20);
	}

	public final boolean hasBold()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x02);
	}

	public final boolean hasItalic()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x04);
	}

	public final boolean hasStrikeThrough()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x10);
	}

	public final boolean hasUnderline()
	{
		return BitFlags.hasFlag(dirtyFlags, 0x08);
	}

	@Override
	public final String getName()
	{
		return this.name;
	}

	@Override
	public final boolean isItalic()
	{
		return BitFlags.isBitSet(this.styleBits, FontDescriptor2.ITALIC_BIT);
	}

}
