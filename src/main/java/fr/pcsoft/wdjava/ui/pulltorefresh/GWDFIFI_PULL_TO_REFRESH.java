/*
 * Internal window used as a pull-to-refresh header, with a subtitle label, an animated icon, a
 * label and a progress indicator. The pull callbacks switch plans: pulling selects plan 1,
 * releasing selects plan 2 and refreshing selects plan 3. A pull or release that changes the plan
 * sets the icon's animation parameter, replays the animation and swaps the subtitle for a
 * multilingual text pair.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.api.WDAPIAnimation;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public class GWDFIFI_PULL_TO_REFRESH extends WDFenetreInterne
{
	public PullToRefreshSubtitleLabel __WD_L_titre;

	public PullToRefreshLabel SP;

	public ProgressIndicator pi;

	public AnimatedIcon WD_P_AI_1;
	

	
	
    /**
     * Text table read by index further down for the animation parameter name, the subtitle texts,
     * the checksum, the window name and the child names.
     */
    private final static String[] strings=
    {
        decodeChars(toXorChars("")),
        decodeChars(toXorChars("")), decodeChars(toXorChars("")),
        decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
        decodeChars(toXorChars("")), decodeChars(toXorChars("")),
        decodeChars(toXorChars("")),
        decodeChars(toXorChars(""))
    };

    // XOR each character with a repeating five-value key
    private static String decodeChars( char[] chars )
    {
        int length = chars.length;
        for( int i = 0; i < length; i++ )
        {
            chars[i] ^= 121 * ( ( i % 5 == 0 ) ? 1 : 0 ) + 119 * ( ( i % 5 == 1 ) ? 1 : 0 ) + 25 * ( ( i % 5 == 2 ) ? 1 : 0 ) + 117 * ( ( i % 5 == 3 ) ? 1 : 0 ) + 38 * ( ( i % 5 == 4 ) ? 1 : 0 );
        }
        // The XOR changes the passed array in place, and intern returns the shared canonical
        // instance for equal text.
        return new String( chars ).intern();
    }

    // Single-character strings get an extra XOR before decoding
    private static char[] toXorChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
        {
            chars[0] ^= 38;
        }
        return chars;
    }
	
	@Override
	public void ptrRafraichissement()
	{
		super.ptrRafraichissement();
		// Plan 3 marks the refresh phase; the animation parameter is set to true here without the
		// animation being replayed.
		setPlan(3);	
		WDAPIAnimation.animationChangeParametre(WD_P_AI_1, strings[1], new WDBooleen(true));	
	}
	
	@Override
	public void ptrTirer()
	{
		super.ptrTirer();
		// The animation is replayed only when the window moves from plan 2, so repeated pull
		// callbacks while it is already in plan 1 do not restart it.
		if( getPlan().opEgal(2, 0) )
		{
			WDAPIAnimation.animationChangeParametre(WD_P_AI_1, strings[1], new WDBooleen(true));	
			WD_P_AI_1.setAnimation(true);
		}
		__WD_L_titre.setValeur(WDChaineMultilangue.getString(new String[]{strings[10],strings[9]}));
		setPlan(1);
	}
	
	@Override
	public void ptrRelacher()
	{	
		super.ptrRelacher();
		// In the same way, the animation is replayed only when the window moves from plan 1, and
		// this time the parameter is set to false.
		if( getPlan().opEgal(1, 0) )
		{
			WDAPIAnimation.animationChangeParametre(WD_P_AI_1, strings[1], new WDBooleen(false));	
			WD_P_AI_1.setAnimation(true);
		}
		__WD_L_titre.setValeur(WDChaineMultilangue.getString(new String[]{strings[0],strings[2]}));

		setPlan(2);
	}
	
	@Override
	protected void creerChamps() 
	{
		__WD_L_titre = new PullToRefreshSubtitleLabel(this);
		WD_P_AI_1 = new AnimatedIcon(this);
		SP = new PullToRefreshLabel(this);
		pi = new ProgressIndicator(this);		
	}

	@Override
	public void initialiserObjet() 
	{
		super.initialiserObjet();
		
		setQuid(2548521529188775733L);		
		{
			setChecksum(strings[4]);	
			setNom(strings[5]);	
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""), "");
		}
		
		setTailleInitiale(384,69);
		setTailleMin(-1,-1);
		setTailleMax(-1,-1);
		
		setCouleurFond(14737632);
		
		setPresenceLibelle(false);
		// activerEcoute is overridden further down with an empty body, so this call does nothing
		// for this window.
		activerEcoute();
		
		// Each child is assigned in creerChamps and is initialized before it is registered under
		// its name from the text table, and terminerInitialisation runs only after all four
		// children are added.
		__WD_L_titre.initialiserObjet();
		super.ajouter(strings[6],__WD_L_titre);
		
		WD_P_AI_1.initialiserObjet();
		super.ajouter(strings[3],WD_P_AI_1);
		
		SP.initialiserObjet();
		super.ajouter(strings[8],SP);
		
		pi.initialiserObjet();
		super.ajouter(strings[7],pi);
						
		super.terminerInitialisation();
	}
			
	@SuppressWarnings("unused")
    @Override
	public void declarerGlobale(WDObjet[] mesGlobales)
	{
		super.declarerGlobale(mesGlobales);
		if( mesGlobales != null )
		{			
			int length = mesGlobales.length;
		}
	}
	
	@Override
	public boolean isUniteAffichageLogique() 
	{
		return false;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public void activerEcoute() {}

	
    @Override
    public IWDEnsembleElement getEnsemble()
    {
    	// getEnsemble and getProjet both return the same project, which is held by the application
    	// manager singleton.
    	return AppManager.getInstance().getProjet();
    }
    
    @Override
    public WDProjet getProjet()
    {
    	return AppManager.getInstance().getProjet();
    }

}
