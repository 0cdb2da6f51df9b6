/*
 * Chip view for one tag inside a TagInputLayout: a horizontal row with a single-line label and an
 * optional close button, whose background is painted through the layout's shared overlayPainter.
 * bindTag copies the label, text color, tooltip and fill color from a TagItem and replaces the
 * -9999 sentinel with defaults taken from the layout. A click on the close button removes the tag
 * if the listener agrees; a click on the chip selects the tag and sends caret and focus back to
 * the layout's edit text.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public final class TagView extends LinearLayout implements View.OnClickListener {
    private static final String decodedName = decodeChars(toCharArray(""));
    private ImageButton closeButton;
    private boolean customIcon = false;
    /**
     * Fill used by onDraw; each bindTag overwrites it.
     */
    private int fillColor = -16776961;
    private TextView labelView;
    private TagItem tag;
    final TagInputLayout tagInputLayout;

    @Override
    public void onClick(View v) {
        if (closeButton != null && v == closeButton) {
            // With no listener the tag is removed at once; a listener can veto the removal by
            // returning false.
            if (tagInputLayout.tagListener == null || tagInputLayout.tagListener.onTagAttemptToRemove(tag)) {
                tagInputLayout.tagList.removeTag(tag);
            }
        } else if (v == this) {
            tagInputLayout.selectTag(tag);
            if (tagInputLayout.tagListener != null) {
                tagInputLayout.tagListener.onTagClicked(this);
            }
            // The caret goes to the end of the edit text's content, and focus is requested only
            // when the edit text does not already have it.
            tagInputLayout.editText.setSelection(tagInputLayout.editText.getText().length());
            if (!tagInputLayout.editText.hasFocus()) {
                tagInputLayout.editText.requestFocus();
            }
        }
    }

    public TagView(TagInputLayout tagInputLayout, Context context, TagItem tag) {
        super(context);
        this.tagInputLayout = tagInputLayout;
        setOrientation(0);
        setPadding(DimensionUtils.HORIZONTAL_SPACING, DimensionUtils.VERTICAL_SPACING, DimensionUtils.HORIZONTAL_SPACING, DimensionUtils.VERTICAL_SPACING);
        setOnClickListener(this);
        this.labelView = new TextView(context);
        this.labelView.setSingleLine();
        this.labelView.setEllipsize(TextUtils.TruncateAt.END);
        addView(this.labelView);
        ((LinearLayout.LayoutParams) this.labelView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        // The close button is built up front only when the layout's readOnly flag is set;
        // otherwise setCloseButtonVisible creates it on demand.
        if (tagInputLayout.readOnly) {
            createCloseButton();
        }
        // Binding comes after the close button exists, so its icon can receive the text color
        // tint.
        bindTag(tag);
        // A LinearLayout skips onDraw by default, and the chip background is painted there.
        setWillNotDraw(false);
        // The chip itself never takes focus, so focus stays on the edit text.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public final void bindTag(TagItem t) {
        this.tag = t;
        TextHelper.setText(this.labelView, t.getLabel());
        int i = t.getTextColor();
        // -9999 means the tag has no text color of its own, so the edit text's current color is
        // used.
        if (i == -9999) {
            i = this.tagInputLayout.editText.getCurrentTextColor();
        }
        // Color and tint are applied only when the color actually changes, and a custom icon keeps
        // its own colors.
        if (this.labelView.getTextColors().getDefaultColor() != i) {
            this.labelView.setTextColor(i);
            ImageButton imageButton = this.closeButton;
            if (imageButton != null) {
                Drawable drawable = imageButton.getDrawable();
                if (drawable != null && !this.customIcon) {
                    DrawableCompat.setTint(drawable, i);
                }
            }
        }
        if (DeviceUtils.isAtLeastVersion(AndroidVersion.OREO)) {
            setTooltipText(t.getTooltip());
        }
        int color = t.getFillColor();
        this.fillColor = color;
        // With no fill of its own, the chip takes the painter's current color, or 0 when the
        // layout has no painter.
        if (color == -9999) {
            this.fillColor = this.tagInputLayout.overlayPainter != null ? this.tagInputLayout.overlayPainter.getColor() : 0;
        }
    }

    private final void createCloseButton() {
        // A second call adds no second button.
        if (this.closeButton != null) {
            return;
        }
        this.closeButton = new ImageButton(getContext());
        this.closeButton.setPadding(0, 0, 0, 0);
        this.closeButton.setOnClickListener(this);
        ViewCompat.setBackground(this.closeButton, null);
        Drawable drawable = null;
        if (!StringUtils.isEmpty(this.tagInputLayout.closeIconPath)) {
            drawable = ImageLoader.load(this.tagInputLayout.closeIconPath);
        }
        // A missing or unloadable custom icon falls back to the built-in resource, which bindTag
        // may tint.
        if (drawable == null) {
            drawable = ResourceCache.getDrawable2(decodedName);
            this.customIcon = false;
        } else {
            this.customIcon = true;
        }
        if (drawable != null) {
            // mutate gives this button its own drawable state, so tinting it does not change other
            // users of the same drawable.
            this.closeButton.setImageDrawable(drawable.mutate());
        }
        this.closeButton.setFocusable(false);
        this.closeButton.setFocusableInTouchMode(false);
        this.closeButton.setPadding(DimensionUtils.HORIZONTAL_SPACING, DimensionUtils.SMALL_SPACING, DimensionUtils.SMALL_SPACING, DimensionUtils.SMALL_SPACING);
        addView(this.closeButton);
        ((LinearLayout.LayoutParams) this.closeButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
    }

    @Override  // android.view.View
    protected void onDraw(Canvas canvas) {
        if (this.tagInputLayout.overlayPainter != null) {
            int i2 = this.fillColor;
            // A selected chip uses tagColor, or a darker shade of its fill when tagColor holds
            // -16777215.
            boolean isTagSelected = this.tagInputLayout.isTagSelected(this.tag);
            int k = this.tagInputLayout.overlayPainter.getColor();
            try {
                if (isTagSelected) {
                    if (this.tagInputLayout.tagColor == -16777215) {
                        i2 = ColorUtils2.darker(i2).getArgb();
                    } else {
                        i2 = this.tagInputLayout.tagColor;
                    }
                }
                // Every chip of the layout uses this painter, so its color is swapped only when
                // needed and restored in finally; bindTag also reads that color as a default fill.
                if (k != i2) {
                    this.tagInputLayout.overlayPainter.setSolidColor(i2);
                }
                // Painted over the whole view before super.onDraw, so the label and button appear
                // above it.
                this.tagInputLayout.overlayPainter.drawTo(canvas, 0, 0, getWidth(), getHeight(), null);
            } finally {
                if (k != i2) {
                    this.tagInputLayout.overlayPainter.setSolidColor(k);
                }
            }
        }
        super.onDraw(canvas);
    }

    public final void release() {
        // bindTag uses labelView, so it cannot be called after release.
        this.tag = null;
        this.labelView = null;
        this.closeButton = null;
    }

    public final void setCloseButtonVisible(boolean visible) {
        if (visible) {
            ImageButton imageButton = this.closeButton;
            if (imageButton != null) {
                imageButton.setVisibility(VISIBLE);
                return;
            } else {
                createCloseButton();
                return;
            }
        }
        if (this.closeButton != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no room in the row.
            this.closeButton.setVisibility(GONE);
        }
    }

    public final TagItem getTagItem() {
        return this.tag;
    }

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int keyIndex = i % 5;
            // Same five-character XOR scheme as the other classes, with this class's own key.
            chars[i] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'J' : 'W' : 'C' : '|' : 'z') ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArray(String str) {
        char[] charArray = str.toCharArray();
        // A single character gets an extra XOR with the last key character.
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'J');
        }
        return charArray;
    }
}
