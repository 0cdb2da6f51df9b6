/*
 * Renders and drives the Android button behind a WDBouton. It filters input by the owner's state
 * and clip path, draws the state-dependent border, clip region and icon, and shifts the text to
 * make room for the icon. Drawable-state changes pick the look and start or restart icon
 * animations, with the owner's lastState skipping repeated states and BoutonAnimationListener
 * restarting one-shot animations when they end. onKeyUp raises owner.inKeyUp so the click listener
 * defers its code, and attaching to a window adjusts hardware acceleration and Material state
 * animators.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.bitmap.DrawableAlignment;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class BoutonView
    extends Button
{
  /**
   * Null while the Button base constructor runs, which is why the overrides it can trigger test it
   * first.
   */
  private final WDBouton owner;

  BoutonView( WDBouton _owner , Context _context )
  {
    super( _context );
    owner = _owner;
  }

  @Override
  public boolean dispatchKeyEvent( KeyEvent event )
  {
    // When the owner's state is 1, key events are refused without reaching Button; touch events
    // get the same treatment below.
    if( owner._getEtat() == 1 )
    {
      return false;
    }
    return super.dispatchKeyEvent( event );
  }

  @Override
  public boolean dispatchTouchEvent( MotionEvent ev )
  {
    if( owner._getEtat() == 1 )
    {
      return false;
    }
    return super.dispatchTouchEvent( ev );
  }

  /**
   * Pushes the current drawable state to the owner's icon, using the selected child of a state
   * list. An animated icon is restarted without holding its last frame or keeping a listener, and
   * its internal state is saved in lastState. A view with no background but a pressed or hover
   * border is always invalidated, since draw picks the border from that state.
   */
  private void refreshIconState()
  {
    boolean bRefresh = false;
    if( owner.icon != null )
    {
      int[] drawableState = getDrawableState();
      bRefresh = owner.icon.setState( drawableState );
      Drawable icon;
      if( owner.icon instanceof StateListDrawable )
      {
        icon = owner.icon.getCurrent();
      }
      else
      {
        icon = owner.icon;
      }
      
      if( icon instanceof AnimationDrawable )
      {
        int lNewState = owner.calculerEtatInterne( owner._getEtat() );
        owner.lastState = lNewState;
        ExtendedAnimationDrawable anim = (ExtendedAnimationDrawable)icon;
        anim.setHoldLastFrame( false );
        anim.setListener( null );
        ((AnimationDrawable)icon).start();
        bRefresh = false;
      }
    }

    if( getBackground() == null && (owner.pressedBorder != null || owner.hoverBorder != null) )
    {
      bRefresh = true;
    }
    if( bRefresh && owner.view != null )
    {
      owner.view.invalidate();
    }
  }

  @Override
  protected void drawableStateChanged()
  {
    if( owner == null )
    {
      // called by the base constructor before the owner is set
      super.drawableStateChanged();
      return;
    }
    if( owner.isReleased() )
    {
      // nothing to refresh once the control is released
      return;
    }
    // From Lollipop on, the background's current state-list child is saved before the base update.
    // If the update switches to a different child that is an AnimationDrawable, that child is
    // started.
    if( DeviceUtils.isAtLeastVersion( AndroidVersion.LOLLIPOP ) )
    {
      Drawable bg = owner.view.getBackground();
      Drawable current = null;
      if( bg instanceof StateListDrawable )
      {
        current = bg.getCurrent();
      }
      super.drawableStateChanged();
      if( current != null )
      {
        Drawable nouvelle = bg.getCurrent();
        if( current != nouvelle && nouvelle instanceof AnimationDrawable )
        {
          ((AnimationDrawable)nouvelle).start();
        }
      }
    }
    else
    {
      super.drawableStateChanged();
    }
    if( owner.icon != null )
    {
      Drawable icon;
      if( owner.icon instanceof StateListDrawable )
      {
        icon = owner.icon.getCurrent();
      }
      else
      {
        icon = owner.icon;
      }
      if( icon instanceof ExtendedAnimationDrawable )
      {
        int lNewState = owner.calculerEtatInterne( owner._getEtat() );
        // Same internal state as the previous call, so the icon is left as it is and no refresh
        // happens.
        if( lNewState == owner.lastState )
        {
          return;
        }

        owner.lastState = lNewState;
        ExtendedAnimationDrawable anim = (ExtendedAnimationDrawable)icon;
        // Reversed animations, looping animations and internal state 3 are stopped and restarted
        // from scratch through refreshIconState. A forward one-shot animation is instead let run
        // or started with a listener.
        if( anim.isReversed() || !anim.isOneShot() || lNewState == 3 )
        {
          anim.setListener( null );
          anim.stop();
          refreshIconState();
        }
        else
        {
          if( anim.isRunning() )
          {
            // A one-shot animation still playing gets a listener only if it has none, so that at
            // its end startAnimation runs it again.
            if( !anim.isCompleted() && anim.getListener() == null )
            {
              anim.setListener( new BoutonAnimationListener( this ) );
            }
          }
          else
          {
            // A stopped, unfinished animation is played with its last frame held; a completed one
            // only gets a state refresh.
            if( !anim.isCompleted() )
            {
              startAnimation( anim );
            }
            else
            {
              refreshIconState();
            }
          }
        }
      }
      else
      {
        // Icons that are not extended animations, and views with no icon, just refresh the icon
        // state.
        refreshIconState();
      }
    }
    else
    {
      refreshIconState();
    }
  }

  @Override
  public boolean onTouchEvent( MotionEvent event )
  {
    // With a clip path, touches that ViewUtils.isInside places outside the view are reported as
    // unhandled instead of reaching Button.
    if( owner.usesClipPath() )
    {
      int x = (int)event.getX();
      int y = (int)event.getY();
      if( !ViewUtils.isInside( x , y , this ) )
      {
        return false;
      }
    }
    return super.onTouchEvent( event );
  }

  @Override
  public void draw( Canvas canvas )
  {
    // Pressed or checked uses pressedBorder, otherwise hover uses hoverBorder, and either falls
    // back to normalBorder when null. For example, a checked toggle with no pressedBorder keeps
    // normalBorder. With a background set, only a border with a corner radius survives.
    Border border = owner.normalBorder;
    if( isPressed() || owner.checked )
    {
      if( owner.pressedBorder != null )
      {
        border = owner.pressedBorder;
      }
    }
    else if( isHovered() )
    {
      if( owner.hoverBorder != null )
      {
        border = owner.hoverBorder;
      }
    }
    // si une couleur a été donnée comme fond on verifie sur la bordure est arrondie
    if( getBackground() != null && border != null )
    {
      if( !border.hasCornerRadius() )
      {
        border = null;
      }
    }
    if( border != null )
    {
      // The clip path is rewound before drawViewTo receives it. The base drawing is then clipped
      // to that path, and drawOnView paints the border over the content last.
      if( owner.clipPath != null )
      {
        owner.clipPath.rewind();
      }
      border.drawViewTo( canvas , this , owner.clipPath );
    }
    if( owner.clipPath != null )
    {
      // save/restore limits the clip to the base drawing, so the border drawn afterwards is not
      // clipped.
      canvas.save();
      canvas.clipPath( owner.clipPath );
      super.draw( canvas );
      canvas.restore();
    }
    else
    {
      super.draw( canvas );
    }
    if( border != null )
    {
      border.drawOnView( canvas , this );
    }
  }

  /** Fin d'une animation de l'icône (écouteur du même paquet) : la vue est prévenue. */
  static void onAnimationEnd( BoutonView view )
  {
    view.onAnimationEnd();
  }

  /**
   * Lancement anim
   */
  void startAnimation( ExtendedAnimationDrawable anim )
  {
    // A new listener is attached on every start, and on each end it calls this method again. The
    // last frame is held while the animation is stopped.
    anim.setListener( new BoutonAnimationListener( this ) );
    anim.setHoldLastFrame( true );
    anim.start();
  }

  @Override
  protected boolean verifyDrawable( Drawable who )
  {
    // Accepting the owner's icon lets its invalidations, such as animation frames, redraw this
    // view; owner is null during construction.
    return super.verifyDrawable( who ) || (owner != null && who == owner.icon);
  }

  /**
   * Translates the canvas so that the icon, sized by its own bounds, lands at _posIcon, then draws
   * it. rightViewWidth is the view width minus left and right compound padding, and
   * bottomViewHeight is the height minus top and bottom compound padding.
   */
  private void drawIcon( Canvas canvas , Drawable d , int _posIcon )
  {
    int left = getCompoundPaddingLeft();
    int top = getCompoundPaddingTop();
    int right = getCompoundPaddingRight();
    int bottom = getCompoundPaddingBottom();
    int scrollX = getScrollX();
    int scrollY = getScrollY();
    int viewWidth = getRight();
    int viewHeight = getLeft();
    int height = getBottom() - getTop();
    int bottomViewHeight = height - bottom - top;
    int rightViewWidth = viewWidth - viewHeight - right - left;

    // Hidden or empty text centres the icon alone, whatever position was asked for.
    boolean bTextEmpty = !owner.textVisible || owner.text.equals( "" );
    if( bTextEmpty )
    {
      // without text the icon is centred
      _posIcon = 4;
    }
    canvas.save();
    try
    {
      switch( _posIcon )
      {
        default :
          // centred
          if( owner.iconWithText )
          {
            // With text, the icon width, iconSpacing and the measured text width form one block,
            // and that block is centred horizontally.
            int w;
            if( bTextEmpty )
            {
              w = d.getBounds().width();
            }
            else
            {
              w = (int)Math.ceil( getPaint().measureText( getText().toString() ) ) + WDBouton.iconSpacing
                    + d.getBounds().width();
            }
            canvas.translate( scrollX + left + (rightViewWidth - w) / 2 , scrollY + top
                                                                          + (bottomViewHeight - d.getBounds()
                                                                                                 .height()) / 2 );
          }
          else
          {
            // For example, rightViewWidth 200 and an icon 40 wide give x = scrollX + left + 80,
            // with the same centring done vertically.
            canvas.translate( scrollX + left + (rightViewWidth - d.getBounds().width()) / 2 , scrollY + top
                                                                                              + (bottomViewHeight
                                                                                                 - d.getBounds()
                                                                                                    .height()) / 2 );
          }
          break;
        // The left and right positions use plain padding rather than compound padding and centre
        // the icon vertically.
        case 3 :
          // left
          canvas.translate( scrollX + getPaddingLeft() , scrollY + top
                                                         + (bottomViewHeight - d.getBounds().height()) / 2 );
          break;
        case 5 :
          // right
          canvas.translate( scrollX + viewWidth - viewHeight - getPaddingRight() - d.getBounds().width() , scrollY
                                                                                                           + top
                                                                                                           + (bottomViewHeight
                                                                                                              - d.getBounds()
                                                                                                                 .height()) / 2 );
          break;
        case 1 :
          // top
          canvas.translate( scrollX + left + (rightViewWidth - d.getBounds().width()) / 2 , scrollY
                                                                                            + getPaddingTop() );
          break;
        // By default the icon sits at the bottom padding; for example, height 100, paddingBottom
        // 10 and icon height 20 give dimY 70. When the text has lines, a spot below the last line
        // plus verticalSpacing is used if it is higher.
        case 7 :
        {
          // below the text
          int dimY = height - getPaddingBottom() - d.getBounds().height();
          Layout layout = getLayout();
          if( (layout == null ? 0 : layout.getLineCount()) > 0 )
          {
            int iField = getPaddingTop() + layout.getLineBottom( layout.getLineCount() - 1 )
                         + WDBouton.verticalSpacing;
            iField += getCompoundPaddingTop()
                      + (bottomViewHeight - iField - d.getBounds().height()) / 2;
            if( iField < dimY )
            {
              dimY = iField;
            }
          }
          canvas.translate( scrollX + left + (rightViewWidth - d.getBounds().width()) / 2 , scrollY
                                                                                            + dimY );
        }
        break;
      }
      d.draw( canvas );
    }
    finally
    {
      // Restored in finally, so a failing draw leaves no translation on the shared canvas.
      canvas.restore();
    }
  }

  @Override
  protected void onDraw( Canvas canvas )
  {
    if( owner.icon != null )
    {
      // The codes handled are 3 for left, 5 for right, 1 for top and 7 for below; any other value
      // centres the icon.
      int iconAlignment = DrawableAlignment.getAlignment( owner.iconAlignment , 16 );
      drawIcon( canvas , owner.icon , iconAlignment );
      int translateX = 0;
      // icon on the left (3) or on the right (5)
      if( iconAlignment == 3 || iconAlignment == 5 )
      {
        // Text moves away from a side icon. Centred gravity shifts it by half the icon width, for
        // example -15 for a 30-wide icon on the right. Left or right gravity shifts it by the full
        // width plus 3 when the icon is on that same side.
        if( (owner.view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL )
        {
          translateX = (iconAlignment == 5 ? -1 : 1)
                       * (owner.icon.getBounds().width() / 2);
        }
        else if( (owner.view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                 && iconAlignment == 3 )
        {
          translateX = owner.icon.getBounds().width() + 3;
        }
        else if( (owner.view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                 && iconAlignment == 5 )
        {
          translateX = -(owner.icon.getBounds().width() + 3);
        }
      }
      else if( owner.iconWithText )
      {
        // A centred icon with text pushes the text right by half the icon width plus iconSpacing,
        // matching the block centred in drawIcon.
        translateX = (owner.icon.getBounds().width() / 2) + WDBouton.iconSpacing;
      }
      if( translateX != 0 )
      {
        canvas.save();
        try
        {
          canvas.translate( translateX , 0 );
          super.onDraw( canvas );
        }
        finally
        {
          canvas.restore();
        }
      }
      else
      {
        super.onDraw( canvas );
      }
    }
    else
    {
      super.onDraw( canvas );
    }
  }

  @Override
  protected void onSizeChanged( int w , int h , int oldw , int oldh )
  {
    super.onSizeChanged( w , h , oldw , oldh );
    // The clip path depends on the view size, so it is rebuilt on every resize.
    if( owner.usesClipPath() )
    {
      owner.updateClipPath();
    }
  }

  @Override
  public boolean onKeyUp( int keyCode , KeyEvent event )
  {
    // inKeyUp is true only while the base onKeyUp runs, which is when a keyboard click reaches
    // BoutonClickListener. The finally block resets it even if the call throws.
    owner.inKeyUp = true;
    try
    {
      return super.onKeyUp( keyCode , event );
    }
    finally
    {
      owner.inKeyUp = false;
    }
  }

  @Override
  protected int[] onCreateDrawableState( int extraSpace )
  {
    // A checked, enabled toggle reports the pressed, focused and selected state set, so state-list
    // backgrounds and icons keep their pressed look. owner is null during the base constructor.
    if( owner == null || !owner.toggleable || !owner.checked || !isEnabled() )
    {
      return super.onCreateDrawableState( extraSpace );
    }
    else
    {
      return Button.PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET;
    }
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if( ( owner.normalBorder != null
          && owner.normalBorder.hasCornerRadius() ||
          owner.pressedBorder != null
          && owner.pressedBorder.hasCornerRadius() ||
          owner.hoverBorder != null
          && owner.hoverBorder.hasCornerRadius() )
        && !DeviceUtils.isAtLeastVersion( AndroidVersion.JELLY_BEAN_MR2 ) && isHardwareAccelerated() )
    {
      // rounded borders drawn with hardware acceleration before Android 4.3
      HardwareAccelerationManager.getInstance().register( this );
    }
    if( DeviceUtils.isAtLeastVersion( AndroidVersion.LOLLIPOP ) )
    {
      // Material design buttons get no state list animator, which removes the default press
      // animation.
      if( owner.isMaterialDesign() )
      {
        owner.view.setStateListAnimator( null );
      }
    }
  }
}
