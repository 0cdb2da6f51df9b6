package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;

/**
 * Interface de style pour l'impression : couleur courante et attributs.
 *
 * <p>Utilisée par {@code PrintEngine.getCanvas()} et {@code setCanvas(...)}.</p>
 */
public interface PrintStyle
{
	int FLAG_DOTTED = 4;
	int FLAG_DASHED = 1024;
	int FLAG_UNDERLINE = 16;
	int FLAG_OUTLINE = 256;
	int FLAG_BOLD = 8;
	int FLAG_FILLED = 1;
	int FLAG_HIDDEN = 512;
	int FLAG_STRIKE = 2;
	
	ApplicationContext getColor();
	
	void setFlags( int flags );
	
	void setColor( ApplicationContext color );
	
	int getFlags();
	
	void reset();
}
