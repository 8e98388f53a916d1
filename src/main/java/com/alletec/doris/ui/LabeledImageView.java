/*
 * Draws the view's content description as white, centred text along the bottom edge, on top of the
 * image the base ImageView draws. The paint is configured once in the constructor and reused for
 * every draw.
 */
package com.alletec.doris.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** An ImageView that draws its content description as a short word label over its image. */
public class LabeledImageView extends ImageView {

  private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public LabeledImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    labelPaint.setColor(Color.WHITE);
    labelPaint.setTextAlign(Paint.Align.CENTER);
    // 12 sp is converted to pixels with the display metrics, so the label follows the user's font
    // scale.
    labelPaint.setTextSize(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    // A black shadow of radius 2 keeps the white text readable on light images.
    labelPaint.setShadowLayer(2, 0, 0, Color.BLACK);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Drawing after super puts the label over the image; a null description draws nothing.
    super.onDraw(canvas);
    CharSequence label = getContentDescription();
    if (label != null) {
      // With CENTER alignment, x is the horizontal middle; the baseline sits one descent above the
      // bottom, so letters that drop below the baseline still fit inside the view.
      canvas.drawText(label.toString(), getWidth() / 2f, getHeight() - labelPaint.descent(), labelPaint);
    }
  }
}
