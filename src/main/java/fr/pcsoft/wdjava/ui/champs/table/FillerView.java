/*
 * Shows the table's inline editor as an extra row. A clone of the edited control is placed between
 * a fixed image and the cancel and validate image buttons. The row is then attached near the end
 * of the table view and given focus with the keyboard. Validate comes from its button or the
 * keyboard action, and cancel from its button or the back key; each is posted to the UI thread
 * queue as a task. cellRectIndex records whether an editor view is present, so that showEditor and
 * hideEditor remove it only once.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.saisie.SaisieDateOptions;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

final class FillerView extends CellBase implements View.OnClickListener
  {
  final WDTable table;

  /**
   * Child index of the inserted editor view, or -1 when there is none.
   */
  private int           cellRectIndex = -1;

  private ImageView     buttonValider = null;

  private ImageView     buttonAnnuler = null;
  
  public void showEditor()
    {
    // Does nothing unless the table is editing and a clone of the edited control exists.
    if(!table.isEditing()) return;
    
    ChampControl champ = table.getEditor().getEditedControl();
    if ( champ != null ) champ = champ.getCloneForEdition();
    if ( champ == null ) return;
    
    // Replaces the editor view left by an earlier showEditor.
    if (this.cellRectIndex>=0) removeViewAt( this.cellRectIndex );
    View editCmp = champ.getCompPrincipal();
    boolean isEdit = editCmp instanceof EditText;
    if ( isEdit )
      {
      EditText textV = (EditText) editCmp;
      textV.setTextColor(getTextColor());
      ViewUtils.setHorizontalGravity( textV , 0 );
      if(champ instanceof SaisieDateOptions)
        {
        ViewUtils.setVerticalGravity( textV , 1);
        }
      // The done action gets an EditorActionForwarder for this row. The no-extract flag is ORed in
      // afterwards so the done action set above is kept.
      textV.setImeOptions( EditorInfo.IME_ACTION_DONE);
      textV.setOnEditorActionListener(new fr.pcsoft.wdjava.ui.champs.table.EditorActionForwarder( this ) );
      textV.setImeOptions( textV.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI );
      }
    
    editCmp.setOnKeyListener( this );
    // With weight 1 the editor takes the remaining width. Text fields fill the row height, while
    // other controls use the table's cell height.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , isEdit?LayoutParams.MATCH_PARENT:table.getCellHeight() );
    lp.weight=1;
    editCmp.setLayoutParams(lp);
    
    // Index 1 puts the editor right after the image at index 0 and before the cancel and validate
    // buttons.
    this.cellRectIndex = 1;
    addView( editCmp , this.cellRectIndex );
    
    // The row goes in before the table view's current last child; if it is already attached, it is
    // only made visible.
    super.attachAt( this.table.tableView.getChildCount()-1 );
    
    ViewUtils.requestFocusAndShowKeyboard( editCmp );
    }
  
  @Override
  public void hideEditor()
    {
    // The keyboard is hidden only when focus lies inside this row.
    if (hasFocus()) ViewUtils.hideKeyboard();
    super.hideEditor();
    // Resetting to -1 keeps a later showEditor or hideEditor from removing a child twice.
    if (this.cellRectIndex>=0)
      {
      removeViewAt( cellRectIndex);
      cellRectIndex=-1;
      }
    }

  private final static String [] RESOURCE_NAMES = new String [] 
    {
        decode( prepare( "" ) ),
        decode( prepare( "" ) ),
        decode( prepare( "" ) ),
    };
  
  FillerView( WDTable table , Context context )
    {
    super( table , context );
    this.table = table;
    
    // Children are added in order: image at index 0, cancel at 1 and validate at 2. Cancel and
    // validate shift up by one while an editor is inserted.
    ImageView imageViewPadd = new ImageView( context );
    imageViewPadd.setImageDrawable( ResourceCache.getDrawable2( RESOURCE_NAMES[1] ) );
    imageViewPadd.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
    addView( imageViewPadd , new LinearLayout.LayoutParams( /*LayoutParams.*/-2 /*WRAP_CONTENT*/ , -1/*LayoutParams.MATCH_PARENT*/ ) );

    
    buttonAnnuler = new ImageView( context );
    buttonAnnuler.setImageDrawable( ResourceCache.getDrawable2( RESOURCE_NAMES[2] ) );
    buttonAnnuler.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
    buttonAnnuler.setOnClickListener( this );
    
    buttonValider = new ImageView( context );
    buttonValider.setImageDrawable( ResourceCache.getDrawable2( RESOURCE_NAMES[0] ) );
    buttonValider.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
    buttonValider.setOnClickListener( this );
    
    // Cancel gets margins on both sides, validate only on the right.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( -2 , -1 );
    lp.leftMargin = DimensionUtils.DP_5;
    lp.rightMargin = DimensionUtils.DP_5;
    addView( buttonAnnuler , lp );

    lp = new LinearLayout.LayoutParams( -2 , -1 );
    lp.rightMargin = DimensionUtils.DP_5;
    addView( buttonValider , lp );
    }

  @Override
  public void onClick( View v )
    {
    if( v == buttonValider )
      {
      runValidate();
      }
    else if( v == buttonAnnuler )
      {
      runCancel();
      }
    }

  @Override
  protected boolean onBackPressed()
    {
    // The back key cancels the edit and is consumed.
    runCancel();
    return true;
    }
  
  @Override
  public void reset()
    {
    super.reset();
    }
  
  /** Validation de la saisie demandée par l'action « terminé » du clavier. */
  static void runEditorAction( FillerView filler )
    {
    filler.runValidate();
    }
  
  private void runValidate()
    {
    UiThreadDispatcher.postQueued(new fr.pcsoft.wdjava.ui.champs.table.TableSilentRefreshTask(this) );
    }
  
  private void runCancel()
    {
    UiThreadDispatcher.postQueued( new fr.pcsoft.wdjava.ui.champs.table.DeferredRefresh( this ) );
    }

  /**
   * Each character is XORed in place with one of five fixed values chosen by its index modulo 5,
   * and the result is interned.
   */
  private static String decode( char [] chars )
    {
    int length = chars.length;
    for (int i = 0; length > i; i++)
      {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 5 : 23 : 104 : 88 : 29));
      }
    return new String(chars).intern();
    }

  /**
   * A one-character input gets an extra XOR before decode runs on it.
   */
  private static char [] prepare( String s )
    {
    char [] chars = s.toCharArray();
    if (chars.length == 1)
      {
      chars[0] ^= 5;
      }
    return chars;
    }
  }
