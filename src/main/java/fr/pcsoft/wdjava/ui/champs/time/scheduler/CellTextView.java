/*
 * Draws the fixed left column of resource captions, one row per group from the shared model, kept
 * in step with the header scroller's vertical scroll. Only the rows between the scroller's first
 * and last visible indices are drawn, each in a band of resourceHeight pixels. The shared paints,
 * clip rectangle and border in Dimens are changed per row and put back afterwards, so later rows
 * and other views start from the style-level values.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleBase;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

final class CellTextView extends ScrollerView {
    final Dimens dimens;

    @Override
    protected void onDraw(Canvas m_Canvas) {
        CaptionItem m_Cell;
        Style m_CellStyle;
        // The resource style supplies the defaults: property 4 is read as the font, and properties
        // 6 and 7 give the horizontal and vertical alignment.
        Style m_Style = this.dimens.agenda.getStyleRessource();
        FontImpl m_FontImpl = (FontImpl) m_Style.resolveProperty(4, true);
        if (m_FontImpl != null) {
            m_FontImpl.applyToPaint(this.dimens.textPaint);
        }
        this.dimens.textPaint.setColor(this.dimens.getStyleColor(m_Style));
        int m_nHAlign = ((Integer) m_Style.getOrDefault(6, StyleBase.DEFAULT_ALIGN_H)).intValue();
        int m_nVAlign = ((Integer) m_Style.getOrDefault(7, StyleBase.DEFAULT_ALIGN_V)).intValue();
        // Rows start below the header; with header 40, resourceHeight 50, first index 2 and scroll
        // 120, the shift below gives y = 40 - (120 - 100) = 20, so row 2 is partly hidden under
        // the clip.
        int y = this.dimens.headerScroll.getCurrentView().getHeaderHeight();
        int i = this.dimens.headerScroll.getFirstVisibleIndex();
        int lastvisiblerow = this.dimens.headerScroll.getLastVisibleIndex();
        int m_nScroll = this.dimens.headerScroll.getScrollOffset();
        // The clip keeps rows shifted upward from drawing over the header area; with no scroll, no
        // clip or save is needed.
        if (m_nScroll > 0) {
            m_Canvas.save();
            m_Canvas.clipRect(0, y, getRight(), getBottom());
            // Shift so that the first visible row lines up with the scroll offset
            y -= m_nScroll - this.dimens.resourceHeight * i;
        }
        this.dimens.paint.setStyle(Paint.Style.STROKE);
        float f = DimensionUtils.DP_1;
        Math.ceil(f / 2.0f);
        this.dimens.paint.setStrokeWidth(f);
        Border m_Border = (Border) m_Style.resolveProperty(1, true);
        // The loop runs from the first to the last visible index inclusive, advancing y by one row
        // height each time.
        while (i <= lastvisiblerow) {
            m_Cell = this.dimens.model.getGroup(i);
            m_CellStyle = m_Cell.getStyle();
            // The border colour is captured before a cell colour overrides it, so it can be
            // restored after this row.
            int iBorderColor = m_Border != null ? m_Border.getColor() : 0;
            FontImpl m_CellFontImpl = null;
            ApplicationContext m_CellColor = null;
            if (m_CellStyle != null) {
                m_CellFontImpl = (FontImpl) m_CellStyle.getProperty(4);
                if (m_CellFontImpl != null) {
                    m_CellFontImpl.applyToPaint(this.dimens.textPaint);
                }
                m_CellColor = (ApplicationContext) m_CellStyle.getProperty(12);
                // A cell's colour property 12 recolours the shared border for this row only.
                if (m_CellColor != null && m_Border != null) {
                    m_Border.setSolidColor(m_CellColor.getColor());
                }
            }
            // Each row spans the full header width and exactly one resourceHeight.
            int right = 0 + this.dimens.headerWidth;
            this.dimens.clipRect.set(0, y, right, y + this.dimens.resourceHeight);
            if (m_Border != null) {
                m_Border.drawInRectTo(m_Canvas, this.dimens.clipRect, null);
            }
            String celltext = m_Cell.getTitle();
            if (!StringUtils.isEmpty(celltext)) {
                TextDrawer.drawText(m_Canvas, celltext, this.dimens.clipRect, Dimens.textPadding, m_nHAlign, m_nVAlign, this.dimens.textPaint, true);
            }
            // The style-level font is applied again so a cell font does not leak into the next
            // row.
            if (m_CellFontImpl != null) {
                m_FontImpl.applyToPaint(this.dimens.textPaint);
            }
            // The border colour is restored only when it was overridden above.
            if (!(m_Border == null || m_CellColor == null)) {
                m_Border.setSolidColor(iBorderColor);
            }
            y += this.dimens.resourceHeight;
            i++;
        }
        if (m_nScroll > 0) {
            m_Canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is fixed to the header width, and height takes the size the parent offers.
        setMeasuredDimension(this.dimens.headerWidth, View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public CellTextView(Dimens m_Dimens, Context m_Context) {
        super(m_Dimens, m_Context);
        this.dimens = m_Dimens;
    }
}
