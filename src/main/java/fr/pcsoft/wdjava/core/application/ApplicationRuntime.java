/*
 * Runs the lifecycle of an application built from one main project plus optionally loaded
 * secondary projects, and holds the shared state they use: open windows, named windows, listeners,
 * language, charset, command line and a lifecycle state. launch prepares the main project and
 * applies its start language; terminate releases every project and notifies listeners; setState
 * moves the AppState, which sticks once CRASHED. Lookups of windows, collections and reports try
 * the caller's current project first, then the other projects. Changes of charset, directory,
 * language, state and command line are pushed to registered ApplicationListener objects in list
 * order. Subclasses supply the platform parts such as directories, services and the startup hook.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.ExecutionInterruptedException;
import fr.pcsoft.wdjava.core.exception.ReleasedObjectException;
import fr.pcsoft.wdjava.core.service.ServiceBase;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.TransformKeyMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.encoding.CharsetNotSupportedException;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.gpw.GPWManager;
import fr.pcsoft.wdjava.telemetry.WDTelemetrie;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must implement the abstract hooks; launch and terminate call runStartupHook and
 * onTerminated at fixed points of their sequences.
 */
public abstract class ApplicationRuntime {
   
   /**
    * Message and configuration keys used by this class by index; each entry is computed once at
    * class load by decodeStrings.
    */
   private static final String[] LABELS = {
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars("")),
            decodeStrings(toKeyedChars(""))
        };
   
   /**
    * One-based position of the active language in the main project's languages array, or -1 before
    * any language is set; static, so it is shared by every instance.
    */
   private static int currentLanguageIndex = -1;
   
   
   private boolean marked = false;
   
   /**
    * Windows in the order they were added, so the last entry is the top window; initial capacity
    * is 5.
    */
   protected ArrayList<WDFenetre> openWindows = new ArrayList<WDFenetre>(5);
   
   /**
    * Depth of nested calls, raised by beginNesting and lowered by endNesting; openWindow and
    * handleFatalError act only when it is zero.
    */
   private int nestingDepth = 0;
   
   /**
    * Total windows ever added through addWindow; removeWindow does not decrease it.
    */
   protected int windowCount = 0;
   
   private int updateCount = 0;
   
   /**
    * Created lazily with capacity 16; values are weak references, so a registered window can still
    * be garbage collected.
    */
   private TransformKeyMap<WeakReference<WDFenetre>> namedWindows = null;
   
   protected WDProjet mainProject = null;
   
   /**
    * Starts as the platform default charset and is replaced by setCharset, including when
    * setLanguage switches code page.
    */
   private String charsetName = Charset.defaultCharset().name();
   
   /**
    * Created lazily by insertListener; notification order is list order, except onRelease, which
    * runs in reverse.
    */
   private List<ApplicationListener> listeners = null;
   private int idCounter = 0;
   
   private int flags = 0;
   
   private String commandLine = null;
   
   private AppState state = AppState.NOT_LAUNCHED;
   
   /**
    * Secondary projects added by loadProject, created lazily as a LinkedList; the main project is
    * never stored here.
    */
   List<WDProjet> projects = null;
   
   /**
    * Replaced by changeDirectory with the chosen directory; getRootPath and getFile read it.
    */
   protected File applicationFile = null;

   /**
    * The name is checked before it is stored, so an unsupported charset leaves charsetName
    * unchanged and no listener is notified.
    */
   public final void setCharset(String pCharset) throws CharsetNotSupportedException {
      if( !Charset.isSupported( pCharset )) {
         throw new CharsetNotSupportedException(MessageFormatter.getMessage(LABELS[5]));
      }
      
      charsetName = pCharset;
      
      if( listeners != null ) {
         for ( ApplicationListener listener : listeners ) {
            listener.onCharsetChanged( pCharset );
         }
      }
   }
   
   /**
    * Searches the calling context's current project first, then every project the iterator yields,
    * skipping the one already tried; the first non-null window wins, and the result is null when
    * no project has it.
    */
   public final WDFenetre findWindow(String pWindow,
                                         boolean pIsLabel) {
      WDFenetre fnt = null;
      
      WDProjet projetSaveEnv = WDAppelContexte.getContexte().getCurrentProject();
      
      if( projetSaveEnv != null ) {
         fnt = projetSaveEnv.getFenetre( pWindow,
                                         pIsLabel );
         if( fnt != null )
         {
            return fnt;
         }
      }
      
      Iterator<WDProjet> iterator = projectIterator();
      while ( iterator.hasNext() ) {
         WDProjet projet = iterator.next();
         if( projet == projetSaveEnv )
         {
            continue;
         }
         
         fnt = projet.getFenetre( pWindow,
                                  pIsLabel );
         if( fnt != null )
         {
            return fnt;
         }
      }
      
      return null;
   }
   
   /**
    * Compares exact runtime classes, so a subclass of pClasse does not match; only projects added
    * by loadProject are searched.
    */
   @SuppressWarnings("unchecked")
   public WDProjet getProjectByClass(Class<? extends WDProjet> pClasse) {
      if( projects != null ) {
         for ( WDProjet projet : projects ) {
            if( projet.getClass() == pClasse ) {
               return projet;
            }
         }
      }
      
      return null;
   }
   
   /**
    * Walks parent links from applicationFile up to the topmost ancestor, whose path is the file
    * system root of that file.
    */
   @SuppressWarnings("unused")
   public final String getRootPath() {
      
      String pathResult = null;
      
      // applicationFile must be set before this call, for example by changeDirectory.
      File parent = applicationFile.getParentFile();
      
      File previous = applicationFile;
      while ( parent != null ) {
         previous = parent;
         parent = parent.getParentFile();
      }
      
      pathResult = previous.getPath();
      
      if( pathResult.endsWith( LABELS[4] )) {
         pathResult = pathResult.substring( 0,
                                            pathResult.lastIndexOf( "" ) + 1 );
      }
      
      return pathResult;
   }
   
   public final void setCrashed() {
      setState( AppState.CRASHED );
   }
   
   /**
    * Does nothing and returns false unless a main project exists and the state is not yet past
    * STARTING; the state itself is not changed here.
    */
   public boolean launch() {
      if( mainProject != null && !isStarted() ) {
         WDProjet projet = getMainProject();
         
         // Resources are declared before the language is chosen, because setLanguage reloads
         // project resources.
         projet.declarerRessources();
         
         int langueUtilise;
         
         // The start language is either the device locale's code or the project default;
         // setLanguage is called with fallback on, so a missing language may be replaced by a
         // related code.
         if( projet.isUseSystemLanguageOnStartup() ) {
            langueUtilise = LanguageUtils.getLanguageCode( Locale.getDefault() );
         }
         else {
            langueUtilise = projet.getDefaultLanguage();
         }
         
         setLanguage( langueUtilise,
                      true );
         
         if( ConfigProperties.getBoolean( AppOption.TLM,
                                          LABELS[6],
                                          false )) {
            WDTelemetrie.getInstance().start( null );
         }
         
         boolean besoinContentProvider = GPWManager.isGPWEnabled() && GPWManager.isGPWOptional();
         
         // The startup hook runs only when both GPW checks hold and no startup is already pending;
         // a false result aborts the launch before initialize.
         if( besoinContentProvider && !isStartupPending() ) {
            if( !runStartupHook() ) {
               return false;
            }
         }
         
         // An interrupted initialization reports failure instead of propagating.
         try {
            projet.initialize();
            
            return true;
            
         } catch (ExecutionInterruptedException e) {
            return false;
         }
      }
      
      return false;
   }
   
   /**
    * Synchronized so concurrent calls cannot interleave the check and the replacement of
    * applicationFile.
    */
   public final synchronized String changeDirectory(String pDirectory) throws SizedEntry {
      
      File savedDefaultLocaleApp = applicationFile;
      
      File repertoire = FileManager.toFile( pDirectory );
      
      // A missing path or a plain file is rejected with SizedEntry before any state changes.
      if( !repertoire.exists() || !repertoire.isDirectory() ) {
         throw new SizedEntry(MessageFormatter.getMessage(LABELS[1]));
      }
      
      String cheminAbsolu = repertoire.getAbsolutePath();
      applicationFile = repertoire;
      
      // Listeners hear only of a real change: not on the first call, when no previous file
      // existed, and not when the new pathname compares equal to the old one.
      if( savedDefaultLocaleApp != null ) {
         if( applicationFile.compareTo( savedDefaultLocaleApp ) != 0 ) {
            if( listeners != null ) {
               for ( ApplicationListener listener : listeners ) {
                  listener.onDirectoryChanged( cheminAbsolu );
               }
            }
         }
      }
      
      return cheminAbsolu;
   }
   
   /**
    * For the main project this is currentLanguageIndex; for a secondary current project it is a
    * one-based index into that project's own languages.
    */
   public final int getCurrentLanguageIndex() {
      
      if( projects != null && !projects.isEmpty() ) {
         WDProjet courant = WDAppelContexte.getContexte().getCurrentProject();
         if( courant != getMainProject() ) {
            
            int langueProjetPrincipal = getCurrentLanguage();
            
            int langueSecondaire = courant.getDefaultLanguage();
            
            int[] languages = courant.languages;
            int idx = languages.length;
            int indexSecondaire = 1;
            // The main project's current language wins at once; otherwise the last position
            // holding the project's default language is kept, and 1 is kept if neither appears.
            // Example: languages {5,3,7}, default 3, main language 7 gives 3; with main language 9
            // it gives 2.
            for ( int i = 1; i <= idx; i++ ) {
               int l = languages[i - 1];
               if( l == langueProjetPrincipal ) {
                  indexSecondaire = i;
                  break;
               }
               if( l == langueSecondaire ) {
                  indexSecondaire = i;
               }
            }
            
            return indexSecondaire;
         }
      }
      
      return currentLanguageIndex;
   }
   
   /**
    * Loading the same class twice returns true without creating a second instance.
    */
   public final boolean loadProject(Class<? extends WDProjet> p_gestionClasse) {
      DebugAssertLog.assertNotSame( p_gestionClasse,
                                    mainProject,
                                    LABELS[8] );
      try {
         if( this.projects != null ) {
            for ( WDProjet projet : projects ) {
               if( projet.getClass() == p_gestionClasse ) {
                  return true;
               }
            }
         }
         else {
            this.projects = new LinkedList<WDProjet>();
         }
         
         // The new project is declared and initialized before it is added, so a project whose
         // setup throws is never listed; any exception is logged and reported as false.
         WDProjet projet = p_gestionClasse.newInstance();
         
         projet.declarerRessources();
         projet.initialize();
         
         this.projects.add( projet );
         
         return true;
      } catch (Exception e) {
         DebugAssertLog.assertLog( LABELS[7],
                                   e );
         
         return false;
      }
      
   }
   
   /**
    * Walks from the newest window to the oldest, which keeps earlier indices valid if closing
    * removes entries from openWindows; a window already released is skipped silently.
    */
   public final void closeWindowsExcept(boolean pForceClosure,
                                        WDFenetre pWindowNotClosed) {
      int s = openWindows.size();
      for ( int i = s; i > 0; i-- ) {
         WDFenetre fenetre = openWindows.get( i - 1 );
         if( fenetre != null && fenetre.estOuverte() && fenetre != pWindowNotClosed ) {
            try {
               fenetre.ferme();
            } catch (ReleasedObjectException fenetreDetruite) {
            }
         }
      }
   }
   
   public final void notifyLanguageChanged(int pCodeLangue) {
      if( listeners != null ) {
         for ( ApplicationListener listener : listeners ) {
            listener.onLanguageChanged( pCodeLangue );
         }
      }
   }
   
   public final void notifyStateChanged() {
      if( listeners != null ) {
         for ( ApplicationListener listener : listeners ) {
            listener.onStateChanged();
         }
      }
   }
   
   public final WDProjet getMainProject() {
      return mainProject;
   }
   
   /**
    * Fails with IllegalStateException when a main project already exists; an instantiation error
    * is logged and returns false, leaving mainProject null.
    */
   protected boolean createMainProject(Class<? extends WDProjet> pClasseRattachee) {
      try {
         if( mainProject != null ) {
            throw new IllegalStateException(LABELS[13]);
         }
      } catch (Exception e1) {
         throw e1;
      }
      
      try {
         mainProject = pClasseRattachee.newInstance();
         return true;
      } catch (Exception e) {
         DebugAssertLog.assertLog( LABELS[14],
                                   e );
      }
      
      return false;
   }
   
   /**
    * A null name means the main project's first window; a non-empty name is opened non-modally,
    * and any error goes to the error manager rather than to the caller.
    */
   public final void openWindow(String _sNomFenetre,
                                WDObjet... _paFin) {
      try {
         if( _sNomFenetre == null ) {
            _sNomFenetre = mainProject.getNomPremiereFenetre();
         }
         if( !StringUtils.isNullOrEmpty( _sNomFenetre ) ) {
            mainProject.ouvre( WindowMode.NON_MODALE,
                               _sNomFenetre,
                               _paFin );
            
            return;
         }
      } catch (Throwable e) {
         WDErreurManager.handleError( e );
         
         return;
      }
      
      // No window to open: terminate the application unless a nested call is running
      try {
         if( getNestingDepth() == 0 && isRunning() ) {
            terminate( true );
         }
      } catch (Throwable e) {
         WDErreurManager.handleError( e );
      }
   }
   
   /**
    * Relies on AppState declaration order: any state after NOT_LAUNCHED counts as launched.
    */
   public final boolean isLaunched() {
      return state.compareTo( AppState.NOT_LAUNCHED ) > 0;
   }
   
   /**
    * A second registration under the same key replaces the first.
    */
   public void registerNamedWindow(String p_sNom,
                                   WDFenetre p_fntNommee) {
      if( namedWindows == null ) {
         namedWindows = new TransformKeyMap<WeakReference<WDFenetre>>( 16 );
      }
      namedWindows.put( p_sNom,
                        new WeakReference<WDFenetre>( p_fntNommee ) );
   }
   
   /**
    * Synchronized because it updates the static index and may change the charset; it returns early
    * when the main project is missing.
    */
   public synchronized void setLanguage(int natureLangue,
                                        boolean pFallback) {
      
      WDProjet projet = getMainProject();
      DebugAssertLog.assertNull( projet,
                                 LABELS[11] );
      if( projet == null )
      {
         return;
      }
      
      int languageIndex = -1;
      int idx = projet.languages.length;
      // Languages are matched by one-based position; the same position is reused below for
      // ansiCodePages.
      for ( int i = 1; i <= idx; ++i ) {
         if( projet.languages[i - 1] == natureLangue ) {
            languageIndex = i;
            break;
         }
      }
      
      if( languageIndex != -1 ) {
         // Reselecting the active language returns here, so charset and resources are not
         // reloaded.
         if( currentLanguageIndex == languageIndex )
         {
            return;
         }
         
         currentLanguageIndex = languageIndex;
         
         // Outside ANSI mode the charset follows the code page listed for the new language; a
         // charset the platform lacks is logged and the old charset kept.
         if( !projet.isModeAnsi() ) {
            int codeAnsi = projet.ansiCodePages[languageIndex - 1];
            try {
               setCharset( LanguageUtils.getCharsetName( codeAnsi ) );
            } catch (CharsetNotSupportedException e) {
               DebugAssertLog.assertLog( LABELS[10],
                                         e );
            }
         }
         
         MessageFormatter.loadProjectResources();
      }
      else {
         // Language missing from the project: try a related language code first
         int subLanguage;
         // Maps several codes to one related code: 2, 4, 10 and 30 go to 3, 3 goes to 2, 9 to 5,
         // 15 to 14, 22 to 23 and 45 to 7; others map to themselves.
         switch ( natureLangue ) {
            case 2:
            case 4:
            case 10:
            case 30:
               subLanguage = 3;
               break;
            case 3:
               subLanguage = 2;
               break;
            case 9:
               subLanguage = 5;
               break;
            case 15:
               subLanguage = 14;
               break;
            case 22:
               subLanguage = 23;
               break;
            case 45:
               subLanguage = 7;
               break;
            default:
               subLanguage = natureLangue;
               break;
         }
         // The related code is tried once with fallback off. Example: 4 is absent, so 3 is tried;
         // if 3 is also absent, that call switches to the default language and applies the locale
         // for 3.
         if( subLanguage != natureLangue && pFallback ) {
            setLanguage( subLanguage,
                         false );
         }
         else {
            setLanguage( projet.getDefaultLanguage(),
                         pFallback );
            // The project default drives the resources, but the message locale still follows the
            // requested code when it differs from the current one.
            if( !MessageFormatter.localeForType( natureLangue ).equals( MessageFormatter.getCurrentLocale() ) ) {
               MessageFormatter.applyLocale( natureLangue );
            }
         }
      }
   }
   
   /**
    * Steps run in order: optional term of the main project, state TERMINATING, context
    * notification, on Android closing all windows, releasing projects, then onTerminated.
    */
   public void terminate(boolean fermerProjet) {
      if( fermerProjet && mainProject != null ) {
         mainProject.term();
      }
      
      // Has no effect when the application has crashed, because setState keeps CRASHED.
      setState( AppState.TERMINATING );
      
      WDContexte contexte = WDAppelContexte.getContexte();
      contexte.onApplicationTerminating();
      
      if( DeviceUtils.getPlatform() == Platform.ANDROID ) {
         closeWindowsExcept( false,
                             null );
      }
      
      // A release failure is logged and does not stop onTerminated from running.
      try {
         
         if( mainProject != null ) {
            mainProject.release();
         }
         
         releaseProjects();
      } catch (Exception t2) {
         DebugAssertLog.assertLog( LABELS[9],
                                   t2 );
      }
      
      onTerminated();
   }
   
   /**
    * True only for states declared after STARTING.
    */
   public final boolean isStarted() {
      return state.compareTo( AppState.STARTING ) > 0;
   }
   
   public void addWindow(WDFenetre pFenetre) {
      
      windowCount++;
      
      openWindows.add( pFenetre );
   }
   
   public final void addListener(ApplicationListener applicationListener) {
      insertListener( listeners != null ? listeners.size() : 0,
                      applicationListener );
   }
   
   /**
    * The position is clamped into range: with two listeners, 5 becomes 2, appending, and -3
    * becomes 0.
    */
   public final void insertListener(int position,
                                    ApplicationListener pApplicationListener) {
      if( listeners == null ) {
         listeners = new ArrayList<ApplicationListener>();
      }
      
      if( position < 0 ) {
         position = 0;
      }
      
      if( position > listeners.size() ) {
         position = listeners.size();
      }
      
      listeners.add( position,
                     pApplicationListener );
   }
   
   /**
    * Once CRASHED, every later transition is ignored, so terminate cannot replace the crashed
    * state.
    */
   protected final void setState(AppState pNouvelEtat) {
      DebugAssertLog.assertNotSame( state,
                                    pNouvelEtat,
                                    LABELS[2] );
      
      if( isCrashed() )
      {
         return;
      }
      
      state = pNouvelEtat;
   }
   
   public int getFlags() {
      return flags;
   }
   
   public final boolean containsWindow(WDFenetre pFenetreATester) {
      return openWindows != null && openWindows.indexOf( pFenetreATester ) >= 0;
   }
   
   /**
    * Same search order as findWindow: the current project first, then the other projects.
    */
   public final WDCollProc findCollection(String pCollection) {
      WDCollProc col = null;
      
      WDProjet projetSaveEnv = WDAppelContexte.getContexte().getCurrentProject();
      
      if( projetSaveEnv != null ) {
         col = projetSaveEnv.getCollectionByName( pCollection );
         if( col != null )
         {
            return col;
         }
      }
      
      Iterator<WDProjet> iterator = projectIterator();
      while ( iterator.hasNext() ) {
         WDProjet projet = iterator.next();
         if( projet == projetSaveEnv )
         {
            continue;
         }
         
         col = projet.getCollectionByName( pCollection );
         if( col != null )
         {
            return col;
         }
      }
      
      return null;
   }
   
   /**
    * Releases the secondary projects, clears all contexts of the default manager, then calls
    * onRelease on listeners from last added to first.
    */
   private void releaseProjects() {
      
      if( projects != null ) {
         for ( WDProjet projet : projects ) {
            projet.release();
         }
      }
      
      ContexteGestionnaire.getDefaut().viderTout();
      
      if( listeners != null ) {
         int idx = listeners.size() - 1;
         for ( int i = idx; i >= 0; i-- ) {
            listeners.get( i ).onRelease();
         }
         
      }
   }
   
   public void unregisterNamedWindow(String pNom) {
      if( namedWindows != null ) {
         namedWindows.remove( pNom );
      }
   }
   
   /**
    * May return null even when hasNamedWindow is true, because the window behind the weak
    * reference can already have been collected.
    */
   public WDFenetre getNamedWindow(String nomTache) {
      if( namedWindows != null ) {
         WeakReference<WDFenetre> ref = namedWindows.get( nomTache );
         if( ref != null ) {
            return ref.get();
         }
      }
      return null;
   }
   
   public boolean hasNamedWindow(String pNom) {
      if( namedWindows != null ) {
         return namedWindows.containsKey( pNom );
      }
      return false;
   }
   
   public final String getCharsetName() {
      return charsetName;
   }
   
   public final boolean isAppFeatureEnabled() {
      return ConfigProperties.getBoolean( AppOption.APP,
                                          LABELS[0],
                                          false );
   }
   
   /**
    * An index outside 1..languages.length, such as the initial -1, falls back to the main
    * project's first language.
    */
   public synchronized int getCurrentLanguage() {
      if( currentLanguageIndex > 0 && currentLanguageIndex <= mainProject.languages.length ) {
         return mainProject.languages[currentLanguageIndex - 1];
      }
      
      return mainProject.languages[0];
   }
   
   public final int getUpdateCount() {
      return updateCount;
   }
   
   public void incrementUpdateCount() {
      updateCount++;
   }
   
   /**
    * Removes by identity or equality through List.remove, asserting that the window was present.
    */
   public void removeWindow(WDFenetre pFenetre) {
      DebugAssertLog.assertNotNull( openWindows.remove( pFenetre ),
                                    LABELS[12] );
   }
   
   public void beginNesting() {
      nestingDepth++;
   }
   
   public final void endNesting() {
      nestingDepth--;
   }
   
   public final void setCommandLine(String pLigneCommande) {
      commandLine = pLigneCommande;
      
      if( listeners != null ) {
         for ( ApplicationListener listener : listeners ) {
            listener.onCommandLineChanged( commandLine );
         }
      }
   }
   
   /**
    * Returns the stored line once; a second call returns null until setCommandLine is called
    * again.
    */
   public final String takeCommandLine() {
      String ligneCommande = commandLine;
      clearCommandLine();
      return ligneCommande;
   }
   
   public final Iterator<WDProjet> projectIterator() {
      return new ProjectIterator( this );
   }
   
   public void setFlags(int pFlags) {
      flags = pFlags;
   }
   
   /**
    * Ignored during nested calls, before start, or while a service is running; otherwise a given
    * exception is rethrown, and with none the application terminates.
    */
   public final void handleFatalError(WDException pException) {
      if( getNestingDepth() != 0 || !isStarted() ) {
         return;
      }
      
      ServiceBase service = getService( false );
      if( service != null && service.isRunning() ) {
         return;
      }
      
      if( pException != null ) {
         throw pException;
      }
      
      terminate( true );
   }
   
   public final Iterator<WDFenetre> getWindowIterator() {
      if( openWindows == null ) {
         return null;
      }
      return openWindows.iterator();
   }
   
   /**
    * Same search order as findWindow for reports.
    */
   public final IWDEtat findEtat(String pEtat) {
      WDProjet projetSaveEnv = WDAppelContexte.getContexte().getCurrentProject();
      
      if( projetSaveEnv != null ) {
         IWDEtat etat = projetSaveEnv.findEtat( pEtat );
         if( etat != null )
         {
            return etat;
         }
      }
      
      Iterator<WDProjet> iterator = projectIterator();
      while ( iterator.hasNext() ) {
         WDProjet projet = iterator.next();
         if( projet == projetSaveEnv )
         {
            continue;
         }
         
         IWDEtat etat = projet.findEtat( pEtat );
         if( etat != null )
         {
            return etat;
         }
      }
      
      return null;
   }
   
   public final int getWindowCount() {
      return windowCount;
   }
   
   /**
    * Synchronized pre-increment, so ids start at 1 and are unique per instance.
    */
   public synchronized int nextId() {
      return ++idCounter;
   }
   
   /**
    * True from launch until the state reaches TERMINATING or any later state in declaration order.
    */
   public final boolean isRunning() {
      return state != AppState.NOT_LAUNCHED && state.compareTo( AppState.TERMINATING ) < 0;
   }
   
   public final WDFenetre getTopWindow() {
      return openWindows.size() > 0 ? openWindows.get( openWindows.size() - 1 ) : null;
   }
   
   public final void removeListener(ApplicationListener pApplicationListener) {
      if( listeners != null ) {
         listeners.remove( pApplicationListener );
      }
   }
   
   public final void clearCommandLine() {
      commandLine = null;
   }
   
   public final File getFile() {
      return applicationFile;
   }
   
   public final boolean isAppOptionEnabled() {
      return ConfigProperties.getBoolean( AppOption.APP,
                                          LABELS[3],
                                          false );
   }
   
   public final void mark() {
      this.marked = true;
   }
   
   public final boolean isMarked() {
      return marked;
   }
   
   public final boolean isTerminatingOrCrashed() {
      return state == AppState.CRASHED || state == AppState.TERMINATING;
   }
   
   public boolean isInBackground() {
      return state == AppState.BACKGROUND;
   }
   
   public final boolean isCrashed() {
      return state == AppState.CRASHED;
   }
   
   public int getNestingDepth() {
      return nestingDepth;
   }
   
   protected abstract boolean runStartupHook();
   
   public abstract boolean isStartupPending();
   
   public abstract boolean isServiceMode();
   
   public abstract ServiceBase getService(boolean pCreerService);
   
   public abstract boolean isConsoleMode();
   
   public abstract File getHomeDirectory();
   
   public abstract String getVersionString();
   
   public abstract String getAppName();
   
   protected abstract void onTerminated();
   
   public abstract File getDataDirectory();
   
   public abstract String getProjectName();
   
   /**
    * Transforms the array in place: each character is XORed with one of five fixed values chosen
    * by its position modulo 5, and the result is interned.
    */
   private static String decodeStrings(char[] code) {
      final int codeLen = code.length;
      for ( int i = 0; codeLen > i; i++ ) {
         char c = code[i];
         int clef;
         switch (i % 5) {
            case 0:
               clef = 112;
               break;
            case 1:
               clef = 39;
               break;
            case 2:
               clef = 76;
               break;
            case 3:
               clef = 108;
               break;
            default:
               clef = 21;
               break;
         }
         code[i] = (char)(c ^ clef);
      }
      return new String( code ).intern();
   }
   
   /**
    * A one-character input is XORed with 21 before decodeStrings runs; longer inputs pass through
    * unchanged.
    */
   private static char[] toKeyedChars(String pChaine) {
      char[] chars = pChaine.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 21;
      }
      return chars;
   }
}
