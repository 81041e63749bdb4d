/*
 * Draws the view's image as a disc. onDraw gets a bitmap for the current drawable through
 * getBitmap, builds a shader matrix that scales and centres it over the padded content box, and
 * paints one circle through a BitmapShader. The paint and the matrix are kept as fields and reset
 * on every draw. A drawable that is not a BitmapDrawable is rendered into one reused offscreen
 * bitmap, so its pixels are redrawn each frame.
 */
package com.garbedor.commondiseases.Circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that draws its image cropped to a circle: the image is scaled to fill the circle
 * (centre crop) whatever its scale type.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /**
     * Reused to draw an image that is not a bitmap (a vector or a shape).
     */
    private Bitmap drawableBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = getBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }

        // Taking the larger factor makes the image cover the box on both axes. For example, a
        // 100x50 bitmap in a 200x200 box gives max(2, 4) = 4, so it becomes 400x200 and its sides
        // overflow the box.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Centres the scaled image. In the example dx = (200 - 400) / 2 = -100 and dy = 0, each
        // plus its padding.
        float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
        float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);

        // Outside the bitmap, CLAMP repeats its edge pixels, but after the centre crop the circle
        // lies inside the image, so those edges are not seen.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);

        // The radius comes from the shorter side, so the circle fits inside the box and is centred
        // in it.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1 and is rendered at the size of the box.
        int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // A new bitmap is allocated only when the needed size changes; otherwise the old one is
        // reused.
        if (drawableBitmap == null || drawableBitmap.getWidth() != bitmapWidth || drawableBitmap.getHeight() != bitmapHeight) {
            drawableBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        drawableBitmap.eraseColor(0);
        Canvas canvas = new Canvas(drawableBitmap);
        // The drawable's bounds are saved and restored because setBounds changes them for every
        // other user of the drawable.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return drawableBitmap;
    }
}
