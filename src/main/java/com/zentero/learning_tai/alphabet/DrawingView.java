/*
 * A touch-drawing surface for tracing practice: each frame paints three dashed guide lines, then a
 * large grey example character in the top band, then the user's strokes on top. Touch events build
 * one Path at a time in currentPath, which moves into paths when the finger lifts or the gesture
 * is cancelled. Undo and redo move whole strokes between paths and redoPaths, and starting a new
 * stroke empties the redo list. Public setters clamp brush width to 4–50 and example text size to
 * 40–400, then call invalidate so onDraw repaints with the new values.
 */
package com.zentero.learning_tai.alphabet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zentero.learning_tai.R;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    /**
     * Finished strokes in drawing order; undo removes from the end, so the newest stroke goes
     * first.
     */
    private final List<Path> paths = new ArrayList<>();
    /**
     * Strokes taken off by undo, newest last; redo takes from the end, so strokes return in the
     * reverse order of their removal.
     */
    private final List<Path> redoPaths = new ArrayList<>();

    /**
     * The stroke being drawn; it is set on a down event, or on a move with no stroke yet, and
     * cleared on up or cancel.
     */
    private Path currentPath;
    private Paint drawPaint;
    private Paint examplePaint;
    private Paint practiceLinePaint;

    private float brushSize = 18f;
    /**
     * End of the previous sample, used as the control point of the next quadTo segment.
     */
    private float lastX, lastY;

    /**
     * Empty means no example is drawn; drawExampleConsonant also skips text that is only
     * whitespace.
     */
    private String exampleConsonant = "";
    private float exampleConsonantSize = 150f;
    private float horizontalPadding = 45f;
    private float verticalPadding = 45f;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setupDrawingPaint();
        setupExamplePaint();
        setupPracticeLinePaint();
    }

    private void setupDrawingPaint() {
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setColor(Color.rgb(11, 129, 72));
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStrokeWidth(brushSize);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void setupExamplePaint() {
        examplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        examplePaint.setColor(Color.rgb(220, 220, 220));
        examplePaint.setAntiAlias(true);
        examplePaint.setDither(true);
        examplePaint.setTextAlign(Paint.Align.LEFT);
        examplePaint.setStyle(Paint.Style.FILL);
        examplePaint.setTextSize(exampleConsonantSize);

        // If no font is returned, the paint keeps its default typeface.
        Typeface exampleFont = ResourcesCompat.getFont(getContext(), R.font.panglong);
        if (exampleFont != null) {
            examplePaint.setTypeface(exampleFont);
        }
    }

    private void setupPracticeLinePaint() {
        practiceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        practiceLinePaint.setColor(Color.rgb(190, 190, 190));
        practiceLinePaint.setStyle(Paint.Style.STROKE);
        practiceLinePaint.setStrokeWidth(3f);
        practiceLinePaint.setStrokeCap(Paint.Cap.ROUND);
        // Dashes 24 px long with 20 px gaps, starting at phase 0.
        practiceLinePaint.setPathEffect(new DashPathEffect(new float[]{24f, 20f}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Guides and example are painted first so the strokes always sit on top of them.
        drawPracticeLines(canvas);
        drawExampleConsonant(canvas);

        for (Path path : paths) {
            canvas.drawPath(path, drawPaint);
        }

        // The stroke in progress is drawn separately because it joins paths only when the gesture
        // ends.
        if (currentPath != null) {
            canvas.drawPath(currentPath, drawPaint);
        }
    }

    private void drawPracticeLines(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        // Width and height are zero before layout, so nothing is drawn until the view has a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        // The space between the paddings is split into three equal bands, with a line at the
        // bottom of each. Example: height 945 gives a usable height of 855 and bands of 285, so
        // lines sit at y 330, 615 and 900.
        float usableHeight = height - (verticalPadding * 2);
        float oneLineHeight = usableHeight / 3f;

        float leftX = horizontalPadding;
        float rightX = width - horizontalPadding;

        float line1Y = verticalPadding + oneLineHeight;
        float line2Y = verticalPadding + (oneLineHeight * 2);
        float line3Y = verticalPadding + (oneLineHeight * 3);

        canvas.drawLine(leftX, line1Y, rightX, line1Y, practiceLinePaint);
        canvas.drawLine(leftX, line2Y, rightX, line2Y, practiceLinePaint);
        canvas.drawLine(leftX, line3Y, rightX, line3Y, practiceLinePaint);
    }

    private void drawExampleConsonant(Canvas canvas) {
        if (exampleConsonant == null || exampleConsonant.trim().isEmpty()) {
            return;
        }

        float height = getHeight();
        float usableHeight = height - (verticalPadding * 2);
        float oneLineHeight = usableHeight / 3f;

        // Reapplied on every draw so the text always uses the current exampleConsonantSize.
        examplePaint.setTextSize(exampleConsonantSize);

        Paint.FontMetrics fm = examplePaint.getFontMetrics();

        // Centres the glyph box in the first band: ascent is negative and descent positive, so
        // subtracting their half-sum from the band centre puts the middle of the text there. With
        // height 945 the band centre is 45 + 142.5 = 187.5.
        float firstLineCenterY = verticalPadding + (oneLineHeight / 2f);
        float y = firstLineCenterY - ((fm.ascent + fm.descent) / 2f);

        // The text is left-aligned and inset 20 px past the padding.
        float x = horizontalPadding + 20f;

        canvas.drawText(exampleConsonant, x, y, examplePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the user draws.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                currentPath = new Path();
                currentPath.moveTo(x, y);

                lastX = x;
                lastY = y;

                // A new stroke makes the redo history invalid, so it is dropped.
                redoPaths.clear();
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Starts a stroke at this point when no down event opened one.
                if (currentPath == null) {
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                }

                // Smooth the stroke with quadratic curves through the midpoints of successive points
                int historySize = event.getHistorySize();

                // Each batched sample ends a curve at the midpoint between the previous point and
                // that sample, with the previous point as control. Example: previous (0,0) and
                // sample (10,20) end the segment at (5,10).
                for (int i = 0; i < historySize; i++) {
                    float hx = event.getHistoricalX(i);
                    float hy = event.getHistoricalY(i);

                    currentPath.quadTo(
                            lastX,
                            lastY,
                            (lastX + hx) / 2f,
                            (lastY + hy) / 2f
                    );

                    lastX = hx;
                    lastY = hy;
                }

                // The event's own point is handled last, after its historical samples, so the
                // points stay in time order.
                currentPath.quadTo(
                        lastX,
                        lastY,
                        (lastX + x) / 2f,
                        (lastY + y) / 2f
                );

                lastX = x;
                lastY = y;

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // Joins the last midpoint to the actual lift point so the stroke reaches where
                    // the finger left the screen.
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                }

                if (getParent() != null) {
                    // Lets the parent intercept touches again once the stroke is done.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                invalidate();
                // Reports the gesture as a click so any click listener and accessibility services
                // see it.
                performClick();
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // A cancelled stroke is kept as it stands, with no final segment added.
                    paths.add(currentPath);
                    currentPath = null;
                }

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                invalidate();
                return true;

            default:
                // Other actions, such as extra pointers going down, get the default View handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Runs any click listener through super; the result is always true here.
        super.performClick();
        return true;
    }

    public void undo() {
        // Does nothing when no stroke is left.
        if (paths.isEmpty()) {
            return;
        }

        Path lastPath = paths.remove(paths.size() - 1);
        redoPaths.add(lastPath);

        invalidate();
    }

    public void redo() {
        if (redoPaths.isEmpty()) {
            return;
        }

        Path path = redoPaths.remove(redoPaths.size() - 1);
        paths.add(path);

        invalidate();
    }

    public boolean canUndo() {
        return !paths.isEmpty();
    }

    public boolean canRedo() {
        return !redoPaths.isEmpty();
    }

    /**
     * Also drops the stroke in progress; the guide lines and example text stay because they are
     * not stored as paths.
     */
    public void clearCanvas() {
        paths.clear();
        redoPaths.clear();
        currentPath = null;

        invalidate();
    }

    /**
     * Null is stored as an empty string, which hides the example.
     */
    public void setExampleConsonant(String consonant) {
        if (consonant == null) {
            exampleConsonant = "";
        } else {
            exampleConsonant = consonant;
        }

        invalidate();
    }

    public void setGuideText(String text) {
        setExampleConsonant(text);
    }

    public void removeExampleConsonant() {
        exampleConsonant = "";
        invalidate();
    }

    /**
     * Clamped to 40–400. Example: 395 plus a step of 10 gives 405, which is stored as 400.
     */
    public void setExampleConsonantSize(float size) {
        if (size < 40f) {
            size = 40f;
        }

        if (size > 400f) {
            size = 400f;
        }

        exampleConsonantSize = size;

        examplePaint.setTextSize(exampleConsonantSize);

        invalidate();
    }

    /**
     * Steps of 10 go through the clamping setter, so repeated taps stop at the limits.
     */
    public void increaseExampleConsonantSize() {
        setExampleConsonantSize(exampleConsonantSize + 10f);
    }

    public void decreaseExampleConsonantSize() {
        setExampleConsonantSize(exampleConsonantSize - 10f);
    }

    public float getExampleConsonantSize() {
        return exampleConsonantSize;
    }

    /**
     * All strokes share drawPaint, so a new width also changes strokes already drawn. From the
     * default 18, eight taps reach the cap of 50.
     */
    public void increaseBrush() {
        brushSize += 4f;

        if (brushSize > 50f) {
            brushSize = 50f;
        }

        drawPaint.setStrokeWidth(brushSize);
        invalidate();
    }

    /**
     * From 18 the width goes 14, 10, 6 and then 4, since 2 is raised to the floor of 4.
     */
    public void decreaseBrush() {
        brushSize -= 4f;

        if (brushSize < 4f) {
            brushSize = 4f;
        }

        drawPaint.setStrokeWidth(brushSize);
        invalidate();
    }

    /**
     * Recolours every stroke, old ones included, because all paths are drawn with this one paint.
     */
    public void setBrushColor(int color) {
        drawPaint.setColor(color);
        invalidate();
    }

    /**
     * Uses the same 4–50 range as increaseBrush and decreaseBrush.
     */
    public void setBrushSize(float size) {
        if (size < 4f) {
            size = 4f;
        }

        if (size > 50f) {
            size = 50f;
        }

        brushSize = size;
        drawPaint.setStrokeWidth(brushSize);

        invalidate();
    }

    public float getBrushSize() {
        return brushSize;
    }
}
