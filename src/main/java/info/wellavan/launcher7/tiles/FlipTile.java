/*
 * Animates one cell of a three-column mosaic flipping between a front and a back bitmap, using the
 * grid's shared Camera, Matrix, paint and interpolator. startFlip moves a resting tile into a
 * two-half flip. advance, called with the current time, moves the FlipPhase state on and computes
 * the rotation angle, and draw renders whatever that state selects. In each half the outgoing
 * image turns from 0 to 90 degrees about the X axis, then the incoming image turns back. Flip
 * draws save and restore the shared camera, so cells must be drawn one after another.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

class FlipTile {

    private static final float GRID_CAM_LOCATION = 53.0f;
    /**
     * Length in ms of each flip half; a half ends on the first advance after more than 225 ms, so
     * a full side change takes a little over 450 ms.
     */
    private static final float SIDE_FLIP_TIME = 225.0f;

    float angle;
    Bitmap backBitmap;
    Bitmap frontBitmap;
    final ContactMosaicView grid;
    int index;
    float posX;
    float posY;
    /**
     * The two *_INIT_BACK_BUFFER values are resting sides; the other four are halves of a flip in
     * progress.
     */
    FlipPhase state;
    long startTime;
    int startDelay;
    boolean enabled;
    boolean flipDone;

    public FlipTile(ContactMosaicView grid, int index, Bitmap front, Bitmap back) {
        this.grid = grid;
        frontBitmap = front;
        backBitmap = back;
        this.index = index;
        state = FlipPhase.FRONTSIDE_INIT_BACK_BUFFER;
        
        // Cells fill rows of three with a step of ceil(tileSize / 3): with tileSize 180 the step
        // is 60, so index 4 sits at (60, 60) and index 7 at (60, 120).
        posX = (index % 3) * (int) Math.ceil(ContactMosaicView.tileSize / 3.0);
        posY = (index / 3) * (int) Math.ceil(ContactMosaicView.tileSize / 3.0);

        enabled = true;
        // The delay grows by 750 ms per index, e.g. index 4 gets 3000.
        startDelay = 750 * index;
    }

    /**
     * Resting states draw the plain bitmap with the caller's paint, while flip states draw a
     * rotated bitmap with grid.tilePaint. The BACKSIDE halves reverse the order: the back image
     * turns away first and the front returns second.
     */
    public void draw(Canvas canvas, Paint tmpPaint) {
        switch (state) {
            case FRONTSIDE_INIT_BACK_BUFFER:
                drawFront(canvas, tmpPaint);
                break;
            case FRONTSIDE_FLIP_PICTURE_FRONT:
                drawFrontFlip(canvas, tmpPaint);
                break;
            case FRONTSIDE_FLIP_PICTURE_BACK:
                drawBackFlip(canvas, tmpPaint);
                break;
            case BACKSIDE_INIT_BACK_BUFFER:
                drawBack(canvas, tmpPaint);
                break;
            case BACKSIDE_FLIP_PICTURE_FRONT:
                drawBackFlipAlt(canvas, tmpPaint);
                break;
            case BACKSIDE_FLIP_PICTURE_BACK:
                drawFrontFlipAlt(canvas, tmpPaint);
                break;
        }

    }

    void drawFront(Canvas canvas, Paint tmpPaint) {
        canvas.drawBitmap(frontBitmap, posX, posY, tmpPaint);
    }

    /**
     * Builds the rotation in the shared camera, copies it into grid.matrix, then draws through it
     * inside a canvas translated to the cell; the other three flip draws repeat this with their
     * own bitmap.
     */
    void drawFrontFlip(Canvas canvas, Paint tmpPaint) {
        grid.camera.save();
        grid.camera.setLocation(0.0f, 0.0f, -GRID_CAM_LOCATION);
        grid.camera.rotate(angle, 0.0f, 0.0f);
        grid.camera.getMatrix(grid.matrix);
        // Translating by tileSize / 6 before and after the rotation moves the pivot to the centre
        // of a cell one third of tileSize wide. With tileSize 180 the pivot is (30, 30); without
        // it the cell would swing about its top-left corner.
        grid.matrix.preTranslate(-(ContactMosaicView.tileSize / 6), -(ContactMosaicView.tileSize / 6));
        grid.matrix.postTranslate((ContactMosaicView.tileSize / 6), (ContactMosaicView.tileSize / 6));
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(frontBitmap, grid.matrix, grid.tilePaint);
        canvas.restore();
        grid.camera.restore();
    }

    void drawBackFlip(Canvas canvas, Paint tmpPaint) {
        grid.camera.save();
        grid.camera.setLocation(0.0f, 0.0f, -GRID_CAM_LOCATION);
        grid.camera.rotate(angle, 0.0f, 0.0f);
        grid.camera.getMatrix(grid.matrix);
        grid.matrix.preTranslate(-(ContactMosaicView.tileSize / 6), -(ContactMosaicView.tileSize / 6));
        grid.matrix.postTranslate((ContactMosaicView.tileSize / 6), (ContactMosaicView.tileSize / 6));
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(backBitmap, grid.matrix, grid.tilePaint);
        canvas.restore();
        grid.camera.restore();
    }

    void drawBack(Canvas canvas, Paint tmpPaint) {
        canvas.drawBitmap(backBitmap, posX, posY, tmpPaint);
    }

    void drawBackFlipAlt(Canvas canvas, Paint tmpPaint) {
        grid.camera.save();
        grid.camera.setLocation(0.0f, 0.0f, -GRID_CAM_LOCATION);
        grid.camera.rotate(angle, 0.0f, 0.0f);
        grid.camera.getMatrix(grid.matrix);
        grid.matrix.preTranslate(-(ContactMosaicView.tileSize / 6), -(ContactMosaicView.tileSize / 6));
        grid.matrix.postTranslate((ContactMosaicView.tileSize / 6), (ContactMosaicView.tileSize / 6));
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(backBitmap, grid.matrix, grid.tilePaint);
        canvas.restore();
        grid.camera.restore();
    }
    
    void drawFrontFlipAlt(Canvas canvas, Paint tmpPaint) {
        grid.camera.save();
        grid.camera.setLocation(0.0f, 0.0f, -GRID_CAM_LOCATION);
        grid.camera.rotate(angle, 0.0f, 0.0f);
        grid.camera.getMatrix(grid.matrix);
        grid.matrix.preTranslate(-(ContactMosaicView.tileSize / 6), -(ContactMosaicView.tileSize / 6));
        grid.matrix.postTranslate((ContactMosaicView.tileSize / 6), (ContactMosaicView.tileSize / 6));
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(frontBitmap, grid.matrix, grid.tilePaint);
        canvas.restore();
        grid.camera.restore();
    }

    /**
     * Returns true while a flip runs so the caller keeps redrawing, and false in the two resting
     * states.
     */
    boolean advance(long currentTime) {
        // A zero startTime is seeded from the wall clock so the elapsed-time arithmetic has a
        // base.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        switch (state) {
            case FRONTSIDE_INIT_BACK_BUFFER:
                return advanceFrontInit(currentTime);
            case FRONTSIDE_FLIP_PICTURE_FRONT:
                return advanceFrontFlip(currentTime);
            case FRONTSIDE_FLIP_PICTURE_BACK:
                return advanceFrontDone(currentTime);
            case BACKSIDE_INIT_BACK_BUFFER:
                return advanceBackInit(currentTime);
            case BACKSIDE_FLIP_PICTURE_FRONT:
                return advanceBackFlip(currentTime);
            case BACKSIDE_FLIP_PICTURE_BACK:
                return advanceBackDone(currentTime);
        }

        return false;
    }

    boolean advanceFrontInit(long currentTime) {
        return false;
    }

    /**
     * Angle grows linearly. Once more than 225 ms have passed, the state switches to the incoming
     * image and the timer restarts; angle is not updated on that call.
     */
    boolean advanceFrontFlip(long currentTime) {
        if ((currentTime - startTime) > SIDE_FLIP_TIME) {
            state = FlipPhase.FRONTSIDE_FLIP_PICTURE_BACK;
            startTime = currentTime;
        } else {
            // For example, 100 ms elapsed gives 100 / 225 * 90 = 40 degrees.
            angle = ((float) (currentTime - startTime) / SIDE_FLIP_TIME) * 90.0f;
        }

        return true;
    }

    boolean advanceFrontDone(long currentTime) {
        if ((currentTime - startTime) > SIDE_FLIP_TIME) {
            state = FlipPhase.BACKSIDE_INIT_BACK_BUFFER;
            startTime = currentTime;
            flipDone = false;
        } else {
            // The interpolator input falls from 1 to 0 across the half, so the incoming image
            // turns from 90 degrees back toward flat.
            angle = grid.flipInterpolator.interpolate(1.0f - (float) (currentTime - startTime) / SIDE_FLIP_TIME) * 90.0f;
        }

        return true;
    }

    boolean advanceBackInit(long currentTime) {
        return false;
    }

    boolean advanceBackFlip(long currentTime) {
        if ((currentTime - startTime) > SIDE_FLIP_TIME) {
            state = FlipPhase.BACKSIDE_FLIP_PICTURE_BACK;
            startTime = currentTime;
        } else {
            angle = ((float) (currentTime - startTime) / SIDE_FLIP_TIME) * 90.0f;
        }
        return true;
    }

    boolean advanceBackDone(long currentTime) {
        if ((currentTime - startTime) > SIDE_FLIP_TIME) {
            state = FlipPhase.FRONTSIDE_INIT_BACK_BUFFER;
            startTime = currentTime;
            flipDone = false;
        } else {
            angle = grid.flipInterpolator.interpolate(1.0f - (float) (currentTime - startTime) / SIDE_FLIP_TIME) * 90.0f;
        }

        return true;
    }

    /**
     * Only a resting tile starts a flip; a call during a flip is logged and ignored, so a half in
     * progress cannot be restarted.
     */
    public void startFlip() {
        long currentTime = System.currentTimeMillis();
        switch (state) {
            case FRONTSIDE_INIT_BACK_BUFFER:
                state = FlipPhase.FRONTSIDE_FLIP_PICTURE_FRONT;
                startTime = currentTime;
                break;
            case BACKSIDE_INIT_BACK_BUFFER:
                state = FlipPhase.BACKSIDE_FLIP_PICTURE_FRONT;
                startTime = currentTime;
                break;
            default:
                Log.d("gllauncher", "*** fux:" + state);
                break;

        }
    }

    /**
     * True only at rest on the front; during any flip, even one heading to the front, it is false.
     */
    public boolean isFront() {
        return state == FlipPhase.FRONTSIDE_INIT_BACK_BUFFER;
    }

}
