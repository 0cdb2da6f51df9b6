package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.ui.animation.TimedInterpolatorAnimator;

final class RatingAnimator
		extends
		TimedInterpolatorAnimator
{
	private float startValue = 0.0f;
	private float targetValue = -1.0f;
	
	final WDChampRating champ;
	private int savedMode = 0;

	public RatingAnimator(WDChampRating champ)
	{
		super();		
		this.champ = champ;
	}

	/**
	 * Défini la valeur cible de l'animation.
	 * 
	 * @param nValue
	 *            valeur cible
	 */
	public final void setTarget(float nValue)
	{
		switch (savedMode)
		{
			case 2 :
				targetValue = nValue;
				break;
			case 1 :
				targetValue = (float) (Math.ceil(nValue * 2.0f) / 2.0);
				break;
			case 0 :
				targetValue = (float) Math.ceil(nValue);
				break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// on sauvegarde le mode du champ
		savedMode = champ.flags & 3;
		// on le passe en mode animation
		champ.flags = (champ.flags & ~3) | 2;
		// 
		startValue = targetValue == -1.0f?champ.notes.getTotal(false):targetValue;
		//
		setTarget(champ.notes.getTotal(true));
	}

	public final void reset()
	{
		if(isRunning())
			stop();
		//
		startValue =0.0f;
		targetValue = -1.0f;
	}

	@Override
	protected void onFinished()
	{
		super.onFinished();
		// on restaure le mode d'origine du champ
		champ.flags = (champ.flags & ~3) | savedMode;
		// on applique de manière définitive la note de fin
		champ.view.setValue(targetValue);
	}

	@Override
	protected boolean onUpdate(float nProgress)
	{		
		float valeur = targetValue*nProgress+(1.0f-nProgress)*startValue;		
		champ.notes.applyValue(valeur,true);
		return true;
	}
}
