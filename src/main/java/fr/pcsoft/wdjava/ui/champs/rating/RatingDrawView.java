package fr.pcsoft.wdjava.ui.champs.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region.Op;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.bitmap.drawable.SpriteStateDrawable;
import fr.pcsoft.wdjava.ui.svg.SvgDocument;
import fr.pcsoft.wdjava.ui.svg.SvgPicture;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Composant qui dessine le champ de rating.
 */
final class RatingDrawView extends View
{
   final WDChampRating owner;

   private Drawable[] noteDrawables = null;

   private final static String[] resourceKeys = new String[] {RatingDrawView.decryptString( prepareChars( "" ) ) , RatingDrawView.decryptString( prepareChars( "" ) ) , RatingDrawView.decryptString( prepareChars( "" ) ) };
   /**
    * Pour connaitre le Drawable source
    */
   private SvgPicture sourceDrawable = null;
   /**
    * Pour savoir si l'utilisateur est en train de manipuler le controle
    */
   private boolean touching = false;

   public RatingDrawView( WDChampRating _owner, Context context )
   {
      super( context );

      owner = _owner;
   }

   private final boolean applyNoteState( Drawable noteDrawable, NoteState noteState )
   {
      // Si le controle n'est pas activé on met la note en grisé
      if( noteState == NoteState.NOTE_PLEINE && !isEnabled() )
      {
         noteState = NoteState.NOTE_GRISEE;
      }

      int[] state;
      switch( noteState )
      {
         case NOTE_VIDE :
            state = owner.imageState >= 2 ? noteState.getDrawableState() : NoteState.NOTE_INVISIBLE.getDrawableState();
            break;
         case NOTE_MODIFIEE :
            state = owner.imageState >= 3 ? noteState.getDrawableState() : NoteState.NOTE_PLEINE.getDrawableState();
            break;
         case NOTE_GRISEE :
            state = owner.imageState >= 4 ? noteState.getDrawableState() : NoteState.NOTE_PLEINE.getDrawableState();
            break;
         default :
            state = noteState.getDrawableState();
            break;
      }

      if( state != null )
      {
         noteDrawable.setState( state );

         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Attribue une valeur à toutes les notes du rating contrôle.
    *
    * @param value
    *  valeur à attribuer
    */
   public final void setValue( final float value )
   {
      if( !touching )
      {
         // si une animation est en cours, on met à jour sa cible
         if( owner.animator != null && owner.animator.isRunning() )
         {
            owner.animator.setTarget( value );
         }
         else
         {
            if( owner.notes.applyValue( value, false ) )
            {
               owner.fireChangeEvent();
            }

            if( owner.isAdjustable() )
            {
               invalidate();
            }
         }
      }
      else
      {
         if( owner.animator != null && owner.animator.hasDuration() )
         {
            if( owner.animator.isRunning() )
            {
               owner.animator.setTarget( value );
            }
            else
            {
               owner.animator.start( 0 );
            }
         }
         else
         {
            owner.notes.applyValue( value, true );
         }
      }
   }

   /**
    * Centre le drawable dans la cellule en conservant ses proportions.
    *
    * @param drawable
    * @param offsetX
    * @param offsetY
    * @param cellWidth
    * @param cellHeight
    */
   private final void setBoundsCentered( Drawable drawable, int offsetX, int offsetY, int cellWidth, int cellHeight )
   {
      final int drawableWidth = drawable.getIntrinsicWidth();
      final int drawableHeight = drawable.getIntrinsicHeight();

      double scale = Math.min( cellWidth / ( double )drawableWidth, cellHeight / ( double )drawableHeight );
      final int scaledWidth = ( int )Math.floor( drawableWidth * scale );
      final int scaledHeight = ( int )Math.floor( drawableHeight * scale );

      offsetX += ( cellWidth - scaledWidth ) / 2;
      offsetY += ( cellHeight - scaledHeight ) / 2;

      drawable.setBounds( offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight );
   }

   /**
    * Recharge les images des notes (toutes si reload, sinon leur découpe seule) puis redessine.
    */
   public final void invalidateImage( boolean reload )
   {
      if( getWidth() > 0 && getHeight() > 0 )
      {
         loadDrawables( reload );
      }
      else if( reload )
      {
         noteDrawables = null;
      }
      invalidate();
   }

   public void reset()
   {
      noteDrawables = null;
      sourceDrawable = null;

      if( owner.animator != null )
      {
         owner.animator.release();
         owner.animator = null;
      }
   }

   private void loadDrawables( boolean reload )
   {
      if( noteDrawables != null )
      {
         noteDrawables = null;
      }

      // On commence à chargé le drawable source si nécessaire
      Drawable sourceDrawable = null;
      if( reload || this.sourceDrawable == null )
      {
         this.sourceDrawable = null;
         if( !StringUtils.isEmpty( owner.image ) )
         {
            sourceDrawable = BitmapLoader.loadDrawableDefault( owner.image );
         }
         else
         {
            int iResID = AppManager.getInstance().getResources().getIdentifier( resourceKeys[0], resourceKeys[1], AppManager.getInstance().getContext().getPackageName() );
            DebugAssertLog.assertGreater( iResID, 0L, resourceKeys[2] );
            if( iResID > 0 )
            {
               sourceDrawable = SvgDocument.loadPictureFromResource( iResID );
            }
         }
      }

      // Si on a chargé on assemble tout ca
      if( sourceDrawable != null )
      {
         if( ( owner.flags & 4 ) > 0 )
         {
            // Partir du postulat qu'il y a une image source reprsentant l'ensemble des notes

            // Et qu'il faut que le controle rating soit contenu dans l'image source
            int iNbOfNotePicture = owner.notes.getNoteCount();
            noteDrawables = new Drawable[iNbOfNotePicture];

            double dSourceWidth = sourceDrawable.getIntrinsicWidth();
            double dSourceHeight = sourceDrawable.getIntrinsicHeight();

            // Si c'est un SVG, taille (1.0,1.0) alors il faut faire le zoom à la main jusqu'à être plus petit
            // ou égal aux dimensions de notre vue.
            if( sourceDrawable instanceof SvgPicture )
            {
               double dNoteWidth = dSourceWidth / ( owner.imageState * owner.notes.getNoteCount() );
               double dNoteHeight = dSourceHeight;

               double dScale = Math.min( getWidth() / dNoteWidth, getHeight() / dNoteHeight );

               dSourceWidth *= dScale;
               dSourceHeight *= dScale;
            }

            Bitmap bmp = TextDrawer.toBitmap( sourceDrawable, ( int )Math.floor( dSourceWidth ), ( int )Math.floor( dSourceHeight ) );
            int iSingleNoteWidth = bmp.getWidth() / iNbOfNotePicture;
            int iOffsetX = 0;

            for( int i = 0; i < iNbOfNotePicture; i++, iOffsetX += iSingleNoteWidth )
            {
               noteDrawables[i] = new BitmapDrawable( AppManager.getInstance().getResources(), Bitmap.createBitmap( bmp, iOffsetX, 0, iSingleNoteWidth, bmp.getHeight() ) );
            }
         }
         else
         {
            // Utiliser l'image complete pour chaque note
            noteDrawables = new Drawable[] {sourceDrawable};
         }

         if( owner.imageState > 1 )
         {
            // Si on est en multi état, on crée un drawable à états pour chaque note
            int iImageCount = noteDrawables.length;

            SpriteStateDrawable stateDrawable = new SpriteStateDrawable( owner.imageState );
            for( int i = 0; i < iImageCount; i++ )
            {
               Drawable drawable = noteDrawables[i];

               // Ne pas convertir si on est déjà un StateListDrawable
               if( !( drawable instanceof StateListDrawable ) )
               {
                  double dSourceWidth = drawable.getIntrinsicWidth();
                  double dSourceHeight = drawable.getIntrinsicHeight();

                  // Si c'est un SVG, taille (1.0,1.0) alors il faut faire le zoom à la main jusqu'à être plus petit
                  // ou égal aux dimensions de notre vue.
                  if( drawable instanceof SvgPicture )
                  {
                     double dNoteWidth = dSourceWidth / owner.imageState * owner.notes.getNoteCount();
                     double dNoteHeight = dSourceHeight;

                     double dScale = Math.min( getWidth() / dNoteWidth, getHeight() / dNoteHeight );

                     dSourceWidth *= dScale;
                     dSourceHeight *= dScale;
                  }

                  Bitmap bmp = TextDrawer.toBitmap( drawable, ( int )Math.floor( dSourceWidth ), ( int )Math.floor( dSourceHeight ) );

                  noteDrawables[i] = ( bmp != null ? stateDrawable.createDrawable( bmp ) : null );
               }
            }
         }
      }
      else
      {
         noteDrawables = new Drawable[0];
      }
   }

   @Override
   protected void onSizeChanged( int w, int h, int oldw, int oldh )
   {
      super.onSizeChanged( w, h, oldw, oldh );

      // Charger ou recharger les drawables si nécessaire
      if( noteDrawables == null )
      {
         loadDrawables( true );
      }
      else
      {
         if( sourceDrawable != null && ( w != oldw || h != oldh ) )
         {
            loadDrawables( false );
         }
      }
   }

   @Override
   protected void onDraw( Canvas canvas )
   {
      super.onDraw( canvas );

      final Drawable[] drawables = this.noteDrawables;
      if( drawables == null || drawables.length == 0 )
      {
         return;
      }

      final int viewHeight = getViewHeight();
      final int noteWidth = getItemWidth();

      int noteOffsetX = 0;

      final int noteCount = owner.notes.getNoteCount();
      for( int j = 0; j < noteCount; j++, noteOffsetX += noteWidth )
      {
         final RatingNote note = owner.notes.getNote( j );
         final int i = j >= drawables.length ? drawables.length - 1 : j;
         final Drawable drawable = drawables[i];

         setBoundsCentered( drawable, noteOffsetX, 0, noteWidth, viewHeight );
         final boolean isDirty = note.isDirty();
         final float noteValue = isDirty ? note.getDisplayValue() : note.getValue();

         if( noteValue == 0.0f )
         {
            // la note est vide
            final NoteState noteState;
            if( owner.isAdjustable() )
            {
               final boolean drawFull = owner.notes.isNoteFilled( note, owner.notes.getTotal( false ) );
               noteState = drawFull ? NoteState.NOTE_PLEINE : NoteState.NOTE_VIDE;
            }
            else
            {
               noteState = isDirty ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_VIDE;
            }
            if( applyNoteState( drawable, noteState ) )
            {
               drawable.draw( canvas );
            }
         }
         else if( noteValue < 1.0f )
         {
            // la note est partiellement pleine
            if( isDirty )
            {
               // d'abord la partie non modifié ( pleine )
               if( note.getValue() > 0.0f && note.getDisplayValue() > 0.0f && applyNoteState( drawable, NoteState.NOTE_PLEINE ) )
               {
                  final int save = canvas.save();
                  final float left = noteOffsetX;
                  canvas.clipRect( left, 0, left + noteWidth * Math.min( note.getValue(), note.getDisplayValue() ), 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }

               // ensuite la partie modifié
               if( applyNoteState( drawable, NoteState.NOTE_MODIFIEE ) )
               {
                  final int save = canvas.save();
                  final float left = noteOffsetX;
                  canvas.clipRect( left + noteWidth * Math.min( note.getValue(), note.getDisplayValue() ), 0,
                        ( left + noteWidth * Math.max( note.getValue(), note.getDisplayValue() ) ), 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }

               // puis l'éventuelle part vide
               if( note.getValue() < 1.0f && note.getDisplayValue() < 1.0f && applyNoteState( drawable, NoteState.NOTE_VIDE ) )
               {
                  final int save = canvas.save();
                  canvas.clipRect( noteOffsetX + noteWidth * Math.max( note.getValue(), note.getDisplayValue() ), 0, noteOffsetX + noteWidth, 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }
            }
            else
            {
               // d'abord la partie pleine
               if( applyNoteState( drawable, NoteState.NOTE_PLEINE ) )
               {
                  final int save = canvas.save();
                  final float left = noteOffsetX;
                  canvas.clipRect( left, 0, left + noteWidth * note.getValue(), 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }

               // puis la part vide
               if( applyNoteState( drawable, NoteState.NOTE_VIDE ) )
               {
                  final int save = canvas.save();
                  canvas.clipRect( noteOffsetX + noteWidth * note.getValue(), 0, noteOffsetX + noteWidth, 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }
            }
         }
         else
         {
            // la note est pleine
            if( owner.isAdjustable() )
            {
               // si le parent est "editable" on peut mettre la state modifié :
               // mais si le parent n'a pas la state modifié, on doit utiliser la state pleine
               final boolean drawFull = owner.notes.isNoteFilled( note, owner.notes.getTotal( touching ) );
               final NoteState noteState;
               if( drawFull )
               {
                  noteState = touching ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_PLEINE;
               }
               else
               {
                  final boolean drawEmpty = owner.notes.isNoteFilled( note, owner.notes.getTotal( false ) );
                  noteState = drawEmpty ? NoteState.NOTE_PLEINE : NoteState.NOTE_VIDE;
               }
               if( applyNoteState( drawable, noteState ) )
               {
                  drawable.draw( canvas );
               }
            }
            else
            if( isDirty && note.getValue() > 0.0f )
            {
               // les notes ne sont pas "editables", mais la valeur à été modifié via la propriété valeur
               // alors on utilise l'état modifié...
               // d'abord la partie partlelle non modifiée
               if( applyNoteState( drawable, NoteState.NOTE_PLEINE ) )
               {
                  final int save = canvas.save();
                  final float left = noteOffsetX;
                  canvas.clipRect( left, 0, left + noteWidth * note.getValue(), 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }

               // puis la partie modifié
               if( applyNoteState( drawable, NoteState.NOTE_MODIFIEE ) )
               {
                  final int save = canvas.save();
                  canvas.clipRect( noteOffsetX + noteWidth * note.getValue(), 0, noteOffsetX + noteWidth, 0 + viewHeight, Op.INTERSECT );
                  drawable.draw( canvas );
                  canvas.restoreToCount( save );
               }
            }
            else
            {
               // si le parent n'est pas "editable" le rendu peut etre influencé par la méthode setValue
               // donc on actualise l'état de la note à dessiner en fonction de "isDirty".
               final NoteState noteState = isDirty ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_PLEINE;
               if( applyNoteState( drawable, noteState ) )
               {
                  drawable.draw( canvas );
               }
            }
         }
      }
   }

   @Override
   public boolean onTouchEvent( MotionEvent event )
   {
      if( owner._getEtat() != 0 )
      {
         return super.onTouchEvent( event );
      }

      final int action = ( event.getAction() & MotionEvent.ACTION_MASK );

      // On est retenu par le toucher tant que l'utilisateur n'a pas relâché l'écran.
      touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;

      // Au toucher, on réinitialise l'animation
      if( action == MotionEvent.ACTION_DOWN && owner.animator != null )
      {
         owner.animator.reset();
      }

      final float w = getItemWidth();
      final float x = w > 0.0f ? event.getX() / w : 0.0f;

      setValue( x );

      return true;
   }

   public final int getItemWidth()
   {
      return ( ( int )Math.floor( getWidth() / ( double )owner.notes.getNoteCount() ) );
   }

   public final void invalidateItem( RatingNote note )
   {
      int index = owner.notes.indexOf( note );
      if( index >= 0 )
      {
         int itemWidth = getItemWidth();
         invalidate( itemWidth * index, 0, itemWidth + itemWidth * index, getViewHeight() );
      }
   }

   public final int getViewHeight()
   {
      return getHeight();
   }

   private static char[] prepareChars( String string )
   {
      char[] output = string.toCharArray();
      if( output.length == 1 )
      {
         output[0] ^= 0xE;
      }

      return output;
   }

   private static String decryptString( char[] values )
   {
      for( int i = 0, size = values.length; size > i; i++ )
      {
         final int key;
         switch( i % 5 )
         {
            case 0 :
               key = 71;
               break;
            case 1 :
               key = 91;
               break;
            case 2 :
               key = 34;
               break;
            case 3 :
               key = 76;
               break;
            default :
               key = 14;
               break;
         }
         values[i] ^= key;
      }

      return new String( values ).intern();
   }
}
