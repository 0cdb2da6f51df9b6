package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

public class NumericMask
  implements EditContext
{  
  private static final char espaceInsecable = '\u00A0';
  private static final int		  	MODE_MONETAIRE    = 2;  
  private static final String		MASQUE_MONETAIRE = decoderChaine(preparerChaineEncodee(""));
  private static final int		  	MODE_ENTIER       = 0;  
  private static final String		MASQUE_ENTIER = decoderChaine(preparerChaineEncodee(""));
  private static final int			  MODE_TEXTE        = 1;  
  private static final String		MASQUE_TEXTE = decoderChaine(preparerChaineEncodee(""));

  private static final String     libelles[] = {
    decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee("")),
	decoderChaine(preparerChaineEncodee(""))
	};
  private String          masque = "";
  private int             nbChiffresEntiers = 0;
  private int             nbChiffresDecimales = 0;
  private int             nbChiffres = 0;
  private boolean         avecSigne = false;
  private boolean         avecDecimales = false;
  private String          expressionReguliere = "";
  private boolean         valide = true;
  private DecimalFormat   formateur = new DecimalFormat();
  private String          motifDecimal = "";
  private ChampSaisissable champ = null;
  private int             positionPremierChiffre = -1;
  private int             nbZerosDecimaux = 0;
  private boolean	      monetaire = false;
  private boolean		  modeSaisie = false ;
  // Pour gérer les masques avec pourcentages
  private boolean			pourcentage = false ;
  private boolean			modeTexte = false ;

  private char				separateurDecimal  = ',' ;
  private char				separateurMilliers = espaceInsecable ;
  private String			symboleMonetaire = "";

  
  /**
   * Retourne la chaine à afficher correspondant au nombre stocke par le champ
   * @param num La valeur a afficher pour le champ
   */
  public String formatAffichage(String num)
  {
    double val ;
    StringBuffer result ;
    String exposantPos = "" ;
    boolean vide ;
    String s ;
    int i, j, k ;
    char c, d ;

    num = num.replace(this.separateurDecimal, '.') ;

    if (this.modeTexte) {
    	if (this.champ != null) {
    		num = ((ChampControl)this.champ).getString() ;
    	}
		return StringUtils.formaterDouble(DataConverter.toDouble(num), 0x143E);
    }
      // Si 0 et option "Rien si zéro" alors retourne chaine vide
      val = DataConverter.toDouble(num) ;
      if (val==0 && this.champ!=null && this.champ.isMiseABlancSiZero())
        	return("") ;
      // On commence le formatage, le traitement se fait de droite a gauche
      // la valeur de la chaine a afficher est stockee dans result
      s = this.formateur.format(val) ;
      result = new StringBuffer("") ;
      if (val < 0)
        {
          s = s.substring(1, s.length()) ;
          exposantPos = "" ;
        }
      d = '\0' ;
      // On parcourt le masque initial et le nombre formate a la fois
      // Les deux chaines sont parcourues de droite a gauche (i correspond au masque, k au nombre)
      // La valeur de vide indique si le nombre formate a ete entierement parcouru
      if (this.avecDecimales) 
        {
          i = this.masque.indexOf(',') - 1 ;
          k = s.indexOf(this.separateurDecimal) - 1 ;
          if (k < -1) 
            {
              j = s.length() ; 
              k = j - 1 ;
            }
        }
      else 
        {
          i = this.masque.length() - 1 ;
          j = s.length() ;
          k = j - 1 ;
        }
      
      vide = (k < 0) ;
      for (; i >= 0 ; --i)
          {
            c = this.masque.charAt(i) ;
            if (!vide)
              {
                d = s.charAt(k) ;
              }
            // On saute le signe moins du nombre
            if ((vide==false) && (d=='-')) 
              {
                k-- ;
              }
            	switch(c)
            	{
            	case '9' :
                    if (!vide)
                    {
                    	result.insert(0,d) ;
                    	k-- ;
                    }
                    break ;
            	case '0' :
            		if(vide)
            		{
            			result.insert(0,'0') ;
            		}
            		else
	                {
	                	result.insert(0,d) ;
	                	k-- ;
	                }
            		break;
            	case ' ' :   	
            	case '.' : 
                    // Avant le premier chiffre du masque, on garde le caractere du masque,
                    // sinon on prend le séparateur de milliers
            		if (i < this.positionPremierChiffre)
            			result.insert(0,c);
                    else if (!vide)
                      result.insert(0,this.separateurMilliers) ;
            		break;
            	case '+' :
            		result.insert(0,exposantPos);
            		break;
            	case '$' :
            		if (i > 0 && this.masque.charAt(i-1) == '$')
            		{
            			result.insert(0,'$');
            			i--;
            		}
            		else
            			result.insert(0,this.symboleMonetaire);
            		break;
            	default :
                    result.insert(0,c) ;
            	}

                if (!vide && (k < 0))
                {
                	k = 0;
                	vide = true;
                }
      }
      if (this.avecDecimales) 
      {	              
        int p = this.masque.indexOf(',') + 1 ;
        i = s.indexOf(this.separateurDecimal) + 1 ;
        if (i == 0)
          i = s.length() ;
        else
          result.append(this.separateurDecimal) ;
        vide = i >= s.length() ;
        while (p <  this.masque.length())
          {
            c = this.masque.charAt(p) ;
            if (!vide)
              d = s.charAt(i) ;
        	switch(c)
        	{
        	case '$' :
        		if (p >= (this.masque.length() - 1) || this.masque.charAt(p+1) != '$')
        			result.append(this.symboleMonetaire);
        		else
        		{
        			result.append('$');
        			p++;
        		}
        		break;
        	case '+' :
        		result.append(exposantPos);
        		break;
        	case '9' :
   			case '0' :
   				if (!vide)
   				{
   					result.append(d);
   					i++;
   				}
   				break;
   			case ' ' :
   			case '.' :
   				if (!vide)
   					result.append(this.separateurMilliers) ;
   				else 
   					result.append(' ');
   				break;
   			default :
    				result.append(c);
        	}
            
            if (!vide && i >= s.length())
              {
                vide = true ;
                i = 0 ;
              }
            p++ ;
          }
      }
      return result.toString() ;
  }

  
  /**
   * Decodage du masque initial 
   */
  private void analysePattern(String masqueRef)
    {
	    char car;
	    CharacterIterator it = new StringCharacterIterator(masqueRef);
	    car = it.first();
	    while(it.getIndex() < it.getEndIndex())
	    {
	    	switch(car)
	    	{
	    	case '9' :
	    		if (this.positionPremierChiffre == -1)
	    			this.positionPremierChiffre = it.getIndex() ;
	    		if (!this.avecDecimales)
	    			this.nbChiffresEntiers++ ;
	    		else
	    			this.nbChiffresDecimales++ ;
	    		this.nbChiffres++ ;
	    		break ;
	    	case '0' :
	    		if (this.positionPremierChiffre == -1)
	    			this.positionPremierChiffre = it.getIndex() ;
	    		if (!this.avecDecimales)
            		this.nbChiffresEntiers++ ;
            	else
	    		{
            		this.nbChiffresDecimales++ ;
            		this.nbZerosDecimaux++ ;
	    		}
	    		this.nbChiffres++ ;
	    		break ;
	    	case '+' :
	    		this.avecSigne = true ;
	    		break ;
	    	case  ',' :
	    		this.avecDecimales = true ;
	    		break ;
	    	// Pour gérer les masques avec pourcentages ("%%" donne un '%' litteral)
	    	case '%' :
	    		if (it.getIndex() < masqueRef.length() - 1 && masqueRef.charAt(it.getIndex() + 1) == '%')
	    		{
	    			this.masque = this.masque.substring(0, it.getIndex()) + this.masque.substring(it.getIndex() + 1, this.masque.length()) ;
	    			it.next() ;
	    		}
	    		else
	    		{
	    			this.pourcentage = true ;
	    		}
	    		break;
	    	case '$' :
        		break;
	    	}
          	car = it.next();
	    }              

      if (this.nbChiffres == 0) 
        {
          this.expressionReguliere = libelles[8] ;
        } 
      else 
        {
          String VirguleDecimal;

          if (this.avecSigne) 
          {
        	this.expressionReguliere = libelles[0] ;
            this.expressionReguliere += libelles[9] + this.nbChiffresEntiers + "" ;
          } 
          else 
          {
            this.expressionReguliere = libelles[9] + this.nbChiffresEntiers + "" ;
          }
          
          VirguleDecimal = StringUtils.echapperPourRegex(String.valueOf(this.separateurDecimal) , false) ;
          if (this.avecDecimales)
          {
            this.expressionReguliere += libelles[7] + VirguleDecimal + libelles[1] ;
            this.expressionReguliere += libelles[6] + VirguleDecimal + libelles[5] + this.nbChiffresDecimales + libelles[4];
          } 
          else 
          {
            this.expressionReguliere += libelles[7] + VirguleDecimal + libelles[3] ;
          }
        }
      
      this.motifDecimal = "" ;
      if (this.avecDecimales)
        this.motifDecimal += libelles[2] ;
      this.formateur.applyPattern(this.motifDecimal) ;
      this.formateur.setGroupingSize(0) ;
      this.formateur.setMaximumIntegerDigits(this.nbChiffresEntiers) ;
      this.formateur.setMinimumIntegerDigits(1) ;
      if (this.avecDecimales)
        {  
          this.formateur.setMinimumFractionDigits(this.nbChiffresDecimales - this.nbZerosDecimaux) ;
          this.formateur.setMaximumFractionDigits(this.nbChiffresDecimales) ;
        }
    }

  /**
   * Constructeur avec param
   */
  public NumericMask(ChampSaisissable champ, boolean bMonetaire)
  {
	  this.champ    = champ;
	  this.monetaire = bMonetaire;
  }

  
  /**
   * Preparation du masque pour l'envoi a "analysePattern"
   */
  public void setMasque(String masqueSaisi)
  {
	WDProjet projet = WDAppelContexte.getContexte().getProjet();
    final boolean bEntier  	= masqueSaisi.equals(MASQUE_ENTIER) ;
    final boolean bMonetaire 	= !bEntier && masqueSaisi.equals(MASQUE_MONETAIRE);
    if (bEntier||bMonetaire)
      {
    	StringBuilder builder = new StringBuilder(libelles[14]);

    	// On voit s'il y a des decimales
    	int nbDecimales = ((Integer)projet.getOptionLinguistique(10, 0)).intValue() ;
        
        if (nbDecimales < 0)
    	{
    		builder.append(libelles[13]);
    	}   
    	else if (nbDecimales > 0)
    	{
    		//S'il y a des décimales fixes 
    		builder.append(',');
    		for (int j = 0; j < nbDecimales; j++)
    		{
    			builder.append('9') ;
    		}
    	}
    	
    	if (bMonetaire)
    		builder.append(libelles[11]);  
   
      	masqueSaisi = builder.toString() ;
      }
    else if (masqueSaisi.equals(MASQUE_TEXTE))
    {
    	masqueSaisi = libelles[12] ;
    	this.modeTexte = true ;
    }

    // On verifie si un masque etait deja defini
    final boolean bMasqueChange = !this.masque.equals("") ;
    this.nbChiffresEntiers = this.nbChiffresDecimales = this.nbChiffres = 0 ;
    this.avecDecimales = this.avecSigne = false ;
    this.expressionReguliere = "" ;
    this.valide = true ;
    this.pourcentage = false ;
    this.formateur = new DecimalFormat() ;
    DecimalFormatSymbols decimalFormatSymbols = this.formateur.getDecimalFormatSymbols();
    boolean bAppliquerSymboles = true ;
    final int posDecimal	 = (this.monetaire ? 9 : 7);
    final Object optDecimal = projet.getOptionLinguistique(posDecimal, 0) ;
    final String msgDecimal  	= (optDecimal != null) ? optDecimal.toString() : "" ;

    if (!StringUtils.estVide(msgDecimal)) 
    {			
      this.separateurDecimal = msgDecimal.charAt(0) ;
      decimalFormatSymbols.setDecimalSeparator(this.separateurDecimal);
    }
    else
    {
    	this.separateurDecimal = decimalFormatSymbols.getDecimalSeparator();
    	bAppliquerSymboles = false ;
    }
   
    final int posMillier 	= (this.monetaire ? 8 : 6);
    final Object optMillier = projet.getOptionLinguistique(posMillier, 0);
    final String msgMillier     = (optMillier != null) ? optMillier.toString() : "";
    if (!StringUtils.estVide(msgMillier)) 	
    {
    	this.separateurMilliers = msgMillier.charAt(0) ;
    }
    else
    {
    	this.separateurMilliers = espaceInsecable ;
    }
    
    if (bAppliquerSymboles)
    	this.formateur.setDecimalFormatSymbols(decimalFormatSymbols);
   
    if (this.monetaire)
    {
        final Object optMonnaie = projet.getOptionLinguistique(11, 0);
        String msgMoney    = (optMonnaie != null) ? optMonnaie.toString() : "";
        this.symboleMonetaire = msgMoney;
        if (StringUtils.estVide(this.symboleMonetaire))
        {
        	try {
				this.symboleMonetaire = Currency.getInstance( Locale.getDefault() ).getSymbol();
			} catch (IllegalArgumentException e) {
				this.symboleMonetaire = "";
			}
        }
    } 
    
    this.motifDecimal = "" ;
    this.positionPremierChiffre = -1 ;
    this.nbZerosDecimaux = 0 ;
    this.masque = masqueSaisi;

	this.analysePattern(this.masque) ;

	// Envoyer la nouvelle valeur interne au champ en cas de changement de masque.
	if (bMasqueChange && (this.champ != null))
	{
		((ChampControl)this.champ).setValeur( ((ChampControl)this.champ).getValeur().getString() );
	}
  }

  
  /**
   * Convertir la valeur saisie suivant le mode (Decimal ou %)
   */
  public String convertirSaisie(String s)
  {
	String value ;
	double valeur ;
	long entier ;
	StringBuffer b ;
	int i ;
	
	DebugAssertLog.assertNotNull(this.champ, libelles[10]);
    if (this.champ == null) 
	{
    	return s ;
    }
    
    valeur = DataConverter.toDouble(s) ;
    if (this.monetaire)
        value = new WDMonetaire(s).getString();
    else
    {
	    // on met a jour la valeur interne du champ avec la valeur saisie
		// l'utilisateur peut avoir saisi des chiffres non significatifs (ex "00002")
		if (valeur - (int) valeur == 0)
		{
		  entier = (long)valeur ;
		  value = String.valueOf(entier) ;
		}
		else
		{
		  value = DataConverter.formatDouble(valeur, Math.max(15, this.nbChiffresEntiers + this.nbChiffresDecimales)) ;
		}
    }

    this.champ.modifValeurInterne(value) ;
    
    // calcule l'eventuelle multiplication par 100
    valeur = (this.pourcentage ? valeur * 100 : valeur);

    // test s'il n'y a pas trop de chiffres entiers
    i = this.nbChiffresEntiers ;
    if (this.avecSigne && valeur < 0.0D)
      i++ ;
    if (new Long((long) valeur).toString().length() > i)
    	{
    		// trop de chiffres entiers, on renvoit autant de '+'
    		b = new StringBuffer("") ;
    		for (i=0; i<this.nbChiffresEntiers; i++)
    			b.append('+') ;
    		return b.toString() ;
    	}
    else
    	{
    		// la valeur entiere tient dans le masque
    		// on va donc appliquer le formatage
    		return formatAffichage("" + valeur) ;
    	}
  }

  /**
   * Teste si la saisie est complete
   */
  final public boolean estSaisieComplete(String s)
  {
	  /*
		** renvoit vrai si la saisie est complete. La saisie est complete si le FinSaisieAutomatique
		** est vrai et si le nombre de chiffres saisis atteint celui du masque
    */

    DebugAssertLog.assertNotNull(this.champ, libelles[10]);
    if (this.champ == null) 
    {
    	return false ;
    }
    
    if (!this.champ.isFinSaisieAutomatique()) 
    {
    	return false ;
    }
    
    // la saisie complete depend du format de nombre. Si c'est un entier, alors ca depend
    // du nombre de chiffres saisis (et pas que ceux qui sont a afficher après le separateur decimal
    // si c'est un nombre a virgule, alors ca depend aussi du nombre de chiffres saisis apres le
    // separateur decimal
    {
    int i;
    final int longueur = s.length() ; 
    int nbChiffresEntiersSaisis = 0 ; 
    int nbChiffresDecimalesSaisis = 0 ;
    boolean dansDecimales = false ;
    for (i = 0 ; i < longueur ; i++)
    	{
  			char c = s.charAt(i);
		    if (Character.isDigit(c))
  			{
		    	if (dansDecimales)
		    	{
			        nbChiffresDecimalesSaisis++ ;
		    	}
		    	else
		    	{
			        nbChiffresEntiersSaisis++ ;
		    	}
  			}
		    else if (estSeparateur(c))
		    {
		        dansDecimales = true ;
		    }
    	}
    
    if ((nbChiffresEntiersSaisis + nbChiffresDecimalesSaisis) >= this.nbChiffres)
    	{
    		return true ;
    	}
    if (this.avecDecimales && nbChiffresDecimalesSaisis >= this.nbChiffresDecimales)
    	{
    		return true ;
    	}
      
    }
    return false ;
   }
  
  /**
   * Formatage avec les decimales
   */
  public String formaterValeur(String valeur)
  {
    double d ;
	{boolean pointVirgule = false ;
	boolean plusMoins = false ;
	StringBuffer b ;
	String resultat = "" ;
	
    // Cas particuliers pour les champs de masque texte
    if (this.modeTexte)
    	return valeur ;
    
    // cas tout bete où rien n'a été saisi
    if (valeur.equals(""))
    {
        if (!this.champ.isMiseABlancSiZero())
          	resultat = this.formateur.format(0.0) ;
        return resultat;
    }   
    
    StringCharacterIterator it = new StringCharacterIterator(valeur);
    
    b = new StringBuffer("") ;
    char car = it.first();
    while(it.getIndex() < it.getEndIndex())
    {
    	if (Character.isDigit(car))
    	{
    		b.append(car) ;
    	}
    	else if (estSeparateur(car) && !pointVirgule)
    	{
    		b.append('.') ;
    		pointVirgule = true ;
    	}
    	else if (car == '-' && !plusMoins) 
      {
    		b.append('-') ;
    		plusMoins = true ;
    	}
    	car = it.next();
    }
    
    try
    {
    	if(pointVirgule)
    	{
			d = Double.parseDouble(b.toString()) ;
			if (d == 0) 
			{
				if (this.champ.isMiseABlancSiZero()) 
					return resultat ;
			}
			resultat = this.formateur.format(d) ;
    	}
    	else
    	{
    		long entier = Long.parseLong(b.toString()) ;
    		if (entier == 0) 
    		{
    			if (this.champ.isMiseABlancSiZero()) 
    				return resultat;
    		}
    		resultat = this.formateur.format(entier) ;
    	}
    }
    catch (Exception e)
    {
      resultat = valeur ;
    }
    return resultat;
    }
}

  /**
   * Gere le remplacement de texte
   */
public String remplacerTexte(ChampSaisissable editedField, String s, int debutSelection, int longueurSelection, boolean sansFiltrage, boolean modeSaisie, EditContext contexte)
  {
	String resultat ;
	DebugAssertLog.assertNotNull(this.champ, libelles[10]);
    if (this.champ == null) 
      return s ;
    // on verifie tout d'abord que le selection start est correct
  	if (debutSelection < 0) 
      return s;
	this.modeSaisie = modeSaisie ;

  	// on commence par filtrer les caracteres lors d'une saisie interactive
  	s = filtrerTexte(s, sansFiltrage);

    // on calcule le contenu futur du champ
	try
    {
      resultat = editedField.getTexteAffiche().substring(0, debutSelection);
  	  resultat += s;
  	  resultat += editedField.getTexteAffiche().substring(debutSelection + longueurSelection,editedField.getTexteAffiche().length());
    }
  	catch (StringIndexOutOfBoundsException e)
    {
  	  return s;
  	}
  	// on teste si le resultat matche l'expression reguliere
  	if (resultat.matches(this.expressionReguliere))
  	{
  		this.valide = true;
  		// on peut rentrer la nouvelle valeur dans la valeur interne du champ
  		resultat = resultat.replace(this.separateurDecimal, '.') ;

  		// calcule l'eventuelle division par 100
  	  	resultat = (this.pourcentage ? (double)(DataConverter.toDouble(resultat) / 100) + "" : resultat) ;

  	  	// On reconvertit toujours en langage technique
        if (this.monetaire)
          	this.champ.modifValeurInterne(new WDMonetaire(resultat).getString());
        else
      	  	this.champ.modifValeurInterne(resultat);
  	  	
  	  	// on renvoit le texte saisi (filtre si besoin)
  	  	return s;
  	}
  	this.valide = false;
    // Cas particuliers pour les champs de masque texte :
  	// on sélectionne tout le champ et on ne renvoie pas le texte
  	if (this.modeTexte)
  		editedField.selectionnerTout();
  	return "" ;
  }
  
  /**
   * Libere la memoire du masque
   */
  public void release()
  {
      this.masque = null ;
      this.expressionReguliere = null ;
      this.formateur = null ;
      this.motifDecimal = null ;
      this.champ = null ;
  }

  
  /**
   * Methode de filtrage
   */
  private String filtrerTexte(String texte, boolean sansFiltrage)
  {
	// analyse du contenu a saisir et filtrage si besoin est. Retour du texte a saisir
	
	// Aucun filtrage sur Android
	if (DeviceUtils.getPlatform() == Platform.ANDROID)
	{
		return texte;
	}
	
	if (sansFiltrage || this.modeSaisie || texte.length() <= 0)	return texte ;
	
    switch(texte.charAt(0))
    {
    case '-' : if (this.avecSigne)			
    				return "" ;
	case 'à' : 	
    case '_' :	
	case '&' : 
	case '(' : 
	case 'é' : 
	case 'è' : 
	case '\'' : 
	case '"' : 
	case 'ç' : return "" ;    
    }
	return texte ;

  }
  
  private boolean estSeparateur(char c)
  {
	  return (c == this.separateurDecimal || (c == '.' && this.separateurMilliers != '.')) ;  
  }
  
  /**
   * Remplacement de texte hors saisie interactive
   */
  public String remplacerTexteSimple(ChampSaisissable champSaisi,String texte,int debut, int longueur, EditContext contexte)
  {
	return remplacerTexte(champSaisi, texte, debut, longueur, false, false, contexte);
  }

  /**
   * Retourne le status de la validation
   */
	public boolean isValide() {
		return this.valide;
	}

  	public boolean isDecimalOuPourcentage() {
		return this.avecDecimales || this.pourcentage;
	}
  
  /**
   * Retourne la valeur du masque
   */
	public String getMasque() {
		return this.masque;
	}

  /**
   * Retourne la valeur decimales
   */
	public final boolean isAvecDecimales() {
		return this.avecDecimales;
	}
  
  /**
   * Retourne si le signe est active ou non
   */
	public final boolean isAvecSigne() {
		return this.avecSigne;
	}

  /**
   * @return le masque
   */
@Override
public String toString(){
    return this.masque;
  }

  /**
   * Fonction de trace de debogage (sans effet)
   * @param niveau niveau de profondeur
   * @param commentaire commentaire dans la trace.
   */
  public static final void traceDebug(int niveau, String commentaire){
  }

  
  /**
   * preparer la chaine encodee
   */
  private static char[] preparerChaineEncodee(String chaine) {
	    char[] tableauCaractere = chaine.toCharArray();
	    if (tableauCaractere.length == 1) {
			tableauCaractere[0] ^= 28;
	    }
	    return tableauCaractere;
	}
 
  
  /**
   * decoder la chaine
   */
  private static String decoderChaine(char[] tableauCaractere) {
	    for (int i = 0, count = tableauCaractere.length; count > i; ++i)
		    switch (i % 5) {
		        case 0:
		          tableauCaractere[i] ^= 23;
		          continue;
		        case 1:
		          tableauCaractere[i] ^= 22;
		          continue;
		        case 2:
		          tableauCaractere[i] ^= 86;
		          continue;
		        case 3:
		          tableauCaractere[i] ^= 85;
		          continue;
		        default:
		          tableauCaractere[i] ^= 28;
		    }
	    return new String(tableauCaractere).intern();
  }

@Override
public final int getSelectionStart()
{	
	return 0;
}

@Override
public final int getSelectionEnd()
{
	return 0;
}
}
