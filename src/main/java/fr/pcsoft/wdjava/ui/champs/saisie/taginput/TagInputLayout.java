/*
 * Lays out tag views and one text field in a flow, and turns keys typed in the field into tag
 * selection, splitting and deletion. A TagManager holds the tag list and, once setTagList
 * registers this view as its host, calls back addTag, removeTag and detachTag so the matching
 * TagView children are created, removed or rebound. dispatchKeyEvent hands each key-down to
 * handleKey, which moves the selection through the children or posts tasks to the UI thread
 * dispatcher that split or delete tags. selectedTag is shared by the key, touch and drawing paths,
 * and clearing it shows the field's caret again.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.FlowLayout;
import fr.pcsoft.wdjava.ui.champs.FlowLayoutParams;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class TagInputLayout extends FlowLayout implements TagHost
{
	
	/**
	 * Set by setTagList; handleKey, selectTagAt and addTag read it without a null check, so it
	 * must be set before keys or tag inserts arrive.
	 */
	TagManager tagList;
	EditText   editText;
	TagListener tagListener = null;
	/**
	 * The one highlighted tag, or null while the caret is in the text field; it is always compared
	 * by identity.
	 */
	TagItem selectedTag = null;
	/**
	 * Key code of the last key-down consumed by handleKey, kept so that its matching key-up is
	 * swallowed too; 0 means none is pending.
	 */
	private int pendingKeyCode = 0;
	/**
	 * Characters that end a tag the way Enter does; null or empty turns this off, and also turns
	 * off the separator check in setText.
	 */
	private String separators = null;
	boolean readOnly = false;
	int selectedIndex=-1;
	int tagColor=-16777215;
	String placeholder = null;
	/** Image du bouton de suppression des jetons (chemin) ; null : l'image par défaut. */
	String closeIconPath = null;
	private Border borderPainter = null; 
	Border overlayPainter = null; 
	
	/**
	 * Two interned strings built at class load by decodeChars: the first is a text that setText
	 * refuses, and the second is looked up as an animation resource by animateTag.
	 */
	private static final String[] encodedStrings = {decodeChars(toCharBuffer("")),
													decodeChars(toCharBuffer(""))
													};
	
	/**
	 * The field is added as the first child, with expand set and a minimum width, and tags are
	 * later inserted at their list index. Tag i therefore sits at child i and the field stays
	 * last, as long as tags only arrive through TagManager. The field's own background and padding
	 * are removed, and its states are merged into this layout.
	 */
	public TagInputLayout(Context context,EditText pEditText)
	{
		super( context );
		
		editText = pEditText;
		FlowLayoutParams layoutparams = new FlowLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		layoutparams.expand = true;

		layoutparams.minWidth = DimensionUtils.toPixelsInt(100.0f, 2);
		addView( editText, layoutparams );
	
		setItemSpacing( DimensionUtils.DP_5 );
		editText.setBackgroundDrawable( null );
		editText.setPadding( 0, 0, 0, 0 );
		setDescendantFocusability( ViewGroup.FOCUS_AFTER_DESCENDANTS );	
		setFocusableInTouchMode(true);
		
		editText.setOnFocusChangeListener( new EditTextFocusListener( this ) );
		setAddStatesFromChildren(true);	
		setClickable(true);
	}
	
	@Override
	public void setEnabledState( boolean pEtat )
	{
		try
		{
			super.setEnabledState( pEtat );
		}
		catch( IllegalArgumentException e )
		{
			throw e;
		}
		applyEnabledState( pEtat?1:0 );		
	}
	
	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		// A press inside the field's bounds drops any tag selection so typing resumes there; the
		// event still goes on to the normal intercept logic.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int x=(int)ev.getX();
			int y=(int)ev.getY();
			if (editText.getLeft()<=x && editText.getTop()<=y && editText.getRight()>=x && editText.getBottom()>=y)
				clearSelection();
		}
		return super.onInterceptTouchEvent( ev );
	}
	
	/**
	 * Linear scan of the children, matching the bound TagItem by identity; returns null when no
	 * child shows that tag.
	 */
	public final TagView findTagView(TagItem tag) 
	{
		int count = getChildCount();
		for (int n = 0; n < count; n++)  {
			View view = getChildAt(n);
			if ((view instanceof TagView) && (((TagView)view).getTagItem() == tag))
				return (TagView)view;
		}
		return null;
	}

	@Override
	public boolean addTag(TagItem pTag,int pIndex)
	{
		// The listener may veto the display; returning false here makes TagManager.insertTag throw
		// instead of storing the tag.
		if( tagListener != null )
		{
			if( !tagListener.onTagPreDisplay(pTag) )
				return false;
		}

		final TagView tagview = new TagView(this, getContext(),pTag);
		addView( tagview,pIndex );
		
		if( tagListener != null )
			tagListener.onTagPostDisplay( pTag );
	
		// TagManager calls this before adding the tag to its list, and the index is clamped to the
		// count, so pIndex >= count means the tag is last. Only a typed tag that is last in a
		// single-line layout is scrolled into view, and the scroll is posted so it runs after
		// layout.
		if( pTag.isUserInput() && isSingleLine() && pIndex >= tagList.getTagCount() )
			UiThreadDispatcher.getMainHandler().post(new ScrollToTagTask(this, tagview));

		return true;

	}

	public final void selectTag( TagItem pTag )
	{
		// Selecting the tag that is already selected does nothing. Otherwise the old and new views
		// are both invalidated so each redraws with its new state, and the caret is hidden while a
		// tag is selected.
		if( pTag != null && !isTagSelected( pTag ) )
		{
			if( selectedTag != null )
				invalidateTag(selectedTag );

			selectedTag = pTag;
			editText.setCursorVisible( false );

			invalidateTag( selectedTag );
			
			if( tagListener != null )
				tagListener.onTagSelected( findTagView( pTag ) );
		}
	}

	/**
	 * Registering as host also points every tag already in the manager at this view; a relayout is
	 * requested only if this view has been laid out before.
	 */
	public final void setTagList(TagManager pTagList)
	{
		tagList = pTagList;
		tagList.setListener(this);
		
		if (ViewCompat.isLaidOut(this))
			requestLayout();
	}

	/**
	 * Walks the children after the selected tag's view and skips any that are not tags, such as
	 * the field. Returns false if nothing is selected, its view is gone, or no tag follows.
	 */
	public final boolean selectNextTag()
	{
		if( selectedTag != null )
		{
			TagView tagview = findTagView(selectedTag);
			
			if( tagview != null )
			{
				int index = indexOfChild( tagview );
				
				while( index < getChildCount() - 1 )
				{
					index++;
					View view = getChildAt( index );
					if( view instanceof TagView )
					{
						selectTag( ((TagView)view).getTagItem() );
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Returns true when the key is consumed here, and dispatchKeyEvent then swallows the matching
	 * key-up. Changes to the tag list are posted as tasks, not done inline.
	 */
	public final boolean handleKey( int pKeyCode, int pUnicodeChar )
	{
		switch( pKeyCode )
		{
			// Right past the last tag leaves tag mode and puts the caret at the start of the
			// field; Right with no selection is left to the field.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
	
				if (getSelectedTag()!=null)
				{
					if (selectNextTag())
						return true;
					clearSelection();
					editText.setSelection(0);
					return true;
				}
				return false;				
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if( getSelectedTag() != null )
				{
					return selectPreviousTag();					
				}
				
				if( editText.getSelectionStart() != editText.getSelectionEnd() )
					return false;

				// With the caret collapsed at the start of the field, Left selects the last tag.
				// For an empty list getTag returns null and selectTag ignores it, but the key is
				// still consumed.
				if( editText.getSelectionStart() == 0 )
				{
					selectTag( tagList.getTag( tagList.getTagCount() - 1 ) );
					return true;
				}
				return false;
			}

			case KeyEvent.KEYCODE_TAB:
				return false;

			default:
			{
				// While a tag is selected, any other key is swallowed so that it never reaches the
				// field.
				if( selectedTag != null )
					return true;
				
				// A typed character found in separators falls through into the Enter case below;
				// the separator itself is consumed and never inserted.
				if( StringUtils.isEmpty( separators ) || pUnicodeChar == 0 || separators.indexOf(pUnicodeChar)<0)
					return false;
				// un séparateur valide la saisie comme la touche Entrée
			}
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
			{
				// Enter is left to an autocomplete popup that has a highlighted row, so that row
				// gets picked; a separator key never takes this exit.
				boolean isAutoComplete = editText instanceof AutoCompleteTextView;
				// si on est dans le cas d'un saisie enrichie on redonne la priorité au keyevent
				if( pKeyCode == KeyEvent.KEYCODE_ENTER && isAutoComplete && ((AutoCompleteTextView)editText).isPopupShowing() && ((AutoCompleteTextView)editText).getListSelection()!=-1)
					return false;
				// Text before the caret becomes a new tag and text after it goes to SplitTagTask,
				// for example "abcdef" with the caret at 3 gives tag "abc" and remainder "def". An
				// empty field or a caret at 0 posts nothing, yet the key is still consumed.
				String str = editText.getText().toString();
				int index = editText.getSelectionEnd();
				String txt = "";
				if( str.length() > 0 && index > 0 )
				{
					if( index < str.length() )
					{
						String head = str.substring( 0, index );
						txt = str.substring( index );
						str = head;
					}
									
					TagItem tag = new TagItem( str, true );
					UiThreadDispatcher.postQueued(new SplitTagTask(this, tag, txt) );
				}
				return true;				
			}
			case KeyEvent.KEYCODE_DEL:
			{
				if (tagList.getTagCount()==0)
					return false;
				// With a tag selected, that tag is the target with forward true; with the caret
				// collapsed at 0, the last tag is the target with forward false; otherwise the key
				// goes to the field. The task is posted only when readOnly is set, but a targeted
				// key is consumed either way.
				TagItem tag = getSelectedTag();
				boolean forward;
				if (tag!=null)
					forward = true;
				else if (editText.getSelectionStart()==editText.getSelectionEnd() && editText.getSelectionStart()==0) {
					forward = false;
					tag = tagList.getTag(tagList.getTagCount() - 1);
				}
				else {
					tag = null;
					forward = false;
				}
				if (tag!=null && readOnly)
					UiThreadDispatcher.postQueued(new BackspaceTagTask(this, tag, forward) );
				return tag!=null;
			}
			
			case KeyEvent.KEYCODE_FORWARD_DEL:
			{
				// Acts only on a selected tag, posting DeleteTagTask when readOnly is set; with no
				// selection the key goes to the field.
				TagItem tag = getSelectedTag();
				if( tag != null )
				{
					if( readOnly )
					{
						UiThreadDispatcher.postQueued(new DeleteTagTask(this, tag) );
					}
					return true;
				}
				return false;
			}
		
			case KeyEvent.KEYCODE_ESCAPE:
			{
				clearSelection();
				return true;
			}
		}
	}

	@Override
	public void removeTag(TagItem pTag)
	{
		// TagManager calls this after the item has left its list; the view is removed, the
		// selection is dropped if it pointed at this tag, and only then is the listener told.
		final TagView tagview = findTagView( pTag );
		if( tagview != null )
			removeView( tagview );

		if (selectedTag==pTag)
			clearSelection();

		if (tagListener!=null)
			tagListener.onTagRemoved( pTag);
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		// The border is painted only when no background drawable is set, and before this view's
		// own drawing, so the content appears over it.
		Drawable background = getBackground();
		if( background == null && borderPainter != null )
			borderPainter.drawViewTo( canvas, this, null );
		super.onDraw( canvas );
	}

	public final boolean selectPreviousTag()
	{
		if( selectedTag != null )
		{
			TagView tagview = findTagView( selectedTag );
			if( tagview != null )
			{
				// Mirror of selectNextTag, walking back toward child 0 and skipping any child that
				// is not a tag.
				int index = indexOfChild( tagview );
				while( index > 0 )
				{
					index--;
					View view = getChildAt( index );
					if( view instanceof TagView )
					{
						selectTag( ((TagView)view).getTagItem() );
						return true;
					}
				}
			}
		}
		return false;
	}


	public final void setOverlayPainter( Border pOverlayPainter )
	{
		overlayPainter = pOverlayPainter;
	}

    public final void clearSelection()
    {
		if( selectedTag != null )
			invalidateTag( selectedTag );
		
        selectedTag = null;
        // The caret comes back only if the field is clickable, so a field that is not clickable
        // keeps its caret hidden.
        if( editText.isClickable() )
	        editText.setCursorVisible( true );
    }

	public final void setText(String pText)
	{
		// Non-empty text is refused with IllegalArgumentException if it contains the first encoded
		// string or any separator character. For example, with separators ",;" the scan of "a,b"
		// stops at 1, which is less than 3, so it throws; null or empty text skips both checks.
		if (!StringUtils.isEmpty( pText )) 
		{
			boolean isToken = pText.contains( encodedStrings[0] );
			int length;
			if (!isToken && !StringUtils.isEmpty(separators))
			{
				 for(length=0;length<pText.length()&& separators.indexOf(pText.charAt(length))<0;length++);
				 if (length<pText.length())
					 isToken=true;
			}
			if (isToken)
				throw new IllegalArgumentException();

		}

        // The field is replaced only after the selection is cleared, and the caret is then put at
        // the end of the new text.
        clearSelection();
		editText.setText( pText );
		editText.setSelection( editText.getText().length() );

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev)
	{
		boolean result;
		int keyCode = ev.getKeyCode();
		// A key-up that matches the last consumed key-down is swallowed and resets pendingKeyCode;
		// any other key-up, and any key-down that handleKey declines, goes to the normal dispatch.
		if (ev.getAction() == KeyEvent.ACTION_UP)
		{
			//Dans le cas ou un evenement clavier a été intercepté, il faut absorber le keyup correspondant.
			if (pendingKeyCode == keyCode)
			{
				result = true;
				pendingKeyCode = 0;
			} 
			else
				result=super.dispatchKeyEvent( ev );
		}
		else if (ev.getAction() == KeyEvent.ACTION_DOWN && handleKey( keyCode, ev.getUnicodeChar() ))
		{
			result = true;
			pendingKeyCode=keyCode;
		}
		else
			result = super.dispatchKeyEvent( ev );	
		return result;
	}

	public final void animateTag(TagItem pTag)
	{
		final TagView tagview = findTagView(pTag);
		if( tagview != null )
		{
			int sound_id = fr.pcsoft.wdjava.core.res.ResourceHelper.getAnimationId(encodedStrings[1]);
			// An id of 0 or less means no resource was found, and then no animation runs.
			if( sound_id > 0 )
			{
				tagview.startAnimation( AnimationUtils.loadAnimation( tagview.getContext(), sound_id ));
			}
		}
	}

	public final void release()
	{
		// After this, editText and tagList are null, so the view must get no more keys, focus
		// requests or tag callbacks.
		tagList = null;
		editText = null;
		tagListener = null;
		selectedTag = null;
		if( borderPainter != null )
		{
			borderPainter.release();
			borderPainter=null;
		}
		if( overlayPainter != null )
		{
			overlayPainter.release();
			overlayPainter=null;
		}
		placeholder = null;
	}

	public final void setReadOnly(boolean pReadOnly)
	{
		// Only a real change walks the children, and each TagView's close button visibility is set
		// to the new readOnly value.
		if (readOnly!=pReadOnly)
		{
			readOnly = pReadOnly;
			View child;
			int count = getChildCount();
			for (int index=0;index<count;index++)
			{
				child = getChildAt(index);
				if (child instanceof TagView)
					((TagView)child).setCloseButtonVisible( pReadOnly );
			}			
		}
	}
	

	@Override
	public void detachTag(TagItem pTag)
	{
		// The tag's view is rebound to the same item and stays in place; nothing is removed.
		final TagView tagview = findTagView(pTag);
		if( tagview != null )
		{
			tagview.bindTag(pTag);
		}
	}
	

	public final void setCloseIconPath( String pChemin )
	{
		closeIconPath = pChemin;
	}

	public final void setPlaceholder( String pPlaceholder )
	{
		placeholder=pPlaceholder;
	}


	public final String getSeparators()
	{
		return separators;
	}

	public final boolean isReadOnly()
	{
		return readOnly;
	}

	public final void selectTagAt( int pIndex )
	{
		selectTag(tagList.getTag(pIndex));	
	}

	@Override
	protected boolean onRequestFocusInDescendants( int direction, Rect previouslyFocusedRect )
	{
		try
		{
			// Focus asked of this layout goes to the field. RefocusTask is posted on the field in
			// the finally block, so it is queued even if requestFocus throws.
			return editText.requestFocus( direction, previouslyFocusedRect );
		} finally { editText.post( new RefocusTask(this) );}
	}
	
	private void invalidateTag( TagItem pTag )
	{
		final TagView tagview = findTagView( pTag );			
		if( tagview != null )
		{
			tagview.invalidate();
		}
		
	}

	public final void setTagColor( int pColor )
	{
		tagColor = pColor;
	}

	public final void setTagListener( TagListener pTagListener )
	{
		tagListener = pTagListener;
	}

	public final boolean isTagSelected( TagItem pTag )
	{
		return selectedTag == pTag; 		
	}

	public final void setSelectionIndex( int pIndex )
	{
		selectedIndex = pIndex;
	}

	public final void setSeparators( String pSeparators )
	{
		separators = pSeparators;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5 and returns the interned
	 * result; the array passed in is overwritten.
	 */
	private static String decodeChars(char[] valeurs)
	{
	    final int nombreCaractere = valeurs.length; 
	    int clee;
	    
	    for (int nIndex = 0; nombreCaractere > nIndex; nIndex++) 
	    {
	        clee= nIndex % 5; 
	        switch (clee)
	        {
	            case 1 :
	            	clee =(char) 27;
		            break;
	            case 2 :
	            	clee =(char) 81;
		            break;
	            case 3 :
	            	clee =(char) 60;
		            break;
	            case 0 :
	            	clee =(char) 100;
		            break;
	            default :
	            	clee =(char) 44;
	        }
	        valeurs[nIndex] = (char) (valeurs[nIndex] ^ clee);
	    }
	    return new String( valeurs ).intern();
	}

	private static char[] toCharBuffer( String valeurs )
	{
	    // A one-char input first gets an extra XOR with the key that decodeChars uses for position
	    // 4; longer inputs pass through unchanged.
	    final char[] tabValeur = valeurs.toCharArray();
	    if (tabValeur.length == 1) 
	    {
	        int intCle = (int) 44;
	        tabValeur[0] = (char) ((int) tabValeur[0] ^ intCle);
	    }
	    return tabValeur;
	}

	public final TagItem getSelectedTag()
	{
		return selectedTag;
	}
}
