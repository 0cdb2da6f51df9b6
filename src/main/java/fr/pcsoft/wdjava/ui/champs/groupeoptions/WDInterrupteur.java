package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.binding.BindingGroup;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.persistence.PersistenceStore;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

import java.util.StringTokenizer;

/**
 * Interrupteur.
 */
public class WDInterrupteur
		extends
			OptionGroupBase
{
	private static final String[] tokens;
	private static final String decrypt( char[] _password )
	{
		for( int i = 0, l = _password.length; l > i; ++i )
		{
			switch( i % 5 )
			{
				case 0:
					_password[i] ^= 102 /*0x66*/ ;
					break;
				case 1:
					_password[i] ^= 43 /*0x2b*/ ;
					break;
				case 2:
					_password[i] ^= 112 /*0x70*/ ;
					break;
				case 3:
					_password[i] ^= 29 /*0x1d*/ ;
					break;
				default:
					_password[i] ^= 49 /*0x31*/ ;
					break;
			}
		}
		return new String( _password ).intern();
	}
	private static final char[] prepareKey( String _pass )
	{
		char[] btPassword = _pass.toCharArray();
		if( btPassword.length == 1 )
			btPassword[0] = (char)( btPassword[0] ^ 49 /*0x31*/ );
		return btPassword;
	}
	static
	{
		tokens= new String[]{decrypt(prepareKey("")),decrypt(prepareKey(""))};
	}

	protected int initialValue= 0;

	protected CompoundButton.OnCheckedChangeListener checkListener= null;

	private boolean serieMode= false;

	@Override
	public void screenToSource( String _script ) {
		// Une source de type collection reçoit la série des valeurs des options
		if( optionCount > 1 && valueHolder instanceof BindingGroup)
		{
			Binding binding = ((BindingGroup)valueHolder).getBinding( 0 );
			if( binding != null && binding.getTarget() instanceof IWDCollection )
				serieMode = true;
		}
		try
		{
			super.screenToSource( _script );
		}
		finally
		{
			serieMode = false;
		}
	}
	
	/**
	 * Efface l'interrupteur.
	 *
	 * @param _executerActivite Non utilisé.
	 */
	@Override
	public void raz(final boolean _executerActivite)
	{
		updating= true;
		for( int i= 0; i < optionCount; i++ )
			options[i].setValeur( false );
		setValeur( initialValue );
		updating= false;
	}

	/**
	 * Permet d'affecter une valeur à l'interrupteur.<br>
	 *
	 * @param _valeur
	 *            La valeur à affecter. Si une collection de valeur a été passée
	 *            en paramètre, alors chaque valeur de la collection représente
	 *            l'affichage des alternatives possibles.
	 */
	@Override
	public void setValeur( WDObjet _valeur )
	{
		IWDCollection collection = _valeur.checkType( IWDCollection.class );
		if( collection != null )
		{
			int nb= Math.min( optionCount, (int)collection.getNbElementTotal() );
			for( int i= 0; i < nb; i++ )
				options[i].setValeur( collection.getElementByIndice( i ).getBoolean() );
		}
		else
			// On modifie la valeur de l'interrupteur
			setValeur( _valeur.getInt() > 0 ? true : false );
	}

	@Override
	public boolean restaurerValeur()
	{
		if( persistant )
		{
			String data = PersistenceStore.getInstance().loadValue( this, "valeur" );
			if( data != null )
			{
				StringTokenizer st = new StringTokenizer( data, "" );
				String option;
				int numOption= 0;
				while( st.hasMoreElements() )
				{
					option = st.nextToken();
					
					// Au cas où le nombre d'options ait évolué on limite la
					// mise à jour aux options existantes
					if( numOption< optionCount )
						options[numOption].setValeur( option.equals( "" ) );
					++numOption;
				}
			    return true;
			}
		}
		return false;
	}

	@Override
	protected ViewGroup creerConteneur()
	{
		if( container == null )
			return new OptionContainer( this, ActivityProvider.getCurrentActivity() );
		return new RelativeLayout( ActivityProvider.getCurrentActivity() );
	}

	/**
	 * Positionne les options, sauf si un conteneur est déjà défini.
	 *
	 * @param _options
	 *            Les options sélectionnées
	 */
	@Override
	public void positionnerOptions( int[] _options )
	{
		if( container != null )
			return;
		super.positionnerOptions( _options );
	}

	/**
	 * Permet d'attribuer une valeur à l'interrupteur.
	 *
	 * @param _etat
	 *            Doit être à true pour selectionner l'interrupteur.
	 */
	@Override
	public void setValeur( boolean _etat )
	{
		updating= true;
		if( optionCount > 0 )
			options[0].setValeur( _etat );
		updating= false;
	}

	/**
	 * Modifie la valeur par défaut de l'interrupteur.<br>
	 * À utiliser dans les traitements d'initialisation de programme.<br>
	 * <br>
	 *
	 * @param _valeur
	 *            La valeur de l'interrupteur
	 */
	@Override
	public void setValeurInitiale( boolean _valeur )
	{
		initialValue= _valeur ? 1 : 0;
		setValeur( _valeur );
	}

	/**
	 * Retourne la valeur de l'interrupteur : l'état de la première option, ou
	 * la série des valeurs des options lorsque la source est une collection.
	 *
	 * @return Soit : un booléen, soit une série
	 */
	@Override
	public WDObjet getValeur()
	{
		int nb = optionCount;
		if (nb>0)
		{
			if (serieMode)
			{
				WDObjet[] valeurs= new WDObjet[optionCount];
				for( int i= 0; i < optionCount; i++ )
					valeurs[i]= options[i].getValeur();
				return new WDSerie( valeurs );
			}
			return new WDBooleen( options[0].isSelectionnee() );
		}
		return new WDBooleen( false );
	}

	/**
	 * Constructeur par défaut.
	 */
	public WDInterrupteur()
	{
		initListener();
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(tokens[0], new String[0]);
	}

	public WDInterrupteur(final ColumnSpec _colonne)
	{
		super( _colonne );
		initListener();
	}

	/**
	 * Sauve la valeur persistante associée au composant.
	 */
	@Override
	public void sauverValeur()
	{		
		if( persistant )
		{
			String v= "";
			for( int i= 0; i < optionCount; i++ )
			{
				if( options[i].isSelectionnee() )
					v+= "";
				else
					v+= tokens[1];
				if( i < optionCount - 1 )
				    v+= "";
			}
			PersistenceStore.getInstance().saveValue( this, "valeur", v );
		}
	}

	/**
	 * Initialisation des écouteurs communs des options du groupe de bouton
	 * interrupteur.
	 */
	private final void initListener()
	{
		checkListener= new OptionCheckedListener(this);
	}

	/**
	 * Retourne la valeur par défaut de l'interrupteur.<br>
	 * À n'utiliser que dans les traitements de fin de programme.<br>
	 * <br>
	 *
	 * @return La valeur de l'interrupteur (WDEntier4)
	 */
	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4( initialValue );
	}


	/**
	 * Permet d'associer l'écouteur commun à l'option.
	 *
	 * @param _option
	 * @param _position
	 * @return int
	 */
	@Override
	protected int insertOption( OptionBase _option, int _position )
	{
		_position= super.insertOption( _option, _position );

		// Si l'interrupteur est né sélectionné, la première option insérée de
		// fait sera sélectionnée.
		if( initialValue > 0 && optionCount == 1 )
			_option.setValeur( true );

		if( checkListener != null )
			_option.getComposant().setOnCheckedChangeListener( checkListener );
		return _position;
	}

	/**
	 * Modifie la valeur par défaut de l'interrupteur.<br>
	 * À utiliser dans les traitements d'initialisation de programme.<br>
	 * <br>
	 *
	 * @param _valeur
	 *            : Entier4. 0 interrupteur de désélectionné, sinon, sélectionné
	 */
	@Override
	public void setValeurInitiale( int _valeur )
	{
		initialValue= _valeur;
		setValeur( _valeur > 0 ? true : false );
	}

	/**
	 * Modifie la valeur par défaut de l'interrupteur.<br>
	 * À utiliser dans les traitements d'initialisation de programme.<br>
	 * <br>
	 *
	 * @param _valeur
	 *            : valeur entière. 0 interrupteur de désélectionné, sinon,
	 *            sélectionné.
	 */
	@Override
	public void setValeurInitiale(final WDObjet _valeur)
	{
		initialValue= _valeur.getInt();
		setValeur( initialValue > 0 ? true : false );
	}

	/**
	 * Libère les ressources associée au champ
	 */
	@Override
	public void release()
	{
		super.release();
		checkListener= null;
	}

}
