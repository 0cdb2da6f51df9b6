/*
 * Shows one appointment as a 225 by 175 internal window laid over a background control.
 * creerChamps creates the six children, and initialiserObjet registers them in order, starting
 * with the background, under names from the strings table. declarerGlobale reads the appointment
 * from the first window parameter and fills the children from it: content, title, background
 * colour, image, importance and repetition flag. The child fields must exist before either of the
 * later methods runs.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public class GWDFIFI_WinDevVueRDV_EXPRESS extends WDFenetreInterne 
{ 
 
	/**
	 * Préparation de la chaîne de caractère donnée
	 */
	private static char[] prepare(String value)
	{
		// Extraction de la chaine de caractère
		char[] s = value.toCharArray();
		
		// Tagage de la chaine de caractère
		if(s.length == 1)
		{
			// Only a one-character input is changed here, by XOR with 8; empty and longer inputs
			// pass to decode as they are.
			s[0] = (char)(s[0]^8);
		}
		
		// Retour de la chaine de caractère traitée
		return s;
	}
	
	/**
	 * Décodage de la chaine de caractère donnée
	 */
	private static String decode(char[] s)
	{
		// Décodage de la chaine de caractères
		char c;
		int i = 0, l = s.length;
		while(l > i)
		{
			c = s[i];
			// The key repeats every five characters: positions 0 and 5 use the first case,
			// positions 4 and 9 use the default case.
			switch(i%5)
			{
				case 0:
					c = (char)(c^53);
					break;
				case 1:
					c = (char)(c^75);
					break;
				case 2:
					c = (char)(c^24);
					break;
				case 3:
					c = (char)(c^119);
					break;
				default:
					c = (char)(c^8);
					break;
			}
			// The decoded character overwrites the input array in place before the array is turned
			// into an interned String.
			s[i] = c;
			i++;
		}
		
		// Retour de la chaine de caractères décodée
		return new String(s).intern();
	}
	
    /**
     * Computed once at class load; entries are read by index for the checksum, the window name,
     * each child's name and the global variable's name.
     */
    private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
    		decode(prepare("")), decode(prepare("")), decode(prepare("")),
    		decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    public WDObjet DG_IMAGE = WDVarNonAllouee.ref;
    public RdvExpressBackground FOND;
    public RdvExpressContentLabel T_CONTENU;
    public RdvExpressImage IMAGE;
    public RdvExpressImportanceIndicator T_IMPORTANCE;
    public RdvExpressTitleLabel T_TITRE;
    public ImageRendezVous IM_REPETITION;
    

    @Override
    protected void creerChamps() 
    {
    	FOND = new RdvExpressBackground(this);
    	T_CONTENU = new RdvExpressContentLabel(this);
    	T_TITRE = new RdvExpressTitleLabel(this);
    	IMAGE = new RdvExpressImage(this);
    	T_IMPORTANCE = new RdvExpressImportanceIndicator(this);
    	IM_REPETITION = new ImageRendezVous(this);
    }

    @Override
    public WDProjet getProjet() 
    {
        return AppManager.getInstance().getProjet();
    }

    @Override
    public IWDEnsembleElement getEnsemble() 
    {
        return AppManager.getInstance().getProjet();
    }

    @Override
    public int getModeContexteHF()
    {
        return 1;
    }

    @Override
    public boolean isUniteAffichageLogique() 
    {
        return false;
    }

    @Override
    public void initialiserObjet() 
    {
        super.initialiserObjet();
        super.setQuid(2684697483085605480L);
        super.setChecksum(strings[5]);
        super.setNom(strings[2]);
        super.setMenuContextuelSysteme();
        super.setNote("", "");
        super.setTailleInitiale(225, 175);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setCouleurFond(-1);
        activerEcoute();

        // The background control is initialised and added first, ahead of the labels and images.
        FOND.initialiserObjet();
        super.ajouter(strings[4], FOND);

        T_CONTENU.initialiserObjet();
        super.ajouter(strings[3], T_CONTENU);

        T_TITRE.initialiserObjet();
        super.ajouter(strings[1], T_TITRE);

        IMAGE.initialiserObjet();
        super.ajouter(strings[7], IMAGE);

        T_IMPORTANCE.initialiserObjet();
        super.ajouter(strings[8], T_IMPORTANCE);

        IM_REPETITION.initialiserObjet();
        super.ajouter(strings[6], IM_REPETITION);

        super.terminerInitialisation();
    }

    @Override
    public void declarerGlobale(WDObjet[] p) 
    {
        super.declarerGlobale(p);

        int length = p != null ? p.length : 0;

        if (length > 0) {
            DG_IMAGE = p[0]; //Le paramètre de fenêtre est supposé unique sur la fenêtre
        } else {
            DG_IMAGE = null;
            erreurPassageParametreFenetre(length, 1);
        }
        // The parameter is registered as a window global under strings[0] before its properties
        // are read.
        super.ajouterVariableGlobale(strings[0], DG_IMAGE);
		
		T_CONTENU.setValeur(DG_IMAGE.getProp(EWDPropriete.PROP_CONTENU));
		T_TITRE.setValeur(DG_IMAGE.getProp(EWDPropriete.PROP_TITRE));
		// The appointment's colour goes to the background control, not to a label.
		FOND.setCouleurFond(DG_IMAGE.getProp(EWDPropriete.PROP_COULEURFOND).getInt());
		IMAGE.setValeur(DG_IMAGE.getProp(EWDPropriete.PROP_IMAGE));
		// The importance marker is visible only when the importance value is not 0.
		T_IMPORTANCE.setVisible(DG_IMAGE.getProp(EWDPropriete.PROP_IMPORTANCE).opDiff(0));

        IM_REPETITION.setVisible(DG_IMAGE.getProp(EWDPropriete.PROP_AVECREPETITION).getBoolean());

		// The threshold here is twice the background control's height. If the window is 40 high
		// and the background is 20, the test passes; if the appointment also has an image, the
		// image aligns with the title's Y and the title moves to the image's X plus its width.
		if(WDContexte.getMoiMeme().getHauteur().opInfEgal(new WDEntier4(2).opMult(FOND.getHauteur())) && DG_IMAGE.getProp(EWDPropriete.PROP_IMAGE).opDiff(""))
		{
			IMAGE.setY(T_TITRE.getY().getInt());
			T_TITRE.setX(IMAGE.getX().opPlus(IMAGE.getLargeur()).getInt());
		}
    }
    
    @Override
    public void activerEcoute() 
    {
    }
}
