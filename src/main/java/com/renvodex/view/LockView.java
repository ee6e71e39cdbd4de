/*
 * Draws a 3x3 unlock-pattern grid, records which points a drag passes over, and reports the result
 * to a listener when the finger lifts. The grid and bitmaps are built lazily on the first onDraw
 * from the view size and lockType, so lockType must be set before the view first draws.
 * onTouchEvent updates the shared selection list, the point states and the finger position, then
 * requests a redraw. onDraw reads that same state to paint the points, the joined segments and a
 * trailing line to the finger. On lift, four or more points report their 1-based indices as
 * digits, two or three are marked as errors and reported as null, and one is cleared silently.
 */
package com.renvodex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvodex.R;

import java.util.ArrayList;
import java.util.List;

public class LockView extends View {

    /**
     * Read only in initPoints: 1 picks the "set" bitmaps with a solid 8x8 line in the main colour,
     * and any other value picks the alternative drawables. Changing it after the first draw has no
     * effect.
     */
    public  int lockType = 1 ;

    private String TAG = "lockview---";
    private Matrix matrix;
    private Paint paint;
    /**
     * Margins that centre the square grid inside a non-square view; initPoints sets at most one of
     * them.
     */
    private float offsetsX, offsetsY;
    private List<Point> pointList;
    private Bitmap pointNormal, pointNormalNoLine;
    private Bitmap pointPressed;
    private Bitmap pointError, pointErrorNoLine, lineError;
    private Bitmap linePressed;
    /**
     * bitmapR is half the pressed-point bitmap width; it serves both as the touch hit radius and
     * as the gap between a point's centre and the start of a line.
     */
    private float width, height, bitmapR;
    /**
     * Indexed [row][column]; each Point's positionX holds the column and positionY the row.
     */
    private Point[][] points = new Point[3][3];
    private float eventX, eventY;
    /**
     * isSelectPoint means the gesture began on a point, and moves are ignored until it is set;
     * isFinsh marks the current event as a lift; moveNoPint tells onDraw to add a line from the
     * last point to the finger.
     */
    private boolean isSelectPoint, isFinsh, moveNoPint;
    private onPatternChangeListener onPatternChangeListener;
    /**
     * Set once initPoints has run; the points are never rebuilt, so later size changes do not move
     * the grid.
     */
    private boolean isInit;
    // Clears a shown error pattern; a new gesture cancels it.
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetAndDraw();
        }
    };

    public LockView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        pointList = new ArrayList<>();
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        pointList = new ArrayList<>();
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        pointList = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Initialisation needs getWidth and getHeight, which hold real values only after layout,
        // so it runs here rather than in the constructors.
        if (!isInit) {
            initPoints();
        }
        canvasPoints(canvas);
        // The first iteration pairs the first point with itself; lineCanvas returns early on the
        // zero length, so only consecutive pairs are drawn.
        if (pointList.size() > 0) {
            Point a = pointList.get(0);
            for (int i = 0; i < pointList.size(); i++) {
                Point b = pointList.get(i);
                lineCanvas(canvas, a, b, true);
                a = pointList.get(i);
            }
            // Trailing segment to the finger; isCheck is false because there is no circle at the
            // finger to leave a gap for.
            if (moveNoPint) {
                lineCanvas(canvas, a, new Point(eventX, eventY, 3, 3), false);
            }
        }
    }

    /**
     * Draws one segment from a toward b. The length is cut by bitmapR at a's end and, when isCheck
     * is true, at b's end too: centres 200 px apart with bitmapR 40 give a 120 px line. The canvas
     * is rotated about a so the line can be drawn along +x, and the bitmap is stretched
     * horizontally to that length and centred on a.y. The rotation is undone afterwards so later
     * drawing is unaffected. The colour follows a's state: the pressed line for a pressed point,
     * otherwise the error line.
     */
    private void lineCanvas(Canvas canvas, Point a, Point b, boolean isCheck) {
        float lineLength = (float) Point.distance(a, b);
        float rw = 0;
        if (isCheck) {
            rw = bitmapR;
        }
        lineLength = lineLength - bitmapR - rw;
        // Points closer than the combined gaps, including a point paired with itself, draw
        // nothing.
        if (lineLength <= 0) {
            return;
        }
        float degrees = getDegrees(a, b);
        canvas.rotate(degrees, a.x, a.y);
        if (a.state == Point.STATE_PRESSED) {
            // 绘制已经选中的线的图标
            float sx = lineLength / linePressed.getWidth();
            matrix.setScale(sx, 1);
            matrix.postTranslate(a.x - linePressed.getWidth() / 2 + bitmapR, a.y - linePressed.getHeight() / 2);
            canvas.drawBitmap(linePressed, matrix, paint);
        } else {
            // 绘制错误状态的线的图标
            float sx = lineLength / lineError.getWidth();
            matrix.setScale(sx, 1);
            matrix.postTranslate(a.x - lineError.getWidth() / 2 + bitmapR, a.y - lineError.getHeight() / 2);
            canvas.drawBitmap(lineError, matrix, paint);
        }
        canvas.rotate(-degrees, a.x, a.y);
    }

    /**
     * Each point bitmap is drawn with its top-left corner bitmapR up and left of the centre.
     * Pressed and error points whose degrees holds a real angle (below 200, while the reset value
     * is 300) get the directional bitmap rotated toward the next point. The last point of a
     * pattern has no angle and gets the no-line bitmap.
     */
    private void canvasPoints(Canvas canvas) {
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point point = points[i][j];
                if (point.state == Point.STATE_NORMAL) {
                    canvas.drawBitmap(pointNormal, point.x - bitmapR, point.y - bitmapR, paint);
                } else if (point.state == Point.STATE_PRESSED) {
                    if (point.degrees < 200) {
                        Matrix matrix = new Matrix();
                        int px = pointPressed.getWidth() / 2;
                        int py = pointPressed.getHeight() / 2;
                        // Rotation is about the bitmap centre: move the centre to the origin,
                        // rotate, then shift so the top-left lands at the point centre minus
                        // bitmapR.
                        matrix.postTranslate(-px, -py);
                        // Maps the atan2 angle into 0..360 with a quarter-turn offset: rightwards
                        // (0) becomes 90, up (-90) becomes 0, and up-left (-135) becomes 450 - 135
                        // = 315.
                        matrix.postRotate(point.degrees >= -90 ? 90 + point.degrees : 450 + point.degrees);
                        matrix.postTranslate(point.x - bitmapR + px, point.y - bitmapR + py);
                        canvas.drawBitmap(pointPressed, matrix, paint);
                    } else {
                        canvas.drawBitmap(pointNormalNoLine, point.x - bitmapR, point.y - bitmapR, paint);
                    }
                } else {
                    if (point.degrees < 200) {
                        Matrix matrix = new Matrix();
                        // The error bitmap is pivoted using pointPressed's dimensions, not
                        // pointError's.
                        int px = pointPressed.getWidth() / 2;
                        int py = pointPressed.getHeight() / 2;
                        matrix.postTranslate(-px, -py);
                        matrix.postRotate(point.degrees >= -90 ? 90 + point.degrees : 450 + point.degrees);
                        matrix.postTranslate(point.x - bitmapR + px, point.y - bitmapR + py);
                        canvas.drawBitmap(pointError, matrix, paint);
                    } else {
                        canvas.drawBitmap(pointErrorNoLine, point.x - bitmapR, point.y - bitmapR, paint);
                    }
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event stores the finger position for the trailing line and clears the per-event
        // flags; only isSelectPoint carries over between events.
        eventX = event.getX();
        eventY = event.getY();
        Point checkPoint = null;
        moveNoPint = false;
        isFinsh = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Fires on every press, even one that misses all points.
                if (null != onPatternChangeListener) {
                    onPatternChangeListener.onPatternStart(true);
                }
                // A new gesture starts from a cleared selection even if a previous error pattern
                // is still shown, and that pattern's pending reset is cancelled.
                removeCallbacks(resetRunnable);
                resetPoint();
                // Only a press inside a point's circle starts a selection.
                checkPoint = checkSelectPoint();
                if (checkPoint != null) {
                    isSelectPoint = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Between points the finger is tracked with a trailing line; when the finger is
                // over a point, that point is handled below.
                if (isSelectPoint) {
                    checkPoint = checkSelectPoint();
                    if (checkPoint == null) {
                        moveNoPint = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isFinsh = true;
                isSelectPoint = false;
                break;
        }
        // A point already in the pattern is not added again, and revisiting it draws only the
        // trailing line. Points skipped over between two selected ones are not filled in.
        if (!isFinsh && isSelectPoint && checkPoint != null) {
            if (crossPoint(checkPoint)) {
                moveNoPint = true;
            } else {
                checkPoint.state = Point.STATE_PRESSED;
                if (pointList != null && pointList.size() > 0) {
                    Point point = pointList.get(pointList.size() - 1);
                    // Sets the previous point's positionIndex to the compass direction of the new
                    // point, clockwise from 0 (up) to 7 (up-left), with screen y growing downward.
                    // Its degrees gets the exact angle used to rotate its bitmap. For example,
                    // going from row 0 col 0 to row 1 col 1 gives positionIndex 3 and degrees 45.
                    if (point.positionY < 3 && point.positionX < 3) {
                        if (checkPoint.positionX == point.positionX && checkPoint.positionY > point.positionY) { // 在正下面
                            point.positionIndex = 4;
                        } else if (checkPoint.positionX == point.positionX && checkPoint.positionY < point.positionY) { // 在正上面
                            point.positionIndex = 0;
                        } else if (checkPoint.positionX > point.positionX && checkPoint.positionY == point.positionY) { // 在正右面
                            point.positionIndex = 2;
                        } else if (checkPoint.positionX < point.positionX && checkPoint.positionY == point.positionY) { // 在正左面
                            point.positionIndex = 6;
                        } else if (checkPoint.positionX > point.positionX && checkPoint.positionY < point.positionY) { // 在右上
                            point.positionIndex = 1;
                        } else if (checkPoint.positionX > point.positionX && checkPoint.positionY > point.positionY) { // 在右下
                            point.positionIndex = 3;
                        } else if (checkPoint.positionX < point.positionX && checkPoint.positionY > point.positionY) { // 在左下
                            point.positionIndex = 5;
                        } else if (checkPoint.positionX < point.positionX && checkPoint.positionY < point.positionY) { // 在左上
                            point.positionIndex = 7;
                        }
                        point.degrees = getDegrees(point, checkPoint);
                    }
                }
                pointList.add(checkPoint);
            }
        }
        if (isFinsh) {// 手指抬起的时候
            // A single point is cleared without notifying the listener.
            if (pointList.size() == 1) {
                resetPoint();
            } else if (pointList.size() > 1 && pointList.size() < 4) {
                errorPoint();
                if (onPatternChangeListener != null) {
                    onPatternChangeListener.onPatternChange(null);
                }

            } else if (pointList.size() >= 4) {

                // Indices run 1..9 row by row, so the top row followed by the centre yields
                // "1235"; the string is built only when a listener exists.
                String index = "";
                if (onPatternChangeListener != null) {
                    for (int i = 0; i < pointList.size(); i++) {
                        index += pointList.get(i).index;
                    }
                    onPatternChangeListener.onPatternChange(index);
                }
            }
        }

        // Redraws after every event; returning true keeps the view receiving the rest of the
        // gesture.
        postInvalidate();
        return true;
    }

    /**
     * 获取该点的触摸角度
     */
    public float getDegrees(Point a, Point b) {
        // Angle from a to b in degrees, from -180 to 180, with 0 pointing right and 90 pointing
        // down because screen y grows downward; for example, (100,100) to (100,200) gives 90.
        float lengthx = b.x - a.x;
        float lengthy = b.y - a.y;
        double degrees = Math.atan2(lengthy, lengthx);
        degrees = Math.toDegrees(degrees);
        return (float) degrees;
    }

    private boolean crossPoint(Point checkPoint) {
        // contains relies on equals, which Point does not override, so this checks for the same
        // grid object.
        if (pointList.contains(checkPoint)) {
            return true;
        }
        return false;
    }

    /**
     * Restores only the points in the current pattern to normal, with the 300-degree sentinel and
     * positionIndex -1, then empties the list; it does not redraw.
     */
    public void resetPoint() {
        for (int i = 0; i < pointList.size(); i++) {
            Point point = pointList.get(i);
            point.state = Point.STATE_NORMAL;
            point.degrees = 300.0f;
            point.positionIndex = -1;
        }
        pointList.clear();
    }

    public void resetAndDraw() {
        resetPoint();
        postInvalidate();
    }

    /**
     * For callers rejecting a pattern: marks it in error, redraws, and clears it after 1000 ms
     * unless a new press cancels the pending reset first.
     */
    public void errorPointAndDraw() {
        errorPoint();
        postInvalidate();
        postDelayed(resetRunnable, 1000);
    }

    /**
     * Changes state only; the caller must invalidate the view.
     */
    public void errorPoint() {
        for (Point point : pointList) {
            point.state = Point.STATE_ERROR;
        }
    }


    /**
     * Returns the first point, scanning row by row, whose circle of radius bitmapR contains the
     * finger, or null. Before initPoints the grid entries are null and bitmapR is 0, so nothing
     * matches.
     */
    private Point checkSelectPoint() {
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point point = points[i][j];
                if (point != null && Point.isCoincide(point.x, point.y, bitmapR, eventX, eventY)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * Fits a square of side min(width, height) centred in the view and places the points at 1/4,
     * 1/2 and 3/4 of its side. A 1080x1600 view gives offsetsY 260 and side 1080, so the columns
     * sit at x 270, 540, 810 and the rows at y 530, 800, 1070.
     */
    private void initPoints() {
        width = getWidth();
        height = getHeight();
        if (width < height) {// 竖向的画面
            offsetsY = (height - width) / 2;
            height = width;
        } else {// 横向的画面
            offsetsX = (width - height) / 2;
            width = height;
        }
        points[0][0] = new Point(offsetsX + width / 4, offsetsY + width / 4, 0, 0);
        points[0][1] = new Point(offsetsX + width / 2, offsetsY + width / 4, 1, 0);
        points[0][2] = new Point(offsetsX + width - width / 4, offsetsY + width / 4, 2, 0);

        points[1][0] = new Point(offsetsX + width / 4, offsetsY + width / 2, 0, 1);
        points[1][1] = new Point(offsetsX + width / 2, offsetsY + width / 2, 1, 1);
        points[1][2] = new Point(offsetsX + width - width / 4, offsetsY + width / 2, 2, 1);

        points[2][0] = new Point(offsetsX + width / 4, offsetsY + width - width / 4, 0, 2);
        points[2][1] = new Point(offsetsX + width / 2, offsetsY + width - width / 4, 1, 2);
        points[2][2] = new Point(offsetsX + width - width / 4, offsetsY + width - width / 4, 2, 2);

       // lockType chooses the normal and pressed bitmaps; both settings share the error bitmaps.
       if (lockType == 1){
           pointPressed = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_press_set_bg);
           linePressed = Bitmap.createBitmap(8,8, Bitmap.Config.ARGB_8888);

           linePressed.eraseColor(getResources().getColor(R.color.color_main));
           pointNormal = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_normal_set_bg);
           pointNormalNoLine = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_normal_no_line);
       } else {

           pointPressed = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_press_bg);
           linePressed = BitmapFactory.decodeResource(getResources(), R.drawable.lock_line_white);
           pointNormal = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_normal_done_bg);
           pointNormalNoLine = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_normal_no_line_white);
       }
        pointError = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_error_set_bg);
        lineError = BitmapFactory.decodeResource(getResources(), R.drawable.error_line);
        pointErrorNoLine = BitmapFactory.decodeResource(getResources(), R.drawable.lock_view_normal_no_line_error);
        // The hit radius and drawing offsets for every point bitmap come from the pressed bitmap's
        // width.
        bitmapR = pointPressed.getWidth() / 2;
        // Numbers the points 1..9 in row-major order; these digits form the reported pattern.
        int i = 1;
        for (Point[] ps : points) {
            for (Point p : ps) {
                p.index = i;
                i++;
            }
        }
        isInit = true;
    }

    /**
     * Returns a filtered copy of bitmap stretched to dst_w by dst_h, scaling each axis
     * independently.
     */
    public Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) dst_w / src_w, (float) dst_h / src_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }

    /**
     * 设置回调监听
     */
    public void setPatternChangeListener(onPatternChangeListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.onPatternChangeListener = listener;
        }
    }

    /**
     * 外部用于监听手势密码的改变
     */
    public interface onPatternChangeListener {
        /**
         * value holds the digit string of a pattern of four or more points, or null for two or
         * three; onPatternStart receives true on every press.
         */
        void onPatternChange(String value);

        void onPatternStart(boolean isStart);
    }

    /**
     * Grid point plus drawing state. x and y are the pixel centre, positionX and positionY the
     * column and row, index the 1-based digit, state one of the STATE constants, and degrees and
     * positionIndex the direction to the next point in the pattern.
     */
    public static class Point {
        public static int STATE_NORMAL = 0;
        public static int STATE_PRESSED = 1;
        public static int STATE_ERROR = 2;
        public float x;
        public float y;
        public int index = 0;
        public int state = 0;
        public int positionIndex = -1;
        /**
         * 300 is a sentinel above the 200 cut-off in canvasPoints, meaning the point has no
         * outgoing segment.
         */
        public float degrees = 300.0f;
        public int positionX, positionY;


        public Point() {

        }

        public Point(float x, float y, int positionX, int positionY) {
            this.x = x;
            this.y = y;
            this.positionX = positionX;
            this.positionY = positionY;
        }

        /**
         * 判断是否在圆内
         */
        public static boolean isCoincide(float dx, float dy, float r, float touchX, float touchY) {
            // Strictly inside: a touch exactly r from the centre does not count.
            double distance = Math.sqrt((dx - touchX) * (dx - touchX) + (dy - touchY) * (dy - touchY));
            return distance < r;
        }

        public static double distance(Point p1, Point p2) {
            // Euclidean distance between the two centres.
            return Math.sqrt((Math.abs(p1.x - p2.x)) * (Math.abs(p1.x - p2.x)) + (Math.abs(p1.y - p2.y) * (Math.abs(p1.y - p2.y))));
        }
    }
}
