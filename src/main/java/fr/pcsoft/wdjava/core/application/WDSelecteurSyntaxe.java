package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.Allocatable;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauType;

public abstract class WDSelecteurSyntaxe
{
    private static final int MATCH_EXACT   = 1;
    private static final int MATCH_LOCAL   = 2;
    private static final int MATCH_NONE    = 3;
    private static final String[] messages = new String[] {
            xorToString(stringToXorChars("")),
            xorToString(stringToXorChars("")) };
    private static ThreadLocal<Parametre> parametreHolder = null;


    public static final class Parametre
    {
        public int m_nTypeWL                = 0;
        public boolean m_bLocal                   = false;
        public int m_nTypeElementTableau    = 0;
        public Class<WDObjet> m_class       = null;
    }


    /**
     * Indique le nom de la fonction ou de la méthode concernée par la syntaxe.
     *
     * @return Le nom de la méthode.
     */
    public abstract String getNom();

    /**
     * Indique le nombre de syntaxe décrite.
     *
     * @return Le nombre de syntaxes.
     */
    public abstract int getNbSyntaxe();

    /**
     * Indique le nombre minimal de paramètres pour une syntaxe donnée.
     *
     * @param nScript
     *            L'indice de la syntaxe (correspondant à la valeur retournée par
     *            WDSelecteurSyntaxe.select())
     * @return le nombre minimal de paramètres.
     */
    public abstract int getNbParametreMin(int nScript);

    /**
     * Indique le nombre maximal de paramètres pour une syntaxe donnée.
     *
     * @param nScript
     *            L'indice de la syntaxe (correspondant à la valeur retournée par
     *            WDSelecteurSyntaxe.select())
     * @return le nombre maximal de paramètres.
     */
    public abstract int getNbParametreMax(int nScript);

    /**
     * Renseigne le paramètre en entrée avec les informations spécifiées par la syntaxe.
     *
     * @param nScript
     *            L'indice de la syntaxe (correspondant à la valeur retournée par
     *            WDSelecteurSyntaxe.select())
     * @param nParametre
     *            L'indice du paramètre sur lequel travailler
     * @param infosSyntaxeParam
     *            L'instance de Parametre à renseigner pour le paramètre spécifié.
     */
    public abstract void getParametre(int nScript,
                                      int nParametre,
                                      Parametre infosSyntaxeParam);


    /**
     * Méthode de sélection de la syntaxe correspondant aux paramètres spécifiés.
     *
     * @param objParams
     *            Les paramètres passés à la fonction.
     * @return L'index de la syntaxe sélectionnée ou -1 si aucune correspondance n'a été
     *         trouvée.
     */
    public final int select(WDObjet... objParams)
    {
        int syntaxeRetenue = -1;
        int bestExact = 0;
        int nbSyntaxe = getNbSyntaxe();
        Parametre infoSyntaxeTemp = getParametreHolder();
        syntaxing:
        for (int iSyntaxe = 0; iSyntaxe < nbSyntaxe; iSyntaxe++)
        {
            int nbParamMin = getNbParametreMin(iSyntaxe);
            int nbParamMax = getNbParametreMax(iSyntaxe);
            if (objParams.length < nbParamMin || objParams.length > nbParamMax)
            {
                continue syntaxing;
            }
            int score = 0;
            for (int iParam = 0; iParam < objParams.length; iParam++)
            {
                getParametre(iSyntaxe, iParam, infoSyntaxeTemp);
                int match = matchScore(objParams[iParam],
                                       infoSyntaxeTemp);
                if (match != MATCH_EXACT)
                {
                    if (match == MATCH_LOCAL)
                    {
                        score++;
                    }
                    else
                    {
                        if (match != MATCH_NONE)
                        {
                            DebugAssertLog.alwaysFail(messages[1]);
                        }
                        continue syntaxing;// -- SKIP WHOLE SYNTAX, go to next syntax possibility
                    }
                }
            }
            if (syntaxeRetenue < 0 || score < bestExact)
            {
                bestExact = score;
                syntaxeRetenue = iSyntaxe;
            }
        }
        if (syntaxeRetenue < 0)
        {
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],
                                                                  getNom()));
        }
        return syntaxeRetenue;
    }


    private int matchScore(WDObjet paramFM,
                           Parametre infosParamFct)
    {
        int typeParametreAttendu = infosParamFct.m_nTypeWL;
        int typeParametre = paramFM.getTypeVar();
        int retour = MATCH_NONE;
        if (typeParametre == 0x22 || typeParametre == 0x3e)
        {
            // Cas des tableaux et des séries
            if (typeParametreAttendu == typeParametre)
            {
                // Si le tableau est typé
                if (paramFM instanceof TableauType)
                {
                    // Si le tableau a un type d'élément
                    if (infosParamFct.m_nTypeElementTableau != 0)
                    {
                        TableauType tableau = (TableauType) paramFM;
                        if (infosParamFct.m_nTypeElementTableau == tableau.getTypeElement())
                        {
                            if (infosParamFct.m_class == tableau.getClasseElement())
                            {
                                retour = MATCH_EXACT;
                            }
                        }
                    }
                }
                else
                {
                    // Si on ne spécifie pas le type du tableau
                    if (paramFM.checkType(WDSerie.class) != null)
                    {
                        retour = MATCH_EXACT;
                    }
                }
            }
        }
        else if (typeParametre == 0x6f || typeParametre == 0x24 || typeParametre == 0x25)
        {
            // POO
            if (typeParametreAttendu == typeParametre)
            {
                // L'objet est-il null ?
                if (paramFM.isValeurNull() == true)
                {
                    retour = MATCH_EXACT;
                }
                else
                {
                    // Détermination de la class du paramètre
                    Class<?> classParametre = null;
                    if (!paramFM.isAllloue())
                    {
                        // Objet non alloué : on prend la class d'allocation déclarée
                        if (paramFM instanceof Allocatable) {
                        	classParametre = ((Allocatable) paramFM).getClasseAllocation();
                        }
                    }
                    // Si on n'a pas pu la déterminer via la class d'allocation
                    if (classParametre == null) {
                    	// On obtient la class de la réference POO à retourner
                    	WDObjetCopiable objet = paramFM.checkType(WDObjetCopiable.class);
                    	if (objet!=null) {
                    		classParametre = objet.getClass(); 
                    	}
                    }
                    // On vérifie si on a une class qui correspond à la class de paramètre attendu
                    if (classParametre != null && infosParamFct.m_class.isAssignableFrom(classParametre)) {
                        retour = MATCH_EXACT;
                    }
                }
            }
        }
        else if (infosParamFct.m_nTypeWL == typeParametre)
        {
            // Si c'est un type WL
            retour = MATCH_EXACT;
        }
        else if (infosParamFct.m_bLocal)
        {
            // Si c'est un paramètre local
            retour = MATCH_LOCAL;
        }
        return retour;
    }

    private static Parametre getParametreHolder()
    {
        if (parametreHolder == null)
        {
            parametreHolder = new ParametreThreadLocal();
        }
        return parametreHolder.get();
    }

    private static String xorToString(char[] chars)
    {
        int i = chars.length;
        for (int j = 0; i > j; j++)
        {
            int k = chars[j] ^ (j % 5 == 0 ? '\\' : (j % 5 == 1 ? 'V' : j % 5 == 2 ? '\002' : j % 5 == 3 ? 'E' : '#'));
            chars[j] = ((char)k);
        }
        return new String(chars).intern();
    }

    private static char[] stringToXorChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = ((char)(chars[0] ^ '#'));
        }
        return chars;
    }
}
