package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Implémentation d'un dégradé linéaire.
 *
 */
public class LinearDegrade implements IWDDegrade
{
	private static final String LOG_TAG = decode( stringToChars( "" ) );

	private int[] colors;
	private float[] positions;
	private int angle = 0;
	private Shader shader = null;
	private int cx = 0;
	private int cy = 0;
	private int cw = 0;
	private int chh = 0;

	/**
	 * Constructeur de la classe.
	 * @param colors les couleurs pour le dégradé.
	 * @param angle l'orientation du gradient.
	 * @param positions les positions à utiliser pour les couleurs.
	 */
	public LinearDegrade( int[] colors , int angle , float[] positions )
	{
		this.colors = colors;
		this.positions = positions;
		this.angle = Math.min( 360 , Math.max( Math.abs( angle ) , 0 ) );
		// L'angle est arrondi au multiple de 45° le plus proche.
		int tmp = this.angle % 45;
		if( tmp > 0 )
		{
			if( tmp > 23 )
			{
				this.angle += ( 45 - tmp );
			}
			else
			{
				this.angle -= tmp;
			}
		}
	}

	/**
	 * Utilisé pour une création simple.
	 * @param colors les couleurs pour le dégradé.
	 * @param angle l'orientation du gradient.
	 */
	public LinearDegrade( int[] colors , int angle )
	{
		this( colors , angle , null );
	}

	@Override
	public Shader createShader( int x , int y , int largeur , int hauteur )
	{
		if( shader == null || cw != largeur || chh != hauteur || cx != x || cy != y )
		{
			int x0 = x;
			int y0 = y;
			int x1 = x;
			int y1 = y;
			int h = hauteur;
			int w = largeur;
			switch( angle )
			{
				case 45 :
				{
					x1 += w;
					y1 += h;
					break;
				}
				case 90 :
				{
					y1 += h;
					break;
				}
				case 135 :
				{
					x0 += w;
					y1 += h;
					break;
				}
				case 180 :
				{
					x0 += w;
					break;
				}
				case 225 :
				{
					x0 += w;
					y0 += h;
					break;
				}
				case 270 :
				{
					y0 += h;
					break;
				}
				case 315 :
				{
					y0 += h;
					x1 += w;
					break;
				}
				default :
				{
					x1 += w;
					break;
				}
			}
			shader = new LinearGradient( x0 , y0 , x1 , y1 , colors , positions , Shader.TileMode.CLAMP );
			cx = x;
			cy = y;
			cw = w;
			chh = h;
		}
		return shader;
	}

	@Override
	public final GradientDrawable toDrawable()
	{
		GradientDrawable.Orientation o = GradientDrawable.Orientation.TOP_BOTTOM;
		switch( angle )
		{
			case 45 :
			{
				o = GradientDrawable.Orientation.TL_BR;
				break;
			}
			case 90 :
			{
				o = GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			}
			case 135 :
			{
				o = GradientDrawable.Orientation.TR_BL;
				break;
			}
			case 180 :
			{
				o = GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			}
			case 225 :
			{
				o = GradientDrawable.Orientation.BR_TL;
				break;
			}
			case 270 :
			{
				o = GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			}
			case 315 :
			{
				o = GradientDrawable.Orientation.BL_TR;
				break;
			}
			default :
			{
				o = GradientDrawable.Orientation.LEFT_RIGHT;
				break;
			}
		}
		return new GradientDrawable( o , colors );
	}

	@Override
	public LinearDegrade copy()
	{
		LinearDegrade clone = null;
		try
		{
			clone = (LinearDegrade)clone();
			// On nettoie pour que la prochaine utilisation puisse recalculer le shader !
			clone.shader = null;
		}
		catch( CloneNotSupportedException e )
		{
			// Le clonage a échoué : on retourne l'instance courante.
			DebugAssertLog.logError( LOG_TAG , e );
			clone = this;
		}
		return clone;
	}

	@Override
	public void clear()
	{
		colors = null;
		positions = null;
		shader = null;
	}

	@Override
	public int getStartColor()
	{
		return ( (colors != null && colors.length > 0) ? colors[ 0 ] : 0 );

	}

	@Override
	public Shader shaderFor( int largeur , int hauteur )
	{
		return createShader( 0 , 0 , largeur , hauteur );
	}

	@Override
	public int colorAt( int pourcentage )
	{
		if( colors.length == 0 )
		{
			throw new IllegalArgumentException();
		}
		if( colors.length == 1 )
		{
			return colors[ 0 ];
		}
		// Il nous faut absolument le tableau des valeurs pour l'interpolation
		float[] t = new float[ colors.length ];
		t[ 0 ] = 0f;
		int tt = t.length - 2;
		if( tt > 0 )
		{
			for( int i = 1 ; i <= tt ; i++ )
			{
				t[ i ] = ( positions == null ) ? t[ i - 1 ] + (int)Math.ceil( 100.0 / ( tt + 1 ) ) : positions[ i - 1 ];
			}
		}
		t[ colors.length - 1 ] = 100;
		// A ce stade, on a le tableau des valeurs en flottants.
		if( pourcentage <= t[ 0 ] )
		{
			return colors[ 0 ];
		}
		if( pourcentage >= t[ t.length - 1 ] )
		{
			return colors[ t.length - 1 ];
		}
		// On cherche le premier index dont la valeur atteint le pourcentage.
		int i = 1;
		for( ; i < t.length ; i++ )
		{
			if( pourcentage <= t[ i ] )
			{
				break;
			}
		}
		if( i >= t.length )
		{
			return Color.BLACK;
		}
		// Calculer le pourcentage en valeur [0-1] du pourcentage en parcourant la progression
		// et gérer la couleur associée.
		float pourcentageProgression = ( (float)pourcentage - t[ i - 1 ] ) / ( t[ i ] - t[ i - 1 ] );
		int iColor_i = colors[ i - 1 ];
		int iColor_ii = colors[ i ];
		// Une petite interpolation alpha, red, green et blue...
		// Afin de permettre un calcul de la valeur en fonction du pourcentage trouvé (pourPrecedent et pourSuivant).
		float pourPrecedent = 1f - pourcentageProgression;
		float pourSuivant = pourcentageProgression;
		// Création de la couleur
		int mixedColor = Color.argb(
				(int)Math.floor( Color.alpha( iColor_i ) * pourPrecedent + Color.alpha( iColor_ii ) * pourSuivant )
				,
				(int)Math.floor( Color.red( iColor_i ) * pourPrecedent + Color.red( iColor_ii ) * pourSuivant )
				,
				(int)Math.floor( Color.green( iColor_i ) * pourPrecedent + Color.green( iColor_ii ) * pourSuivant )
				,
				(int)Math.floor( Color.blue( iColor_i ) * pourPrecedent + Color.blue( iColor_ii ) * pourSuivant )
		);
		return mixedColor;
	}


	private static String decode( char[] inputStringChars )
	{
		// Perform decoding
		char b1 , b2 , b3 , b4 , b5;
		for( int i = 0 , n = inputStringChars.length ; n > i ; i++ )
		{
			switch( i % 5 )
			{
				case 0 :
					b1 = ((char)117);
					inputStringChars[ i ] = (char)( inputStringChars[ i ] ^ b1 );
					break;
				case 1 :
					b2 = ((char)108);
					inputStringChars[ i ] = (char)( inputStringChars[ i ] ^ b2 );
					break;
				case 2 :
					b3 = ((char)66);
					inputStringChars[ i ] = (char)( inputStringChars[ i ] ^ b3 );
					break;
				case 3 :
					b4 = ((char)22);
					inputStringChars[ i ] = (char)( inputStringChars[ i ] ^ b4 );
					break;
				default :
					b5 = ((char)48);
					inputStringChars[ i ] = (char)( inputStringChars[ i ] ^ b5 );
			}
		}

		return ( new String( inputStringChars ) ).intern();
	}

	private static char[] stringToChars( String str )
	{
		char[] chars = str.toCharArray();
		if( chars.length == 1 )
			chars[ 0 ] = (char)( chars[ 0 ] ^ 48 );
		return chars;
	}

}
