/*
 * Visitor that decides from the field's type code whether the last visited field must be kept
 * alive. It writes the answer into keepAlive[0], a one-element array shared with the caller.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.bouton.BoutonOptions;

class KeepAliveFilter implements ObjectVisitor
{
	final boolean[] keepAlive;
	final RendererContext zone;

	KeepAliveFilter( RendererContext wdzonerepeteeavecfi, boolean[] aflag )
	{
		zone = wdzonerepeteeavecfi;
		keepAlive = aflag;
	}

	@Override
	public boolean visitField( FieldContainer fieldcontainer )
	{
		// Containers return true without touching the flag, and the listed type codes set it false
		// and return true. Type 4 sets it true and returns false only for an on/off button;
		// otherwise it sets false and returns true. Every other type sets it true and returns
		// false.
		int typeChamp;
		if( fieldcontainer instanceof ContainerControl )
			return true;
		typeChamp = ((ChampControl) fieldcontainer).getTypeElement();
		switch( typeChamp )
		{
			case 3:
			case 8:
			case 10:
			case 20:
			case 26:
			case 113:
				keepAlive[0] = Boolean.FALSE;
				return true;
		}
		if( typeChamp == 4 )
		{
			if( ((BoutonOptions) fieldcontainer).isOnOff() )
			{
				keepAlive[0] = Boolean.TRUE;
				return false;
			}
			keepAlive[0] = Boolean.FALSE;
			return true;
		}
		keepAlive[0] = Boolean.TRUE;
		return false;
	}

	@Override
	public boolean visitElement( ElementUi elementui )
	{
		return true;
	}
}
