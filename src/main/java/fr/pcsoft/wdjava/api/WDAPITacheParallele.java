package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.annotation.MultiParameter;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.utils.ProgramTerminator;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.task.WDDescriptionTacheParallele;
import fr.pcsoft.wdjava.task.WDTacheParallele;
import fr.pcsoft.wdjava.task.ParallelExecutor;

/**
 * Permet de gérer l'exécution des tâches parallèles
 */
public class WDAPITacheParallele
{
	private static final String[] tr;
	static
	{
		String[] aTr = new String[12];
		aTr[0] = decodeString(stringToChars(""));
		aTr[1] = decodeString(stringToChars(""));
		aTr[2] = decodeString(stringToChars(""));
		aTr[3] = decodeString(stringToChars(""));
		aTr[4] = decodeString(stringToChars(""));
		aTr[5] = decodeString(stringToChars(""));
		aTr[6] = decodeString(stringToChars(""));
		aTr[7] = decodeString(stringToChars(""));
		aTr[8] = decodeString(stringToChars(""));
		aTr[9] = decodeString(stringToChars(""));
		aTr[10] = decodeString(stringToChars(""));
		aTr[11] = decodeString(stringToChars(""));
		tr = aTr;
	}
	
	/**
	 * Demande l'annulation d'une tâche parallèle ou d'une liste de tâches parallèles.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> peut être :<br>
	 * -> un tableau de tâches parallèles ou<br>
	 * -> une tâche parallèle
	 */
	public static final void tacheParalleleDemandeAnnulation(final WDObjet lstTâchesParallèles)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[11],true, false);
		try
		{
			// Vérification et récupération de la liste passée en paramètre 
			IWDCollection liste = lstTâchesParallèles.checkType(IWDCollection.class);
			if(liste != null)
			{
				int nbTotalElt = (int)liste.getNbElementTotal();
				for(int i=0;i<nbTotalElt;i++)
				{
					WDObjet vTache = liste.getElementByIndice(i);
					
					// La tâche
					WDTacheParallele tache = vTache.checkType(WDTacheParallele.class); 
					if(tache != null)
					{
						tache.schedule();
					}
					else
					{
						// Erreur, le paramètre n'est pas une tâche parallèle
						WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], vTache.getNomType(),MessageFormatter.getMessage(tr[0], new String[0])));
					}
				}
			}
			else
			{
				WDTacheParallele tache = getTacheParallele(lstTâchesParallèles);
				tache.schedule();
			}
			
		}
		finally
		{
			ctx.fermer();
		}
	}
	

	/**
	 * Permet de mettre le programme en attente qu'une tâche parallèle soit terminée.<br>
	 * <br>
	 * @wd <i>tâcheParallèle</i> est le nom de la tâche parallèle.
	 * @wd <i>dlyAttenteMax</i> est le délai d'attente maximal (en centièmes de seconde).
	 * @wd Retourne un booléen indiquant le résultat de l'attente.
	 */
	public static final WDObjet tacheParalleleAttend(final WDObjet tâcheParallèle, final WDObjet dlyAttenteMax)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[7], true, false);
		try
		{
			WDTacheParallele tache = getTacheParallele(tâcheParallèle);
			ParallelExecutor exec = ParallelExecutor.getInstance();
		
			return new WDBooleen(exec.waitForAll(new WDTacheParallele[]{tache},DataConverter.getIntValue(dlyAttenteMax,DureeUnit.CENTISECOND)*10));
		}
		catch(ExecutionListener _e_)
		{
			WDErreurManager.traiterException(_e_);
			return new WDBooleen(_e_.isFatal());
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Permet de mettre le programme en attente de la terminaison d'une liste de tâches parallèles.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom d'un tableau qui contient les tâches parallèles à attendre.
	 * @wd <i>dlyAttenteMax</i> est le délai d'attente maximal (en centièmes de seconde).
	 * @wd Retourne un booléen indiquant le résultat de l'attente.
	 */
	public static final WDObjet tacheParalleleAttendToutes(final WDObjet lstTâchesParallèles, final WDObjet dlyAttenteMax)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[9], true, false);
		try
		{
			// Vérification et récupération de la liste passée en paramètre 
			IWDCollection liste = lstTâchesParallèles.checkType(IWDCollection.class);
			if(liste != null)
			{
				int nbTotalElt = (int)liste.getNbElementTotal();
				WDTacheParallele[] tabTache = new WDTacheParallele[nbTotalElt]; 
				for(int i=0;i<nbTotalElt;i++)
				{
					WDObjet vTache = liste.getElementByIndice(i);
					
					// La tâche
					WDTacheParallele tache = vTache.checkType(WDTacheParallele.class); 
					if(tache != null)
					{
						tabTache[i] = tache;
					}
					else
					{
						// Erreur, le paramètre n'est pas une tâche parallèle
						WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], vTache.getNomType(),MessageFormatter.getMessage(tr[0], new String[0])));
					}
				}
				return new WDBooleen(ParallelExecutor.getInstance().waitForAll(tabTache,DataConverter.getIntValue(dlyAttenteMax,DureeUnit.CENTISECOND)*10));
			}
			else
			{
				WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], lstTâchesParallèles.getNomType(),MessageFormatter.getMessage(tr[6], new String[0])));
				// En cas d'erreur
				return null;
			}
		}
		catch(ExecutionListener _e_)
		{
			WDErreurManager.traiterException(_e_);
			return new WDBooleen(_e_.isFatal());
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Permet de mettre le programme en attente de la terminaison d'une liste de tâches parallèles,
	 * sans délai d'attente maximal.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom d'un tableau qui contient les tâches parallèles à attendre.
	 * @wd Retourne un booléen indiquant le résultat de l'attente.
	 */
	public static final WDObjet tacheParalleleAttendToutes(final WDObjet lstTâchesParallèles)
	{
		return tacheParalleleAttendToutes(lstTâchesParallèles,null);
	}
	
	
	/**
	 * Exécute la procédure en tâche parallèle avec les paramètres donnés.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecute(final CallbackSource procedure,final WDObjet[] nParam,final int nNbParam)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[2],true, false);
		try
		{
			return ParallelExecutor.getInstance().submitProcedure(procedure,nParam,nNbParam);
		}
		finally
		{
			ctx.fermer();
		}
	}
		
	
	/**
	 * Permet d'exécuter une procédure lorsque toutes les tâches parallèles d'une liste sont terminées.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleApresToutes</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParallèleApresToutes</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet lstTâchesParallèles,
																			final CallbackSource procTâcheParallèleApresToutes,
																			final WDObjet[] lstParamètresTâcheParallèleApresToutes,
																			final int nNbMax)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[4],true, false);
		try
		{
			return ParallelExecutor.getInstance().chainAfterProcedure(toTaskArray(lstTâchesParallèles),
														procTâcheParallèleApresToutes,
														lstParamètresTâcheParallèleApresToutes,
														nNbMax,false);
		}
		finally
		{
			ctx.fermer();
		}
	}

	/**
	 * Permet d'exécuter une procédure lorsque toutes les tâches parallèles d'une liste sont terminées.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleApresToutes</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParallèleApresToutes</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet lstTâchesParallèles,
																			final CallbackSource procTâcheParallèleApresToutes,
																			final WDObjet[] lstParamètresTâcheParallèleApresToutes)
	{
		return tacheParalleleExecuteApresToutes(lstTâchesParallèles,
												procTâcheParallèleApresToutes,
												lstParamètresTâcheParallèleApresToutes,
												0);
	}


	/**
	 * Renvoie la valeur d'un paramètre des tâches parallèles.<br>
	 * <br>
	 * @wd Pour la valeur 1, retourne la taille maximale du pool de tâches parallèles.
	 */
	public static final WDObjet tacheParalleleParametre(final int info)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[5],true, false);
		try
		{
			switch(info)
			{
				case 1:
				{
					return new WDEntier4(ParallelExecutor.getInstance().getMaximumPoolSize());
				}
				
				default:
					// Pour les autres cas on renvoie une chaîne vide
					return new WDChaine();
			}
		}
		finally
		{
			ctx.fermer();
		}
	}


	/**
	 * Modifie la valeur d'un paramètre des tâches parallèles.
	 */
	public static final WDObjet tacheParalleleParametre(final int nParam,final WDObjet paramInt)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[5],true, false);
		try
		{
			switch(nParam)
			{
				case 1:
				{
	   			// Modification du nombre de threads du pool 
	   			return new WDEntier4(ParallelExecutor.getInstance().setPoolSize(paramInt.getInt()));
				}
				
				default:
					// Pour les autres cas on rend la main directement
					return new WDChaine();
			}
		
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Permet d'exécuter une procédure (ou une tâche parallèle) lorsque toutes les tâches parallèles d'une liste sont terminées.<br>
	 * Les tâches déclenchées ne peuvent pas utiliser de paramètres.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleApresToutes</i> est le nom de la procédure (ou une tâche parallèle) à exécuter.
	 */
	public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet lstTâchesParallèles, final CallbackSource procTâcheParallèleApresToutes)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[4],true, false);
		try
		{
			WDTacheParallele rappel = null;
			WDDescriptionTacheParallele descRappel = null; 
			if(procTâcheParallèleApresToutes instanceof WDObjet)
			{
				rappel = ((WDObjet)procTâcheParallèleApresToutes).checkType(WDTacheParallele.class);
			}
			if(rappel != null)
			{
				return ParallelExecutor.getInstance().chainAfter(toTaskArray(lstTâchesParallèles),rappel,false);
			}
			else if(procTâcheParallèleApresToutes instanceof WDObjet)
			{
				descRappel = ((WDObjet)procTâcheParallèleApresToutes).checkType(WDDescriptionTacheParallele.class);
			}
			if(descRappel != null)
			{
				return ParallelExecutor.getInstance().chainAfterDescription(toTaskArray(lstTâchesParallèles),descRappel,false);
			}
			else
			{
				return ParallelExecutor.getInstance().chainAfterProcedure(toTaskArray(lstTâchesParallèles),
														procTâcheParallèleApresToutes,
														new WDObjet[0],
														0,false);
			}
		}
		finally
		{
			ctx.fermer();
		}
	}
	

	/**
	 * Exécute une procédure, une tâche parallèle ou une description de tâche parallèle.
	 */
	public static final WDObjet tacheParalleleExecute(final CallbackSource procedure)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[2],true, false);
		try
		{
			WDTacheParallele rappel = null;
			WDDescriptionTacheParallele descRappel = null; 
			if(procedure instanceof WDObjet)
			{
				rappel = ((WDObjet)procedure).checkType(WDTacheParallele.class);
			}
			if(rappel != null)
			{
				return ParallelExecutor.getInstance().submitTask(rappel);
			}
			else if(procedure instanceof WDObjet)
			{
				descRappel= ((WDObjet)procedure).checkType(WDDescriptionTacheParallele.class);
			}
			if(descRappel != null)
			{
				return ParallelExecutor.getInstance().submitDescription(descRappel);
			}
			else
			{
				return ParallelExecutor.getInstance().submitProcedure(procedure,new WDObjet[0],0);
			}
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Exécute la procédure en tâche parallèle avec les paramètres donnés.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecute(final CallbackSource procedure,final WDObjet[] paramètres)
	{
		return tacheParalleleExecute(procedure,paramètres,0);
	}

	
	/**
	 * Permet d'exécuter une procédure lorsqu'une des tâches parallèles d'une liste est terminée.<br>
	 * <br>
	 * @wd <i>tâcheParallèleApresUne</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleDepuisUneApresUne</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParallèleDepuisUneApresUne</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet tâcheParallèleApresUne,
																			final CallbackSource procTâcheParallèleDepuisUneApresUne,
																			final WDObjet[] lstParamètresTâcheParallèleDepuisUneApresUne)
	{
		return tacheParalleleExecuteApresUne(tâcheParallèleApresUne,procTâcheParallèleDepuisUneApresUne,lstParamètresTâcheParallèleDepuisUneApresUne,0);
	}

	
	
	/**
	 * Permet d'exécuter une procédure (ou une tâche parallèle) lorsqu'une des tâches parallèles d'une liste est terminée.<br>
	 * Les tâches déclenchées ne peuvent pas utiliser de paramètres.<br>
	 * <br>
	 * @wd <i>lstTâchesParallèles</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleDepuisUneApresUne</i> est le nom de la procédure (ou une tâche parallèle) à exécuter.
	 */
	public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet lstTâchesParallèles, final CallbackSource procTâcheParallèleDepuisUneApresUne)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[4],true, false);
		try
		{
			WDTacheParallele rappel = null;
			WDDescriptionTacheParallele descRappel = null; 
			if(procTâcheParallèleDepuisUneApresUne instanceof WDObjet)
			{
				rappel = ((WDObjet)procTâcheParallèleDepuisUneApresUne).checkType(WDTacheParallele.class);
			}
			if(rappel != null)
			{
				return ParallelExecutor.getInstance().chainAfter(toTaskArray(lstTâchesParallèles),rappel,true);
			}
			else if(procTâcheParallèleDepuisUneApresUne instanceof WDObjet)
			{
				descRappel = ((WDObjet)procTâcheParallèleDepuisUneApresUne).checkType(WDDescriptionTacheParallele.class);
			}
			if(descRappel != null)
			{
				return ParallelExecutor.getInstance().chainAfterDescription(toTaskArray(lstTâchesParallèles),descRappel,true);
			}
			else
			{
				return ParallelExecutor.getInstance().chainAfterProcedure(toTaskArray(lstTâchesParallèles),
														procTâcheParallèleDepuisUneApresUne,
														new WDObjet[0],
														0,true);
			}
		}
		finally
		{
			ctx.fermer();
		}
	}


	/**
	 * Permet d'exécuter une procédure lorsqu'une des tâches parallèles d'une liste est terminée.<br>
	 * <br>
	 * @wd <i>tâcheParallèleApresUne</i> est le nom de la liste de tâches parallèles à attendre.
	 * @wd <i>procTâcheParallèleDepuisUneApresUne</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParallèleDepuisUneApresUne</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet tâcheParallèleApresUne,
																			final CallbackSource procTâcheParallèleDepuisUneApresUne,
																			final WDObjet[] lstParamètresTâcheParallèleDepuisUneApresUne,
																			final int nNbMax)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[8],true, false);
		try
		{
			return ParallelExecutor.getInstance().chainAfterProcedure(toTaskArray(tâcheParallèleApresUne),
														procTâcheParallèleDepuisUneApresUne,
														lstParamètresTâcheParallèleDepuisUneApresUne,
														nNbMax,true);
		}
		finally
		{
			ctx.fermer();
		}
	}


	
	/**
	 * Permet d'exécuter une procédure lorsqu'une tâche parallèle est terminée.<br>
	 * <br>
	 * @wd <i>tâcheParallèleDepuisUne</i> est le nom de la tâche parallèle qui déclenche l'exécution de la procédure.
	 * @wd <i>procTâcheParallèleDepuisUne</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParalleleDepuisUne</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApres(final WDObjet tâcheParallèleDepuisUne,
																	final CallbackSource procTâcheParallèleDepuisUne,
																	final WDObjet[] lstParamètresTâcheParalleleDepuisUne,
																	final int nNbMax)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[10],true, false);
		try
		{
			WDTacheParallele tache = getTacheParallele(tâcheParallèleDepuisUne);
			return ParallelExecutor.getInstance().chainAfterProcedure(new WDTacheParallele[]{tache},
																						procTâcheParallèleDepuisUne,
																						lstParamètresTâcheParalleleDepuisUne, 
																						nNbMax,true);
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Permet d'exécuter une procédure lorsqu'une tâche parallèle est terminée.<br>
	 * <br>
	 * @wd <i>tâcheParallèleDepuisUne</i> est le nom de la tâche parallèle qui déclenchera la procédure après sa terminaison.
	 * @wd <i>procTâcheParallèleDepuisUne</i> est le nom de la procédure à exécuter.
	 * @wd <i>lstParamètresTâcheParalleleDepuisUne</i> est un tableau ayant un élément par paramètre.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApres(final WDObjet tâcheParallèleDepuisUne,
																	final CallbackSource procTâcheParallèleDepuisUne,
																	final WDObjet[] lstParamètresTâcheParalleleDepuisUne)
	{
		return tacheParalleleExecuteApres(tâcheParallèleDepuisUne,
											procTâcheParallèleDepuisUne,
											lstParamètresTâcheParalleleDepuisUne,
											0);
	}

	/**
	 * Permet d'exécuter une procédure (ou une tâche parallèle) lorsqu'une tâche parallèle est terminée.<br>
	 * Les tâches déclenchées ne peuvent pas utiliser de paramètres.<br>
	 * <br>
	 * @wd <i>tâcheParallèleApres</i> est le nom de la tâche parallèle à attendre.
	 * @wd <i>procTâcheParallèleApresTâche</i> est le nom de la procédure (ou une tâche parallèle) à exécuter.
	 */
	public static final WDObjet tacheParalleleExecuteApres(final WDObjet tâcheParallèleApres, final CallbackSource procTâcheParallèleApresTâche)
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[10],true, false);
		try
		{
			WDTacheParallele tache = getTacheParallele(tâcheParallèleApres);
			// Procédure appelée uniquement lorsque la tâche est terminée
			WDTacheParallele rappel = null;
			WDDescriptionTacheParallele descRappel = null; 
			if(procTâcheParallèleApresTâche instanceof WDObjet)
			{
				rappel = ((WDObjet)procTâcheParallèleApresTâche).checkType(WDTacheParallele.class);
			}
			if(rappel != null)
			{
				return ParallelExecutor.getInstance().chainAfter(new WDTacheParallele[]{tache},rappel,true);
			}
			else if(procTâcheParallèleApresTâche instanceof WDObjet)
			{
				descRappel = ((WDObjet)procTâcheParallèleApresTâche).checkType(WDDescriptionTacheParallele.class);
			}
			if(descRappel != null)
			{
				return ParallelExecutor.getInstance().chainAfterDescription(new WDTacheParallele[]{tache},descRappel,true);
			}
			else
			{
				return ParallelExecutor.getInstance().chainAfterProcedure(new WDTacheParallele[]{tache},
														procTâcheParallèleApresTâche,
														new WDObjet[0],
														0,true);
			}
		}
		finally
		{
			ctx.fermer();
		}
	}

	
	/**
	 * Interrompre la tache courante
	 */
	public static final void tacheParalleleAnnule()
	{
		WDContexte ctx = ContexteGestionnaire.ouvrir(tr[3],false,false);
		try
		{
			ProgramTerminator.stopCurrentThread();
		}
		finally
		{
			ctx.fermer();
		}
	}
	

	/**
	 * Permet de mettre le programme en attente qu'une tâche parallèle soit terminée,
	 * sans délai d'attente maximal.<br>
	 * <br>
	 * @wd <i>tâcheParallèle</i> est le nom de la tâche parallèle.
	 * @wd Retourne un booléen indiquant le résultat de l'attente.
	 */
	public static final WDObjet tacheParalleleAttend(final WDObjet tâcheParallèle)
	{
		return tacheParalleleAttend(tâcheParallèle,null);
	}



	/**
	 * Permet de récupérer la tâche parallèle correspondante
	 */
	private static final WDTacheParallele getTacheParallele(final WDObjet o)
	{
		// La tâche
		WDTacheParallele tache = null; 

		if(o != null)
		{
			tache = o.checkType(WDTacheParallele.class);
		}
		
		if(tache == null)
		{
			// Erreur, le paramètre n'est pas une tâche parallèle
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], o.getNomType(),MessageFormatter.getMessage(tr[0], new String[0])));
		}
		return tache;
	}

	
	/**
	 * Permet de transformer une liste WDObjet en tableau de WDTacheParallele
	 */
	private static final WDTacheParallele[] toTaskArray(final WDObjet lstTâchesParallèles)
	{
		// Vérification et récupération de la liste passée en paramètre 
		IWDCollection liste = lstTâchesParallèles.checkType(IWDCollection.class);
		if(liste != null)
		{
			int nbTotalElt = (int)liste.getNbElementTotal();
			WDTacheParallele[] tabTache = new WDTacheParallele[nbTotalElt]; 
			for(int i=0;i<nbTotalElt;i++)
			{
				WDObjet vTache = liste.getElementByIndice(i);
				
				// La tâche
				WDTacheParallele tache = vTache.checkType(WDTacheParallele.class); 
				if(tache != null)
				{
					tabTache[i] = tache;
				}
				else
				{
					// Erreur, le paramètre n'est pas une tâche parallèle
					WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], vTache.getNomType(),MessageFormatter.getMessage(tr[0], new String[0])));
				}
			}
			return tabTache;
		}
		else
		{
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(tr[1], lstTâchesParallèles.getNomType(),MessageFormatter.getMessage(tr[6], new String[0])));
			// En cas d'erreur
			return null;
		}
	}
	
	
	private static char[] stringToChars(String encoded)
	{
		char[] chars = encoded.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x1a;
		}
		return chars;
	}

	// Décode une chaîne masquée par un XOR avec une clé cyclique de 5 caractères
	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			char key;
			switch (i % 5)
			{
			case 0:
				key = '8';
				break;
			case 1:
				key = '{';
				break;
			case 2:
				key = 'x';
				break;
			default:
				key = '\032';
			}
			char mask = key;
			chars[i] = ((char)(chars[i] ^ mask));
		}
		return new String(chars).intern();
	}
}
