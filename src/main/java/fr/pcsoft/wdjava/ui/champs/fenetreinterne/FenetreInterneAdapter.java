package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

final class FenetreInterneAdapter extends ListPagerAdapter {

	private static final String errorMessage = decrypt( toKeyChars( "" ) ); //$NON-NLS-1$

	final WDChampFenetreInterneFichier fichier;

	private IndexedPageItem previousPage = null;

	private IndexedPageItem currentPage = null;

	private IndexedPageItem nextPage = null;

	private EntryNavigator pageManager = new EntryNavigator( this );

	private boolean initialPageShown = false;

	FenetreInterneAdapter( WDChampFenetreInterneFichier p_champ ) {
		super( p_champ );
		fichier = p_champ;
	}

	@Override
	public void insertItem( PageItem item, int position ) {
		WDErreurManager.raiseError( MessageFormatter.formatMessage( errorMessage, new String[0] ) );
	}

	@Override
	public void setItem( int position, PageItem item ) {
		WDErreurManager.raiseError( MessageFormatter.formatMessage( errorMessage, new String[0] ) );
	}

	@Override
	public int getSize() {
		return pageManager.hasEntries() ? pageManager.getEntryCount() : 0;
	}

	@Override
	public PageItem getItem( int position ) {
		final int iPageCourante = fichier.pagerView.getCurrentItem();
		if( position == iPageCourante ) {
			return currentPage;
		}
		else if( position == iPageCourante - 1 ) {
			return previousPage;
		}
		else if( position == iPageCourante + 1 ) {
			return nextPage;
		}
		return null;
	}

	@Override
	public boolean isLoaded( int position ) {
		WDErreurManager.raiseError( MessageFormatter.formatMessage( errorMessage, new String[0] ) );
		return false;
	}

	@Override
	public void addItem( PageItem item ) {
		WDErreurManager.raiseError( MessageFormatter.formatMessage( errorMessage, new String[0] ) );
	}

	@Override
	public PageItem getCurrentItem() {
		return currentPage;
	}

	@Override
	public void clearItems() {
		if( previousPage != null ) {
			pageManager.removeEntry( previousPage );
			previousPage.release();
			previousPage = null;
		}
		if( currentPage != null ) {
			pageManager.removeEntry( currentPage );
			currentPage.release();
			currentPage = null;
		}
		if( nextPage != null ) {
			pageManager.removeEntry( nextPage );
			nextPage.release();
			nextPage = null;
		}
		if( pageManager != null ) {
			pageManager.release();
			pageManager = null;
		}
	}

	public void getFirstIndex() {
		if( nextPage != null ) {
			previousPage = currentPage;
			currentPage = nextPage;
			nextPage = null;
		}
	}

	public void previousPageReset() {
		if( previousPage != null ) {
			nextPage = fichier.adapter.currentPage;
			currentPage = fichier.adapter.previousPage;
			previousPage = null;
		}
	}

	@Override
	public void refresh() {
		nextPage = null;
		previousPage = null;
		currentPage = null;
		notifyDataSetChanged();
	}

	public void release() {
		WDErreurManager.raiseError( MessageFormatter.formatMessage( errorMessage, new String[0] ) );
	}

	/**
	 * @return the pageManager
	 */
	public final EntryNavigator getPageManager() {
		return pageManager;
	}

	final void refreshPages() {
		pageManager.reload();
		notifyDataSetChanged();
	}

	/**
	 * Callback permettant d'instancier l'objet (fenêtre interne ou tag) permettant de gérer une page de la vue
	 * stack lorsqu'elle devient visible à l'écran
	 *
	 * @param container
	 *            The containing View in which the page will be shown.
	 * @param position
	 *            The page position to be instantiated.
	 * @return Returns an Object representing the new page. This does not need to be a View, but can be some other
	 *         container of the page.
	 */
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		PageItem objet = null;
		if( position >= 0 && position < getCount() ) {
			final int iPageCourante = fichier.pagerView.getCurrentItem();
			if( iPageCourante >= 0 ) {
				if( position == iPageCourante && position == 0 && !initialPageShown ) {
					objet = currentPage;// On demande la page affichée
					// actuellement...
					initialPageShown = true;
				}
				else {
					// Ajustement de l'entrée dans le gestionnaire de page :
					if( position == iPageCourante - 1 ) {
						objet = pageManager.getNextEntry();// Ou la page
						// précédente
					}
					else if( position == iPageCourante + 1 ) {
						objet = pageManager.getPreviousEntry();// Ou la page
						// suivante...
					}
					else {
						// On ne s'occupe pas des autres pages donc on se
						// contente de couper court...
						pageManager.goToEntry( position );
						// getCurrentItem ne doit pas être null puisque la vue
						// stack ne possède que 3 pages (donc précédente,
						// courante et suivante).
						objet = currentPage;
					}

					if( objet == null ) {
						// Cas où l'adaptateur est dans un état incohérent :

						// On demande le Reset car il faut réafficher la page
						// précédemment affichée
						// et on ne peut pas le faire directement. Il faut
						// le différer sur le thread UI.
						UiThreadHelper.postToUiThread( new ResetPageRunnable( this ) );
						return null;
					}
				}

				if( objet != null ) {
					if( objet.getFenetreInterne() == null ) {
						// La fenêtre n'est pas encore créée...
						// On crée un élément factice dans la vue pour
						// mémoriser le tag...
						container.addView( new LinearLayout( ActivityProvider.getCurrentActivity() ) );
					}
					container.getChildAt( container.getChildCount() - 1 ).setTag( objet );
					if( fichier.pagerView.getCurrentItem() < 0 ) {
						// Pour le cas où il s'agit de la première page
						// créée.
						fichier.onPageAffichee( objet, false );
					}
					else if( fichier.pagerView.getCurrentItem() == position ) {
						fichier.onPageAffichee( objet, false );
					}
				}
			}
		}
		return objet;
	}

	/**
	 * Callback permettant de détruire la page si elle n'est plus visible.
	 *
	 * @param container
	 *            The containing View from which the page will be removed.
	 * @param position
	 *            The page position to be removed.
	 * @param object
	 *            The same object that was returned by instantiateItem(View, int).
	 */
	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		if( object instanceof PageItem ) {
			// On détruit l'occurrence correspondant à la page.
			PageItem item = (PageItem) object;
			WDFenetreInterne fenetreInterneCourante = item.getFenetreInterne();
			if( fenetreInterneCourante != null ) {
				// Déchargement de la fenêtre qu'on détruit :
				fichier.dechargerFenetreInterne( fenetreInterneCourante );
				item.setFenetreInterne( null );
			}
			else {
				// On supprime le tag
				View tagView = ( (ViewGroup) fichier.pagerView ).findViewWithTag( item );
				if( tagView != null ) {
					( (ViewGroup) fichier.pagerView ).removeView( tagView );
					tagView.setTag( null );
				}
			}
			if( item != null ) {
				// On enlève l'objet de la liste des pages existantes.
				pageManager.removeEntry( (IndexedPageItem) item );
				// Et on libère l'objet.
				item.release();
			}
		}
	}

	/**
	 * Compte le nombre de page que l'on a (NB : pas obligé d'avoir les pages (celles qui ont été chargées).
	 */
	@Override
	public int getCount() {
		return getSize();
	}

	/**
	 * Compare la vue passée en paramètre avec l'occurrence représentant la page.
	 *
	 * @param pView
	 *            La vue contenue par le viewpager
	 * @param pObject
	 *            L'occurrence représentant la page (d'où on à extrait la vue représentant la page).
	 * @return <ul>
	 *         <li><code>true</code> si l'occurrence passé en paramètre correspond bien (en tant que wrapper) à la vue
	 *         qui va être ou qui est affichée.</li>
	 *         <li><code>false</code> si non.</li>
	 */
	@Override
	public boolean isViewFromObject( View pView, Object pObject ) {
		return ( pObject instanceof IndexedPageItem && pView.getTag() == pObject );
	}

	/**
	 * Ajoute une page au gestionnaire de pages.
	 */
	final void loadPage( String p_strPage, String p_strLibBouton, boolean p_bAfficherPage ) {
		pageManager.addEntry( p_strPage, new String[] { p_strLibBouton, p_strLibBouton, "", "" }, "",
				p_bAfficherPage );
	}

	@Override
	public int getItemPosition( Object pObject ) {
		if( pObject instanceof PageItem ) {
			if( pObject == previousPage || pObject == currentPage || pObject == nextPage ) {
				return POSITION_UNCHANGED;
			}
		}
		return POSITION_NONE;
	}

	private static String decrypt( char[] chars ) {
		for( int i = 0, l = chars.length; i < l; i++ ) {
			switch( i % 5 ) {
				case 0:
					chars[i] ^= 82;
					break;
				case 1:
					chars[i] ^= 10;
					break;
				case 2:
					chars[i] ^= 102;
					break;
				case 3:
					chars[i] ^= 20;
					break;
				default:
					chars[i] ^= 55;
			}
		}
		return new String( chars ).intern();
	}

	private static char[] toKeyChars( String pString ) {
		char[] result = pString.toCharArray();
		if( result.length == 1 ) {
			result[0] = (char) ( 55 ^ result[0] );
		}
		return result;
	}
}
