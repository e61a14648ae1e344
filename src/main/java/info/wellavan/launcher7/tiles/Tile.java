/*
 * Abstract base for launcher grid tiles. It maps a tile's grid cell, drag position or nudge anchor
 * to screen bounds with scroll and zoom applied. On top of those bounds it builds the tap pulse,
 * drag, drop, nudge, nod, jump, flip and rotate animations. Drops read the drop target's
 * jumpState, which nodFromEdge or nodNeighbours set earlier, to pick a cell and ask the host
 * TestView to shift rows. Every bounds method writes the one shared hitRect, and most methods need
 * view to be set. Per-tile colour, visuals, launch data and live data go to app-private files
 * named from tileId, and export and importTile move a tile as text lines.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.AnimationListener;
import android.graphics.Camera;
import info.wellavan.launcher7.anim.DecelerateInterpolator2;
import info.wellavan.launcher7.anim.EaseInterpolator;
import info.wellavan.launcher7.anim.EaseType;
import info.wellavan.launcher7.anim.Easing;
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.views.LauncherState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class Tile extends BitmapBase
{

    /**
     * Side of one square cell in pixels, shared by every tile through this static field. One grid
     * step is tileSize + gap, which is 197 with the defaults, so column 1 starts at marginX + 197
     * = 210.
     */
    public static int tileSize = 184;

    /**
     * Space between neighbouring cells. hitsExpandedBounds also widens a tile by half of it, 6.5
     * pixels, on each side.
     */
    public static int gap = 13;

    /**
     * Offset of cell 0,0 from the content origin; every cell-to-pixel formula in this class starts
     * from marginX and marginY.
     */
    public static int marginX = 13;

    public static int marginY = 13;

    /**
     * Top-left corner of the visible part of the tile, written by isOnScreen only when it returns
     * true.
     */
    public PointF dragPosition = new PointF();

    public static int dragDuration = 100;

    /**
     * One AnimationFrameHandler per thread, created by the first registerAnimation call on that
     * thread.
     */
    private static ThreadLocal<AnimationFrameHandler> messageHandler = new ThreadLocal<AnimationFrameHandler>();

    /**
     * Per-thread lists of TileListener tiles. hasPendingAnims, clearAnims and describeAnims call
     * get() with no null check, so ItemListLocal and ListenerList must supply a list for each new
     * thread.
     */
    static ThreadLocal<ArrayList<TileListener>> pendingAnims = new ItemListLocal();

    static ThreadLocal<ArrayList<TileListener>> activeAnims = new ListenerList();

    /**
     * Interpolators for createShowAnim and createHideAnim, shared by all tiles.
     */
    static DecelerateInterpolator2 springUp = new DecelerateInterpolator2(4.0f, true);

    static DecelerateInterpolator2 springDown = new DecelerateInterpolator2(4.0f, false);

    static Easing easeInterpolator = new EaseInterpolator(2.0f, EaseType.EaseIn);

    /**
     * Zoom divisor. The bounds methods scale every edge by 10 / zoomFactor about the view centre,
     * so 10 draws the tile at full size and 12.5 draws it at 0.8.
     */
    public float zoomFactor;

    /**
     * Set when handleTap starts a pulse.
     */
    public boolean tapped = false;

    public boolean flipping = false;

    public boolean showTitle;

    /**
     * Zeroed by createHideAnim before the hide animation is built.
     */
    protected float spinOffset = 0.0f;

    /**
     * Key of every per-tile file name, and the id passed to the editor.
     */
    protected int tileId;

    /**
     * Grid cell. In portrait, column is 0 or 1 and row grows along the scroll axis. In landscape,
     * row is 0 or 1 and column grows. The drop range checks enforce both layouts.
     */
    public int column;

    public int row;

    protected int spanY;

    /**
     * Host view. Every bounds, tap, drag, drop and launch method reads it, so it must be set
     * before any of them is used.
     */
    protected TestView view;

    public String title;

    public boolean isDragging;

    protected boolean selected;

    /**
     * Cameras placed at z = -53; initMatrices reads their matrices once.
     */
    protected Camera rotateX;

    protected Camera rotateY;

    public float shakeAngle;

    /**
     * Rotation in degrees. reset and resetState set it from the device orientation, and rotateTo
     * tweens it.
     */
    protected float rotation;

    public float scale;

    /**
     * Top-left corner of the dragged tile, in the scroll frame captured at drag start. The bounds
     * use it while isDragging is true and isMoving is false.
     */
    float dragX;

    float dragY;

    /**
     * scrollY at drag start. While dragging, the bounds subtract this value instead of the live
     * scrollY, so later scrolling does not move the dragged tile's screen position.
     */
    float dragOffset;

    /**
     * Nod offsets, which buildJumpAnimation tweens to plus or minus 20 or back to 0.
     */
    protected float nodOffsetY;

    protected float nodOffsetX;

    protected Matrix matrixX;

    protected Matrix matrixY;

    /**
     * While true, the bounds take the tile's position from jumpAnchor, ahead of any drag position;
     * animateNudge sets it.
     */
    boolean isMoving;

    /**
     * The single Rect returned by getBoundsOffset, getBoundsScaled and getBoundsExpanded. Each
     * call overwrites it, so a caller that still needs edges after another bounds call must copy
     * them first, as drawWallpaper does.
     */
    protected Rect hitRect = new Rect();

    /**
     * Touch point saved by startDrag. getDragPoint returns this object itself, not a copy.
     */
    private PointF dragPoint = new PointF();

    /**
     * jumpAnchor is the cell origin a nudge starts from. jumpOffset is added to the bounds of
     * every unselected tile while some tile is dragged, and buildJumpAnimation tweens it.
     */
    PointF jumpAnchor = new PointF();

    PointF jumpOffset = new PointF(0, 0);

    /**
     * -1 means not measured yet. The bounds methods and rotateTo fill these from getItemSize and
     * getTileSize on first use and keep the values afterwards.
     */
    protected int tileWidth = -1;

    protected int tileHeight = -1;

    /**
     * Feedback gesture this tile is showing. The nod and jump methods set it, and onDrop reads it
     * on the drop target to choose where the dragged tile lands.
     */
    protected TileGesture jumpState = TileGesture.NONE;

    protected Bitmap backgroundImage;

    /**
     * Background decoded from tile_<id>_bkg.png by loadVisuals, or the scaled image made by
     * applyVisuals; null when there is none.
     */
    protected Bitmap backgroundBitmap = null;

    /**
     * Background image URI read back by loadVisuals; an empty stored string becomes null.
     */
    public String bitmapUrl = null;

    /**
     * Title colour. 0xffffffff is the same int as the -1 default that applyVisuals and loadVisuals
     * use: opaque white.
     */
    public int textColor = 0xffffffff;

    protected boolean hidden;

    /**
     * Drawing alpha from 0 to 255. reset and resetState set 255, and resetZoom sets 0.
     */
    protected int alpha;

    public int pendingState = 0;

    /**
     * Face shown; flipBack swaps FRONT and BACK at the midpoint of a flip.
     */
    protected LayerSide face = LayerSide.FRONT;

    protected long lastUpdateTime = 0L;

    protected Bitmap frontBitmap = null;

    protected Bitmap backBitmap = null;

    /**
     * Feedback animation started by the last nod or jump call; it is cancelled before a new one is
     * built.
     */
    private Animator currentJumpAnim = null;

    protected String shortcutLabel;

    protected String activityName;

    protected String packageName;

    /**
     * Tile kind. export stores it in the low 8 bits, with the landscape flag in bit 8.
     */
    protected int tileType;

    public boolean isRemoved;

    public ComponentName component;

    public boolean landscape;

    protected int tileColor;

    /**
     * Whether the tile shows its icon: false when the tile_<id>_no_icon file exists.
     */
    public boolean needsRecache = true;

    /**
     * Pixel size of the app icon drawn on a square tile, a third of the tile.
     */
    protected int iconSize = tileSize / 3;

    /**
     * A tile that stands in for one not loaded yet: only its frame is drawn.
     */
    public boolean placeholder;

    Float animatedValue;

    /**
     * Created once per tile and added to each pulse that handleTap builds, so taps allocate no new
     * listeners.
     */
    ValueAnimator.AnimatorUpdateListener shiftXTween = new ValueUpdater2(this);

    ValueAnimator.AnimatorUpdateListener shiftYTween = new ValueUpdater(this);

    ValueAnimator.AnimatorUpdateListener scaleTween = new ZUpdaterRefresh(this);

    /**
     * Guards flip: true from the start of a flip until clearFlip, so a second flip call in between
     * does nothing.
     */
    boolean isFlipped = false;

    /**
     * Leaves view null, so only methods that do not touch view may be used on such a tile.
     * importTile makes one just to call saveTileColor, which does not touch view.
     */
    public Tile(int tileId, int col, int row, int vspan, String title, String activity, String pkg, String shortcut, int type)
    {
        initMatrices();
        this.tileId = tileId;
        this.column = col;
        this.row = row;
        this.spanY = vspan;
        this.view = null;
        this.title = title;
        this.activityName = activity;
        this.packageName = pkg;
        this.shortcutLabel = shortcut;
        this.tileType = type;
        this.isRemoved = false;
        this.component = null;
    }

    /**
     * Same as the first constructor but with a host view, so bounds, taps and drops work right
     * away.
     */
    public Tile(TestView view, int tileId, int col, int row, int vspan, String title, String activity, String pkg, String shortcut, int type)
    {
        initMatrices();
        this.tileId = tileId;
        this.column = col;
        this.row = row;
        this.spanY = vspan;
        this.view = view;
        this.title = title;
        this.activityName = activity;
        this.packageName = pkg;
        this.shortcutLabel = shortcut;
        this.tileType = type;
        this.isRemoved = false;
        this.component = null;
    }

    /**
     * Takes a background image instead of a row span, so spanY keeps its default of 0.
     */
    public Tile(TestView view, int tileId, int col, int row, Bitmap image, String title, String activity, String pkg, String shortcut, int type)
    {
        initMatrices();
        this.tileId = tileId;
        this.column = col;
        this.row = row;
        this.backgroundImage = image;
        this.view = view;
        this.title = title;
        this.activityName = activity;
        this.packageName = pkg;
        this.shortcutLabel = shortcut;
        this.tileType = type;
        this.isRemoved = false;
        this.component = null;
    }

    /**
     * Shared start of every constructor. A zoomFactor of 10 gives scale 1 in the bounds methods,
     * and each camera's matrix is taken before any rotation is applied to it.
     */
    private void initMatrices()
    {
        zoomFactor = 10.0f;
        selected = false;
        isDragging = false;
        rotateX = new Camera();
        rotateX.setLocation(0.0f, 0.0f, -53.0f);
        matrixX = new Matrix();
        rotateX.getMatrix(matrixX);

        rotateY = new Camera();
        rotateY.setLocation(0.0f, 0.0f, -53.0f);
        matrixY = new Matrix();
        rotateY.getMatrix(matrixY);

        nodOffsetY = 0.0f;
        nodOffsetX = 0.0f;
        rotation = 0.0f;
        scale = 1.0f;

        shakeAngle = 0.0f;

        isMoving = false;
        hidden = false;

        // Cleared here; loadVisuals sets it when decoding the background runs out of memory.
        outOfMemory = false;
    }

    public abstract int getColumnSpan();
    
    public abstract int getRowSpan(); 
     
    public abstract void initialize(Context context, TestView view);

    /**
     * Draws the default wallpaper at the tile's scaled top-left corner. getBoundsScaled returns
     * tops relative to view.halfHeight, so halfHeight is added back before the visibility test and
     * the draw. Example with halfHeight 400 and screen height 800: a tile spanning -500 to -300
     * becomes -100 to 100 on screen and is drawn; a tile whose bottom is below -400 is skipped.
     */
    public void drawWallpaper(Canvas canvas)
    {
        Rect bounds = getBoundsScaled();
        // Copies the edges out of the shared hitRect so that later bounds calls cannot change
        // them.
        Rect clip = new Rect();
        clip.left = bounds.left;
        clip.top = bounds.top;
        clip.right = bounds.right;
        clip.bottom = bounds.bottom;

        if (clip.bottom + view.halfHeight >= 0 && clip.top + view.halfHeight <= view.screenSize.y)
        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(LauncherState.defaultWallpaper, clip.left, clip.top + view.halfHeight, paint);
        }
    }

    /**
     * Base paint for tile text: white, filtered and antialiased, with size dp(18). It uses the WP
     * regular face when LauncherState.useWpFont is set.
     */
    protected Paint createPaint()
    {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(0xffffffff);
        paint.setTextSize(dp(18));
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        if (LauncherState.useWpFont)
        {
            paint.setTypeface(WPFonts.getFontSet().getRegular());
        }
        return paint;
    }

    public abstract boolean canDropOnto(Tile tile, PointF dropPoint);

    public abstract boolean draw(Canvas canvas);

    /**
     * Screen rectangle of the tile, used for hit tests. The position comes from jumpAnchor while
     * nudging, from dragX/dragY while dragging, and from the grid cell otherwise. Unselected tiles
     * add jumpOffset during a drag. The scroll axis (vertical in portrait, horizontal in
     * landscape) subtracts dragOffset or scrollY. Finally every edge is scaled by 10 / zoomFactor
     * about the view centre.
     */
    protected Rect getBoundsOffset()
    {
        if (tileWidth == -1)
        {
            tileWidth = getItemSize();
        }
        if (tileHeight == -1)
        {
            tileHeight = getTileSize();
        }

        int left = 0;
        int top = 0;

        hitRect.left = 0;
        hitRect.top = 0;
        hitRect.right = tileWidth;
        hitRect.bottom = tileHeight;
        // Example in portrait for column 1, row 2, scrollY 100: left = 13 + 197 = 210 and top = 13
        // + 394 - 100 = 307. With zoomFactor 12.5 and centre 240,400 the scale is 0.8, so left =
        // (int)(-30 * 0.8) + 240 = 216 and top = (int)(-93 * 0.8) + 400 = 326.
        if (isMoving)
        {
            left += jumpAnchor.x;
            top += jumpAnchor.y;
        }
        else if (isDragging)
        {
            left += dragX;
            top += dragY;
        }
        else
        {
            left += marginX + column * (gap + tileSize);
            top += marginY + row * (gap + tileSize) + 0;
        }

        if (view.draggedTile != null && !selected)
        {
            left += jumpOffset.x;
            top += jumpOffset.y;
        }

        // While dragging, the scroll value frozen at drag start is used, so the tile keeps its
        // screen position if the view scrolls.
        if (isDragging)
        {
            if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                top += -dragOffset;
            }
            else
            {
                left += -dragOffset;
            }
        }
        else
        {
            if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                top += -view.scrollY;
            }
            else
            {
                left += -view.scrollY;
            }
        }

        float scale = 10.0f / zoomFactor;
        int centerX = 0;
        int centerY = 0;
        // Fallback centre used when the view has no screen size yet.
        if (view.screenSize == null)
        {
            centerX = 240;
            centerY = 400;
        }
        else
        {
            centerX = view.halfWidth;
            centerY = view.halfHeight;
        }

        int right = left + tileWidth;
        int bottom = top + tileHeight;

        hitRect.left = (int) ((left - centerX) * scale) + centerX;
        hitRect.top = (int) ((top - centerY) * scale) + centerY;
        hitRect.right = (int) ((right - centerX) * scale) + centerX;
        hitRect.bottom = (int) ((bottom - centerY) * scale) + centerY;

        return hitRect;
    }

    /**
     * Like getBoundsOffset, except that the vertical edges come back relative to view.halfHeight and
     * are not shifted back. Callers add centerY themselves.
     */
    protected Rect getBoundsScaled()
    {
        if (tileWidth == -1)
        {
            tileWidth = getItemSize();
        }
        if (tileHeight == -1)
        {
            tileHeight = getTileSize();
        }

        int left = 0;
        int top = 0;

        hitRect.left = 0;
        hitRect.top = 0;
        hitRect.right = tileWidth;
        hitRect.bottom = tileHeight;
        if (isMoving)
        {
            left += jumpAnchor.x;
            top += jumpAnchor.y;
        }
        else if (isDragging)
        {
            left += dragX;
            top += dragY;
        }
        else
        {
            left += marginX + column * (gap + tileSize);
            top += marginY + row * (gap + tileSize) + 0;
        }

        if (view.draggedTile != null && !selected)
        {
            left += jumpOffset.x;
            top += jumpOffset.y;
        }

        if (isDragging)
        {
            if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                top += -dragOffset;
            }
            else
            {
                left += -dragOffset;
            }
        }
        else
        {
            if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                top += -view.scrollY;
            }
            else
            {
                left += -view.scrollY;
            }
        }

        float scale = 10.0f / zoomFactor;
        int centerX = 0;
        // Only the horizontal centre has a fallback; view.halfHeight is read directly below.
        if (view.screenSize == null)
        {
            centerX = 240;
        }
        else
        {
            centerX = view.halfWidth;
        }
        int right = left + tileWidth;
        int bottom = top + tileHeight;

        // vertical coordinates are kept relative to the view centre
        top -= view.halfHeight;

        // Example: top 307, halfHeight 400 and scale 0.8 give (int)(-93 * 0.8) = -74. A caller
        // that adds 400 gets 326, the same top as getBoundsOffset. The bottom is shifted by
        // halfHeight in the same way a few lines below.
        hitRect.left = (int) ((left - centerX) * scale) + centerX;
        hitRect.top = (int) ((top) * scale);
        hitRect.right = (int) ((right - centerX) * scale) + centerX;
        hitRect.bottom = (int) ((bottom - view.halfHeight) * scale);

        return hitRect;
    }

    /**
     * Always the tile's resting grid cell, scrolled and zoomed. It ignores drag position, nudge
     * anchor and jump offsets, and it reads view.halfWidth and view.halfHeight with no fallback centre.
     */
    protected Rect getBoundsExpanded()
    {
        if (tileWidth == -1)
        {
            tileWidth = getItemSize();
        }
        if (tileHeight == -1)
        {
            tileHeight = getTileSize();
        }

        hitRect.left = 0;
        hitRect.top = 0;
        hitRect.right = tileWidth;
        hitRect.bottom = tileHeight;
        // Resting cell origin only, using the same formula as the grid branch of getBoundsOffset.
        hitRect.offset(marginX + column * (gap + tileSize), marginY + row * (gap + tileSize));

        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (isDragging)
            {
                hitRect.offset(0, (int) (-dragOffset));
            }
            else
            {
                hitRect.offset(0, (int) (-view.scrollY));
            }
        }
        else
        {
            if (isDragging)
            {
                hitRect.offset((int) (-dragOffset), 0);
            }
            else
            {
                hitRect.offset((int) (-view.scrollY), 0);
            }
        }

        float scale = 10.0f / zoomFactor;
        int centerX = view.halfWidth;
        int centerY = view.halfHeight;
        hitRect.left = (int) ((hitRect.left - centerX) * scale) + centerX;
        hitRect.top = (int) ((hitRect.top - centerY) * scale) + centerY;
        hitRect.right = centerX + (int) ((hitRect.right - centerX) * scale);
        hitRect.bottom = (int) ((hitRect.bottom - centerY) * scale) + centerY;
        return hitRect;
    }

    /**
     * Scales a size by LauncherState.textScale relative to 1.5. With textScale 1.5, dp(30) is 30;
     * with 3.0 it is 60.
     */
    protected float dp(float value)
    {
        return (value * LauncherState.textScale) / 1.5f;
    }

    /**
     * Cached tile image. rebuildIcon2 recycles the old one only while recycleIcon is true;
     * recycleIconOnly and recycleIconAndNull recycle it regardless of that flag.
     */
    protected Bitmap icon;

    protected boolean recycleIcon = true;

    /**
     * Default icon: a blank ARGB square tileSize pixels wide. The tile itself is passed to
     * createBitmapSafe.
     */
    protected Bitmap buildIcon()
    {
        return BitmapUtil.createBitmapSafe(tileSize, tileSize, Bitmap.Config.ARGB_8888, this);
    }

    /**
     * Default tap handler, which reports no hit; selectOnTap is the variant that selects.
     */
    public boolean onTap(float tapX, float tapY)
    {
        return false;
    }

    /**
     * The onTap of the tiles that a tap selects: a hit inside the tile's bounds selects it.
     */
    protected boolean selectOnTap(float tapX, float tapY)
    {
        boolean touched = getBoundsOffset().contains((int) tapX, (int) tapY);
        if (touched)
        {
            view.selectTile(this);
            selected = true;
        }
        return touched;
    }

    /**
     * While another tile is being dragged, this only reports whether the point is inside.
     * Otherwise a hit takes one of two paths. When pulses are off it goes straight to
     * view.onTileTapped. When they are on it starts a 125 ms pulse: tilt offsets toward the tapped
     * point plus a scale from 1 to 0.95, with PulseStartListener given the relative position.
     */
    public boolean handleTap(float tapX, float tapY, long downTime)
    {
        if (view.draggedTile != null)
        {
            Rect bounds = getBoundsOffset();
            if (bounds.contains((int) tapX, (int) tapY))
            {
                return true;
            }
            return false;
        }
        else
        {
            Rect bounds = getBoundsOffset();
            int thisX = (int) tapX;
            int thisY = (int) tapY;
            if (bounds.contains(thisX, thisY))
            {
                float xDiff = tapX - (float) bounds.left;
                float yDiff = tapY - (float) bounds.top;
                // tap position relative to the tile centre, -1..1 on each axis
                float relY = (getTileSize() / 2.0f - yDiff) / (getTileSize() / 2.0f);
                // Example with a 184 pixel tile: a tap 46 pixels from the top gives relY = (92 -
                // 46) / 92 = 0.5, and a tap 138 pixels from the left gives relX = -(92 - 138) / 92
                // = 0.5. The top-left corner gives relY 1 and relX -1. The pulse animates to 15
                // times these values, here 7.5.
                float relX = -(getItemSize() / 2.0f - xDiff) / (getItemSize() / 2.0f);

                if (!view.pulseOnTap)
                {
                    view.onTileTapped(this);
                    return true;
                }

                // Subclass hook, run before the animation starts.
                onTapStart();
                tapped = true;
                ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {0.0f, relY * 15.0f});
                ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {0.0f, relX * 15.0f});
                ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[] {1.0f, 0.95f});

                AnimatorSet set = new AnimatorSet();
                set.playTogether(yAnim, xAnim, scaleAnim);
                set.setDuration(125L);

                yAnim.addUpdateListener(shiftXTween);
                xAnim.addUpdateListener(shiftYTween);
                scaleAnim.addUpdateListener(scaleTween);
                set.addListener(new PulseStartListener(this, relY, relX));
                set.start();
                return true;
            }
            else
            {
                return false;
            }
        }

    }
    
    /**
     * Plain hit test against the current scaled bounds.
     */
    public boolean containsPoint(float thisX, float thisY)
    {
        Rect hit = getBoundsOffset();
        return hit.contains((int) thisX, (int) thisY);
    }
    
    /**
     * Hit test against the resting cell widened by half a gap on each side, so points in the gaps
     * count. With a left edge of 210, the widened edge is (int)(210 - 6.5) = 203. The shared
     * hitRect is changed in place.
     */
    public boolean hitsExpandedBounds(float thisX, float thisY)
    {
        Rect hit = getBoundsExpanded();
        hit.left = (int) (hit.left - gap / 2.0f);
        hit.right = (int) (hit.right + gap / 2.0f);
        hit.top = (int) (hit.top - gap / 2.0f);
        hit.bottom = (int) (hit.bottom + gap / 2.0f);
        return hit.contains((int) thisX, (int) thisY);
    }

    /**
     * Hit test for the unpin badge on a selected tile. The badge's box starts two thirds of its
     * width left of the right edge and a third of its height above the top, then grows by 14
     * pixels on every side. A 48 pixel badge gives a 76 pixel square that reaches 30 pixels past
     * the right edge and above the top. An unselected tile never hits.
     */
    public boolean hitsRightCorner(float thisX, float thisY)
    {
        if (selected)
        {
            Rect bounds = getBoundsOffset();

            RectF cornerRect = new RectF();
            cornerRect.left = bounds.right - view.unpinBitmap.getWidth() * 2 / 3;
            cornerRect.top = bounds.top - view.unpinBitmap.getHeight() / 3;
            cornerRect.right = cornerRect.left + view.unpinBitmap.getWidth();
            cornerRect.bottom = cornerRect.top + view.unpinBitmap.getHeight();
            cornerRect.inset(-14.0f, -14.0f);
            if (cornerRect.contains(thisX, thisY))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The same test for the edit badge, whose box hangs a third of its size left of and above the
     * top-left corner.
     */
    public boolean hitsLeftCorner(float thisX, float thisY)
    {
        if (selected)
        {
            Rect bounds = getBoundsOffset();

            RectF cornerRect = new RectF();
            cornerRect.left = bounds.left - view.editBitmap.getWidth() / 3;
            cornerRect.top = bounds.top - view.editBitmap.getHeight() / 3;
            cornerRect.right = cornerRect.left + view.editBitmap.getWidth();
            cornerRect.bottom = cornerRect.top + view.editBitmap.getHeight();
            cornerRect.inset(-14.0f, -14.0f);
            if (cornerRect.contains(thisX, thisY))
            {
                return true;
            }
        }
        return false;
    }

    private AnimationListener slideListener = new Fixed12Point5Action(this);

    /**
     * Animates from 10 to 12.5 over 150 ms through slideTween and slideListener; that range is the
     * span of zoomFactor from scale 1 to 0.8. With a list, the animator is only added, so the
     * caller can play several together. With null it starts at once.
     */
    public void animateSelect(boolean first, List<Animator> anims)
    {
        ValueAnimator slideOutAnim = ValueAnimator.ofFloat(new float[] {10.0f, 12.5f});
        slideOutAnim.setDuration(150L);
        slideOutAnim.addUpdateListener(slideTween);
        slideOutAnim.addListener(slideListener);
        if (anims != null)
        {
            anims.add(slideOutAnim);
        }
        else
        {
            slideOutAnim.start();
        }
    }

    /**
     * Copy of animateDeselect's first argument, stored before its end listener can run.
     */
    boolean isFront = true;

    /**
     * Reverse of animateSelect, from 12.5 back to 10. It ends with slideEndListener instead of
     * slideListener.
     */
    public void animateDeselect(boolean first, List<Animator> anims)
    {
        ValueAnimator slideOutAnim = ValueAnimator.ofFloat(new float[] {12.5f, 10.0f});
        slideOutAnim.setDuration(150L);
        slideOutAnim.addUpdateListener(slideTween);
        isFront = first;
        slideOutAnim.addListener(slideEndListener);
        if (anims != null)
        {
            anims.add(slideOutAnim);
        }
        else
        {
            slideOutAnim.start();
        }
    }

    private ValueAnimator.AnimatorUpdateListener slideTween = new InvalidatingUpdater(this);

    private AnimationListener slideEndListener = new HidePanelAction(this);

    /**
     * Tiles beside this one on the left and on the right. When this tile is the drop target, the
     * drop code uses them as the neighbours to move.
     */
    protected abstract List<Tile> getLeftTiles();

    protected abstract List<Tile> getRightTiles();

    /**
     * Largest span of the tiles along the scroll axis: row spans in portrait, column spans in
     * landscape. An empty list gives 0 and any other list at least 1. For example, spans 1 and 2
     * give 2.
     */
    private int maxSpanY(List<Tile> tiles)
    {
        int heightBiggest = 1;
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            heightBiggest = maxSpanX(tiles);
        }
        else
        {
            if (tiles.size() == 0)
            {
                heightBiggest = 0;
            }
            else
            {
                for (Tile t : tiles)
                {
                    heightBiggest = Math.max(t.getRowSpan(), heightBiggest);
                }
            }
        }
        return heightBiggest;
    }

    /**
     * Largest column span, or 0 for an empty list.
     */
    private int maxSpanX(List<Tile> tiles)
    {
        int heightBiggest = 1;
        if (tiles.size() == 0)
        {
            heightBiggest = 0;
        }
        else
        {
            for (Tile t : tiles)
            {
                heightBiggest = Math.max(t.getColumnSpan(), heightBiggest);
            }
        }
        return heightBiggest;
    }

    /**
     * The first call fixes the drag frame: dragX/dragY become the cell origin, dragOffset the
     * current scroll, and lastColumn/lastRow the starting cell. Each call then moves the bounds by
     * -x, -y. It accepts the move only if the initial touch point is still inside, and in that
     * case shifts dragX/dragY by the same amounts.
     */
    public boolean startDrag(float x, float y, float initialX, float initialY)
    {
        // Computed before isDragging is set, so on the first call these are the resting bounds.
        // They are the shared hitRect, which the offset below changes.
        Rect bounds = getBoundsOffset();
        if (!isDragging)
        {
            isDragging = true;
            float relX = marginX + column * (gap + tileSize);
            float relY = marginY + row * (gap + tileSize);
            dragOffset = view.scrollY;
            dragX = relX;
            dragY = relY;
            lastColumn = column;
            lastRow = row;
        }

        // Example: x = 10, y = 0 moves bounds 200..384 to 190..374. An initial touch at 380 now
        // falls outside and the call returns false; a touch at 300 passes and dragX drops by 10.
        bounds.offset((int) -x, (int) -y);
        if (!bounds.contains((int) initialX, (int) initialY))
        {
            Log.i("gllauncher", "" + bounds + " not in " + initialX + "," + initialY);
            return false;
        }
        else
        {
            this.dragX = this.dragX - x;
            this.dragY = this.dragY - y;
            dragPoint.x = initialX;
            dragPoint.y = initialY;
            view.postInvalidate();
            return true;
        }
    }

    /**
     * Returns the tile at a grid cell, or null when the cell is outside the grid, empty, or holds
     * the dragged tile, so the dragged tile's own cells count as free. The grid is indexed
     * [column][row]. Portrait allows columns 0 and 1 and rows up to that column's length.
     */
    private Tile tileAt(Tile[][] tiles, int gridX, int gridY)
    {
        Tile tile = null;
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            tile = tileAtLandscape(tiles, gridX, gridY);
        }
        else
        {
            if (gridX >= 0 && gridX < 2)
            {
                if (gridY >= 0 && gridY < tiles[gridX].length)
                {
                    if (tiles[gridX][gridY] != view.draggedTile)
                    {
                        tile = tiles[gridX][gridY];
                    }
                }
            }
        }
        return tile;
    }

    /**
     * Landscape version: allows rows 0 and 1 and columns up to the grid length.
     */
    private Tile tileAtLandscape(Tile[][] tiles, int gridX, int gridY)
    {
        Tile tile = null;
        if (gridY >= 0 && gridY < 2)
        {
            if (gridX >= 0 && gridX < tiles.length)
            {
                if (tiles[gridX][gridY] != view.draggedTile)
                {
                    tile = tiles[gridX][gridY];
                }
            }
        }
        return tile;
    }

    /**
     * Places the dragged tile after the finger is lifted. The screen point becomes a cell, and
     * rows past maxRow + 1 are clamped so a tile can go one row past the end. Without a drop
     * target, the tile lands only if every cell it would cover is free; otherwise it snaps back.
     * With a target, the target's jumpState decides how neighbours are nudged and rows shifted
     * before the tile animates to its cell.
     */
    public void onDrop(float x, float y, Tile dropTarget)
    {
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            onDropLandscape(x, y, dropTarget);
        }
        else
        {
            screenToGrid(gridPoint, x, y);
            Tile[][] tiles = view.buildGrid();
            int gridX = gridPoint.x;
            int gridY = gridPoint.y;
            int maxRow = view.getMaxRow();
            Log.i("gllauncher", "" + gridX + "," + gridY);
            // Example: with maxRow 5, a drop computed at row 9 becomes row 6.
            if (gridY > maxRow + 1)
            {
                gridY = maxRow + 1;
            }
            
            // A drop outside the two columns or above row 0 returns the tile to its starting cell.
            if (gridX < 0 || gridX > 1 || gridY < 0)
            {
                snapBack();
                view.endDrag();
            }
            else
            {
                // A drop with no target is refused in three cases: the cell is taken, a wide
                // tile's other column is taken, or a tall tile's next row is taken.
                if (dropTarget == null && tileAt(tiles, gridX, gridY) != null)
                {
                    snapBack();
                    view.endDrag();
                }
                else if (getColumnSpan() > 1 && dropTarget == null
                        && (gridX == 0 ? tileAt(tiles, 1, gridY) : tileAt(tiles, 0, gridY)) != null)
                {
                    snapBack();
                    view.endDrag();
                }
                else if (getRowSpan() > 1 && dropTarget == null && tileAt(tiles, gridX, gridY + 1) != null)
                {
                    snapBack();
                    view.endDrag();
                }
                else if (dropTarget == null)
                {
                    // A wide tile always starts at column 0; a narrow one keeps the column it was
                    // dropped in.
                    animateTo(getColumnSpan() > 1 ? 0 : gridX, gridY);
                    view.endDrag();
                    view.layoutChanged();
                }
                else
                {
                    // Neighbours of the target, used only by the jump cases to insert rows.
                    List<Tile> otherTiles = view.getNeighbours(dropTarget);
                    switch (dropTarget.jumpState)
                    {
                        // Target nodding left. The view shifts rows after the target's last row by
                        // the tallest left neighbour's span. Each left neighbour moves down to the
                        // row after the target, and the first also moves one column left. The
                        // target steps one column right. Example: a target at row 2 with span 1
                        // gives a shift of 3, so a neighbour at row 2 moves by (-1, 1).
                        case NOD_LEFT:
                            List<Tile> tilesNextToMe = dropTarget.getLeftTiles();
                            int rowHeight = maxSpanY(tilesNextToMe);
                            int targetColumnShift = dropTarget.row + dropTarget.getRowSpan();
                            view.shiftRowsAfterIgnoringDrag(targetColumnShift - 1, rowHeight);
                            int idx = -1;
                            for (Tile tile : tilesNextToMe)
                            {
                                tile.animateNudge(idx, targetColumnShift - tile.row);
                                idx++;
                            }
                            dropTarget.animateNudge(1, 0);
                            view.endDrag();
                            break;
                        // Mirror case for nodding right, using the right-hand neighbours. Here the
                        // first neighbour keeps its column, each later one moves by its index in
                        // columns, and the target steps one column left.
                        case NOD_RIGHT:
                            List<Tile> tilesNextToMe2 = dropTarget.getRightTiles();

                            int rowHeight3 = maxSpanY(tilesNextToMe2);
                            int row = dropTarget.row;
                            int targetColumnShift2 = dropTarget.getRowSpan() + row;

                            view.shiftRowsAfterIgnoringDrag(targetColumnShift2 - 1, rowHeight3);
                            int idx2 = 0;
                            for (Tile tile : tilesNextToMe2)
                            {
                                tile.animateNudge(idx2, targetColumnShift2 - tile.row);
                                idx2++;
                            }
                            dropTarget.animateNudge(-1, 0);
                            view.endDrag();
                            break;
                        // Target nodding up: the tile goes below the target's band. Example: a
                        // target at row 2 with span 1 and neighbours up to span 2 gives gridY 4,
                        // and the view shifts rows after row 3 by this tile's row span.
                        case NOD_UP:
                            int rowHeight2 = maxSpanY(dropTarget.column == 0 ? dropTarget.getLeftTiles()
                                    : dropTarget.getRightTiles());
                            gridY = Math.max(rowHeight2, dropTarget.getRowSpan()) + dropTarget.row;
                            int targetSpanX2 = getRowSpan();
                            view.shiftRowsAfterIgnoringDrag(gridY - 1, targetSpanX2);
                            gridX = getColumnSpan() <= 1 ? gridX : 0;
                            view.endDrag();
                            break;
                        // Target nodding down: the tile takes the target's row, and the view is
                        // asked to shift rows after gridY - 1 by this tile's row span.
                        case NOD_DOWN:
                            int targetSpanX4 = getRowSpan();
                            gridY = dropTarget.row;
                            view.shiftRowsAfterIgnoringDrag(gridY - 1, targetSpanX4);
                            gridX = getColumnSpan() <= 1 ? gridX : 0;
                            view.endDrag();
                            break;
                        // The jump cases nudge the target sideways and, for a tall tile, insert
                        // rows at the target's row. The tile then lands in the cell from
                        // screenToGrid.
                        case JUMP_LEFT:
                            dropTarget.animateNudge(-1, 0);
                            if (getRowSpan() > 1)
                            {
                                view.insertRows(dropTarget.row, otherTiles);
                            }
                            break;
                        case JUMP_RIGHT:
                            dropTarget.animateNudge(+1, 0);
                            if (getRowSpan() > 1)
                            {
                                view.insertRows(dropTarget.row, otherTiles);
                            }
                            break;
                        // Any other state keeps the cell computed from the screen point.
                        default:
                    }
                    // Runs after every target case, with gridX and gridY possibly replaced above.
                    animateTo(gridX, gridY);
                    view.layoutChanged();
                }
            }
        }
    }


    /**
     * Landscape mirror of onDrop. Columns are the scroll axis, clamped to maxRow + 1, and rows are
     * 0 and 1. A tall tile needs the other row free and a wide tile the next column.
     */
    private void onDropLandscape(float x, float y, Tile dropTarget)
    {
        screenToGrid(gridPoint, x, y);
        Tile[][] tiles = view.buildGrid();
        int gridX = gridPoint.x;
        int gridY = gridPoint.y;
        int maxRow = view.getMaxRow();
        Log.i("gllauncher", "landscape drag:" + gridX + "," + gridY);
        if (gridX > maxRow + 1)
        {
            gridX = maxRow + 1;
        }
        
        if (gridY < 0 || gridY > 1 || gridX < 0)
        {
            snapBack();
            view.endDrag();
        }
        else
        {
            if (dropTarget == null && tileAt(tiles, gridX, gridY) != null)
            {
                snapBack();
                view.endDrag();
            }
            else
            {
                Log.i("gllauncher", "Specs:" + getColumnSpan() + " " + getRowSpan() + " " + dropTarget);
                if (getRowSpan() > 1 && dropTarget == null
                        && (gridY == 0 ? tileAt(tiles, gridX, 1) : tileAt(tiles, gridX, 0)) != null)
                {
                    snapBack();
                    view.endDrag();
                }
                else if (getColumnSpan() > 1 && dropTarget == null && tileAt(tiles, gridX + 1, gridY) != null)
                {
                    snapBack();
                    view.endDrag();
                }
                else if (dropTarget == null)
                {
                    // A tall tile always starts at row 0.
                    animateTo(gridX, getRowSpan() > 1 ? 0 : gridY);
                    view.endDrag();
                    view.layoutChanged();
                }
                else
                {
                    List<Tile> otherTiles = view.getNeighbours(dropTarget);
                    Log.i("gllauncher", "landscape: " + otherTiles + " " + dropTarget.jumpState);
                    switch (dropTarget.jumpState)
                    {
                        // Target nodding left: the tile takes the target's column, and the view
                        // shifts columns after the one before it by this tile's column span.
                        case NOD_LEFT:
                            int targetSpanX4 = getColumnSpan();
                            gridX = dropTarget.column;
                            view.shiftRowsAfterIgnoringDrag(gridX - 1, targetSpanX4);
                            gridY = getRowSpan() <= 1 ? gridY : 0;
                            view.endDrag();
                            break;
                        // Target nodding right: the tile goes after the target's band, measured
                        // with the tiles beside it (right tiles for row 0, left tiles for row 1).
                        // Example: a target at column 3 with span 1 and a neighbour of span 2
                        // gives gridX 5.
                        case NOD_RIGHT:
                            List<Tile> tilesNextToMe3;
                            if (dropTarget.row == 0)
                            {
                                tilesNextToMe3 = dropTarget.getRightTiles();
                            }
                            else
                            {
                                tilesNextToMe3 = dropTarget.getLeftTiles();
                            }
                            Log.i("gllauncher", "tilesNextToMe=" + tilesNextToMe3);
                            int rowHeight4 = maxSpanY(tilesNextToMe3);
                            gridX = dropTarget.column + Math.max(rowHeight4, dropTarget.getColumnSpan());
                            int columnSpan = getColumnSpan();
                            Log.i("gllauncher", "rowHeight=" + rowHeight4);
                            view.shiftRowsAfterIgnoringDrag(gridX - 1, columnSpan);
                            gridY = getRowSpan() <= 1 ? gridY : 0;
                            view.endDrag();
                            break;
                        // Target nodding up: the tiles from getLeftTiles move to the column after
                        // the target's band. The first keeps its row, each next one moves one more
                        // row up, and the target moves up one row.
                        case NOD_UP:
                            Log.i("gllauncher", "*************** NNNNNNNNNNNNNNNNOD UP");
                            List<Tile> tilesNextToMe = dropTarget.getLeftTiles();
                            int rowHeight = maxSpanY(tilesNextToMe);
                            Log.i("gllauncher", "tiles on top:" + tilesNextToMe);
                            int targetColumnShift = dropTarget.getColumnSpan() + dropTarget.column;
                            view.shiftRowsAfterIgnoringDrag(targetColumnShift - 1, rowHeight);
                            int idx = 0;
                            for (Tile tile : tilesNextToMe)
                            {
                                Log.i("gllauncher", "Moving " + tile + " from " + tile.column + "," + tile.row + " -> " + (targetColumnShift - tile.column) + "," + idx);
                                tile.animateNudge(targetColumnShift - tile.column, idx);
                                idx--;
                            }
                            dropTarget.animateNudge(0, -1);
                            view.endDrag();
                            break;
                        // Same as nodding up but with getRightTiles, and the target moves down one
                        // row.
                        case NOD_DOWN:
                            List<Tile> tilesNextToMe2 = dropTarget.getRightTiles();
                            int rowHeight3 = maxSpanY(tilesNextToMe2);
                            int targetColumnShift2 = dropTarget.getColumnSpan() + dropTarget.column;

                            view.shiftRowsAfterIgnoringDrag(targetColumnShift2 - 1, rowHeight3);
                            int idx2 = 0;
                            for (Tile tile : tilesNextToMe2)
                            {
                                tile.animateNudge(targetColumnShift2 - tile.column, idx2);
                                idx2--;
                            }
                            dropTarget.animateNudge(0, 1);
                            view.endDrag();
                            break;
                        // The jump cases nudge the target vertically and, for a tall tile, insert
                        // at the target's column.
                        case JUMP_UP:
                            dropTarget.animateNudge(0, -1);
                            if (getRowSpan() > 1)
                            {
                                view.insertRows(dropTarget.column, otherTiles);
                            }
                            break;
                        case JUMP_DOWN:
                            dropTarget.animateNudge(0, +1);
                            if (getRowSpan() > 1)
                            {
                                view.insertRows(dropTarget.column, otherTiles);
                            }
                            break;
                        default:
                    }
                    animateTo(gridX, gridY);
                    view.layoutChanged();
                }
            }
        }
    }

    /**
     * Tweens dragX/dragY over 100 ms to the cell's origin in the drag frame. The end value on the
     * scroll axis adds dragOffset - scrollY, because drag bounds subtract dragOffset while resting
     * bounds subtract scrollY. Example: row 2, dragOffset 100, scrollY 300 gives endY = 407 - 200
     * = 207, drawn at 207 - 100 = 107, the same as 407 - 300 at rest. The end listener receives
     * the target cell.
     */
    private void animateTo(int gridX, int gridY)
    {
        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {dragX, marginX + (tileSize + gap) * gridX});
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {dragY, marginY + (tileSize + gap) * gridY + (dragOffset - view.scrollY)});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim);
            set.setDuration(100L);
            xAnim.addUpdateListener(new TiltUpdater(this));
            yAnim.addUpdateListener(new ShiftUpdater(this));
            set.addListener(new PositionListener(this, gridX, gridY));
            set.start();
        }
        else
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {dragX, marginX + (tileSize + gap) * gridX + (dragOffset - view.scrollY)});
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {dragY, marginY + (tileSize + gap) * gridY});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim);
            set.setDuration(100L);
            xAnim.addUpdateListener(new RotationUpdater(this));
            yAnim.addUpdateListener(new AnimYUpdateA(this));
            set.addListener(new ColumnRowTargetAnimation(this, gridX, gridY));
            set.start();
        }
    }


    /**
     * Hook called through updatePosition when a dropped tile settles; empty here.
     */
    protected void onJumpEnd()
    {
    }

    /**
     * Same tween as animateTo, but back to the tile's own column and row, and no end listener is
     * attached here.
     */
    private void snapBack()
    {
        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {dragX, marginX + column * (gap + tileSize)});
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {dragY, marginY + row * (gap + tileSize) + (dragOffset - view.scrollY)});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim);
            set.setDuration(100L);
            xAnim.addUpdateListener(new AnimXUpdateA(this));
            yAnim.addUpdateListener(new AnimYUpdateB(this));
            set.start();
        }
        else
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {dragX, marginX + column * (gap + tileSize) + (dragOffset - view.scrollY)});
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {dragY, marginY + row * (gap + tileSize)});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnim, yAnim);
            set.setDuration(100L);
            xAnim.addUpdateListener(new AnimXUpdateB(this));
            yAnim.addUpdateListener(new AnimYUpdateC(this));
            set.start();
        }
    }

    /**
     * Output of screenToGrid, reused by each drop.
     */
    private Point gridPoint = new Point();

    /**
     * Cell the tile had when its drag began.
     */
    protected int lastColumn;

    protected int lastRow;

    /**
     * Update listeners by channel: jumpRightTween for every jumpOffset.x tween, jumpDownTween for
     * jumpOffset.y, nodLeftTween for nodOffsetX and nodUpTween for nodOffsetY.
     */
    private ValueAnimator.AnimatorUpdateListener jumpRightTween = new ScaleXUpdater(this);

    private ValueAnimator.AnimatorUpdateListener jumpDownTween = new AlphaUpdateListener(this);

    private ValueAnimator.AnimatorUpdateListener nodLeftTween = new NodXUpdater(this);

    private ValueAnimator.AnimatorUpdateListener nodUpTween = new NodYUpdater(this);

    /**
     * Builds one set for the current jumpState across four channels: jump x, jump y, nod x and nod
     * y. A channel tied to the gesture tweens to its target: jump right 93, jump left -83, jump
     * down 45, jump up -45, and nods plus or minus 20. Any other channel that is not at zero
     * tweens back to 0. Each animator lasts 125 ms, and all of them play together.
     */
    private Animator buildJumpAnimation()
    {
        boolean yChanged = false;
        boolean xChanged = false;
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animsX = new ArrayList<Animator>();
        if (jumpState == TileGesture.JUMP_RIGHT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.x, 93.0f});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(jumpRightTween);
            animsX.add(xAnim);
            xChanged = false;
        }
        else if (jumpOffset.x != 0)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.x, 0});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(jumpRightTween);
            animsX.add(xAnim);
            // The changed flags stop the second test of a channel from adding another
            // return-to-zero tween. Example: NOD_UP with jumpOffset.x 93 gives one x tween from 93
            // to 0 from the first test, none from the second, and nodOffsetY tweening to -20.
            xChanged = true;
        }

        if (jumpState == TileGesture.JUMP_LEFT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.x, -83.0f});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(jumpRightTween);
            animsX.add(xAnim);
        }
        else if (jumpOffset.x != 0)
        {
            if (!xChanged)
            {
                ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.x, 0});
                xAnim.setDuration(125L);
                xAnim.addUpdateListener(jumpRightTween);
                animsX.add(xAnim);
            }
        }

        ArrayList<Animator> animsY = new ArrayList<Animator>();
        if (jumpState == TileGesture.JUMP_DOWN)
        {
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.y, 45.0f});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(jumpDownTween);
            animsY.add(yAnim);
            yChanged = false;
        }
        else if (jumpOffset.y != 0)
        {
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.y, 0});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(jumpDownTween);
            animsY.add(yAnim);
            yChanged = true;
        }

        if (jumpState == TileGesture.JUMP_UP)
        {
            // A jump up always adds a y animation toward -45, as a jump down does toward 45.
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.y, -45.0f});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(jumpDownTween);
            animsY.add(yAnim);
        }
        else if (jumpOffset.y != 0)
        {
            if (!yChanged)
            {
                ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {jumpOffset.y, 0});
                yAnim.setDuration(125L);
                yAnim.addUpdateListener(jumpDownTween);
                animsY.add(yAnim);
            }
        }

        boolean nodXChanged = false;
        boolean nodYChanged = false;

        ArrayList<Animator> animsNodX = new ArrayList<Animator>();
        if (jumpState == TileGesture.NOD_LEFT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {nodOffsetX, -20.0f});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(nodLeftTween);
            animsNodX.add(xAnim);
            nodXChanged = false;
        }
        else if (nodOffsetX != 0)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {nodOffsetX, 0});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(nodLeftTween);
            animsNodX.add(xAnim);
            nodXChanged = true;
        }

        if (jumpState == TileGesture.NOD_RIGHT)
        {
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {nodOffsetX, 20.0f});
            xAnim.setDuration(125L);
            xAnim.addUpdateListener(nodLeftTween);
            animsNodX.add(xAnim);
        }
        else if (nodOffsetX != 0)
        {
            if (!nodXChanged)
            {
                ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {nodOffsetX, 0});
                xAnim.setDuration(125L);
                xAnim.addUpdateListener(nodLeftTween);
                animsNodX.add(xAnim);
            }
        }

        ArrayList<Animator> animsNodY = new ArrayList<Animator>();
        if (jumpState == TileGesture.NOD_UP)
        {
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {nodOffsetY, -20.0f});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(nodUpTween);
            animsNodY.add(yAnim);
            nodYChanged = false;
        }
        else if (nodOffsetY != 0)
        {
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {nodOffsetY, 0});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(nodUpTween);
            animsNodY.add(yAnim);
            nodYChanged = true;
        }

        if (jumpState == TileGesture.NOD_DOWN)
        {
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {nodOffsetY, 20.0f});
            yAnim.setDuration(125L);
            yAnim.addUpdateListener(nodUpTween);
            animsNodY.add(yAnim);
        }
        else if (nodOffsetY != 0)
        {
            if (!nodYChanged)
            {
                ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {nodOffsetY, 0});
                yAnim.setDuration(125L);
                yAnim.addUpdateListener(nodUpTween);
                animsNodY.add(yAnim);
            }
        }

        ArrayList<Animator> anims = new ArrayList<Animator>();
        anims.addAll(animsX);
        anims.addAll(animsY);
        anims.addAll(animsNodX);
        anims.addAll(animsNodY);

        set.playTogether(anims);
        return set;
    }

    /**
     * A repeated call with the same gesture does nothing. The running gesture object gets cancel()
     * before a replacement is built. jumpLeft, jumpDown, jumpUp and the four nod methods follow
     * the same pattern.
     */
    public void jumpRight()
    {
        if (jumpState != TileGesture.JUMP_RIGHT)
        {
            jumpState = TileGesture.JUMP_RIGHT;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    public void jumpLeft()
    {
        if (jumpState != TileGesture.JUMP_LEFT)
        {
            jumpState = TileGesture.JUMP_LEFT;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }

    }

    public void jumpDown()
    {
        if (jumpState != TileGesture.JUMP_DOWN)
        {
            jumpState = TileGesture.JUMP_DOWN;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }

    }

    public void jumpUp()
    {
        if (jumpState != TileGesture.JUMP_UP)
        {
            jumpState = TileGesture.JUMP_UP;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    public void nodLeft()
    {
        if (jumpState != TileGesture.NOD_LEFT)
        {
            jumpState = TileGesture.NOD_LEFT;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    public void nodRight()
    {
        if (jumpState != TileGesture.NOD_RIGHT)
        {
            jumpState = TileGesture.NOD_RIGHT;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    public void nodUp()
    {
        if (jumpState != TileGesture.NOD_UP)
        {
            jumpState = TileGesture.NOD_UP;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    public void nodDown()
    {
        if (jumpState != TileGesture.NOD_DOWN)
        {
            jumpState = TileGesture.NOD_DOWN;
            if (currentJumpAnim != null)
            {
                currentJumpAnim.cancel();
            }
            currentJumpAnim = buildJumpAnimation();
            currentJumpAnim.start();
        }
    }

    /**
     * Zeroes all offsets at once, with no animation, and only when a gesture is set.
     */
    public void resetJumpState()
    {
        if (jumpState != TileGesture.NONE)
        {
            clearNodX();
            clearNodY();
            clearJumpOffset();
            jumpState = TileGesture.NONE;
        }
    }

    /**
     * Unlike the nod clears, this posts no invalidate.
     */
    protected void clearJumpOffset()
    {
        if (jumpOffset.x != 0)
        {
            jumpOffset.x = 0;
        }
        if (jumpOffset.y != 0)
        {
            jumpOffset.y = 0;
        }
    }

    protected void clearNodY()
    {
        if (nodOffsetY != 0)
        {
            nodOffsetY = 0;
            view.postInvalidate();
        }
    }

    protected void clearNodX()
    {
        if (nodOffsetX != 0)
        {
            nodOffsetX = 0;
            view.postInvalidate();
        }
    }

    /**
     * Moves the tile by deltaX columns and deltaY rows over 150 ms. isMoving makes the bounds
     * follow jumpAnchor, which starts at the resting cell. The target subtracts jumpOffset because
     * unselected tiles still get that offset added while a drag is on. Example: column 0, deltaX
     * 1, jumpOffset.x 93 gives toX = 13 + 197 - 93 = 117, drawn at 117 + 93 = 210, which is column
     * 1's left edge. The end listener also receives the deltas and the drag position as from
     * values.
     */
    public void animateNudge(int deltaX, int deltaY)
    {
        jumpAnchor.x = marginX + column * (tileSize + gap);
        jumpAnchor.y = marginY + row * (tileSize + gap);
        isMoving = true;
        float fromX = dragX;
        float fromY = dragY;
        float toX = marginX + (column + deltaX) * (tileSize + gap) - jumpOffset.x;
        float toY = marginY + (row + deltaY) * (tileSize + gap) - jumpOffset.y;
        ValueAnimator xAnim = ValueAnimator.ofFloat(new float[] {jumpAnchor.x, toX});
        ValueAnimator yAnim = ValueAnimator.ofFloat(new float[] {jumpAnchor.y, toY});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnim, yAnim);
        set.setDuration(150L);
        xAnim.addUpdateListener(moveXTween);
        yAnim.addUpdateListener(moveYTween);
        set.addListener(new ColumnRowShiftAnimation(this, deltaX, deltaY, toX, fromX, toY, fromY));
        set.start();
    }

    private ValueAnimator.AnimatorUpdateListener moveXTween = new XUpdater(this);

    private ValueAnimator.AnimatorUpdateListener moveYTween = new YUpdater(this);

    public void select()
    {
        selected = true;
    }

    /**
     * Leaves selection and ends any drag.
     */
    public void deselect(boolean failed)
    {
        selected = false;
        isDragging = false;
    }

    /**
     * Converts a screen point into grid cell indices and writes them into cell. The scroll offset is
     * added back on the scrolling axis first, so the result is in content coordinates. The indices
     * can be negative or lie past the grid, so callers range-check them.
     */
    public void screenToGrid(Point cell, float x, float y)
    {
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            x = x + view.scrollY;
        }
        else
        {
            y = y + view.scrollY;
        }
        int centerX = 0;
        int centerY = 0;
        if (view.screenSize == null)
        {
            centerX = 240;
            centerY = 400;
        }
        else
        {
            centerX = view.halfWidth;
            centerY = view.halfHeight;
        }
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            int t = centerX;
            centerX = centerY;
            centerY = t;
        }
        float scale = 0.8333333f;

        float scaledX = (int) ((x - centerX) * scale) + centerX;
        float scaledY = (int) ((y - centerY) * scale) + centerY;

        // scaled positions of the grid origin and of one cell step
        float halfTileX = (0 - centerX) * scale + centerX;
        float halfTileY = (0 - centerY) * scale + centerY;

        float otherHalfTileX = centerX + ((tileSize + gap) - centerX) * scale;
        float otherHalfTileY = centerY + scale * ((tileSize + gap) - centerY);

        // The centre terms cancel, so cellWidth and cellHeight each equal (tileSize + gap) * scale, which is 197 *
        // 0.8333 ≈ 164.2 with the default sizes. For example, x = 240 with centerX = 240 gives scaledX
        // = 240; 240 / 164.2 ≈ 1.46 rounds to 1, and subtracting 1 gives column 0.
        float cellWidth = otherHalfTileX - halfTileX;
        float cellHeight = otherHalfTileY - halfTileY;
        cell.x = Math.round(scaledX / cellWidth) - 1;
        cell.y = Math.round(scaledY / cellHeight) - 1;
        Log.i("gllauncher", "Calc: " + cell.x + "," + cell.y);
    }

    /**
     * Returns the live object, not a copy; the next startDrag overwrites it.
     */
    public PointF getDragPoint()
    {
        return dragPoint;
    }
    
    
    /**
     * Recycles the icon, then removes the tile's image, background, visuals, live, backside,
     * frontside and launch data files. deleteFile on a missing file just returns false.
     */
    public void deleteFiles()
    {
        recycleIconAndNull();
        view.getContext().deleteFile("tile_" + tileId + ".png");
        view.getContext().deleteFile("tile_" + tileId + "_bkg.png");
        view.getContext().deleteFile("tile_" + tileId + "_bmapurl");
        view.getContext().deleteFile(liveFileName(tileId));
        view.getContext().deleteFile(backsideFileName(tileId));
        view.getContext().deleteFile(frontsideFileName(tileId));
        view.getContext().deleteFile(launchDataFileName());
    }

    public int getTileId()
    {
        return tileId;
    }

    /**
     * Starts the tile's target in this order: saved launch data first; otherwise an explicit
     * MAIN/LAUNCHER intent for packageName and activityName in a new task; otherwise a toast. The
     * failure paths call view.endLaunch(true); a successful explicit start returns without calling
     * it.
     */
    public void launch()
    {
        if (hasLaunchData())
        {
            launchFromData();
        }
        else if (packageName != null && activityName != null)
        {
            Log.i("gllauncher", "pkg=" + packageName + "  app=" + activityName);
            ComponentName component = new ComponentName(packageName, activityName);
            Intent appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            appIntent.setComponent(component);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                // overridePendingTransition(0, 0) turns off the window transition. View's context
                // must be an Activity for this cast.
                view.getContext().startActivity(appIntent);
                ((Activity) view.getContext()).overridePendingTransition(0, 0);
            }
            catch (Exception e)
            {
                Log.e("gllauncher", "Failed to start", e);
                if (TestView.showTitles)
                    Toast.makeText(view.getContext(), StringResources.failedToStart, Toast.LENGTH_SHORT).show();
                view.endLaunch(true);
            }

            return;
        }
        Log.e("gllauncher", "No launch details exist: " + activityName + " " + packageName);
        WPToast.makeText(view.getContext(), "No application defined.", Toast.LENGTH_LONG).show();
        view.endLaunch(true);

    }

    private boolean hasLaunchData()
    {
        return hasLaunchFile(view.getContext());
    }

    /**
     * True when tile_<id>.launchdata exists in app-private storage; its content is not checked.
     */
    public boolean hasLaunchFile(Context context)
    {
        Log.i("gllauncher", "Checking for " + context.getFileStreamPath(launchDataFileName()));
        return context.getFileStreamPath(launchDataFileName()).exists();
    }

    /**
     * A stored length of 0, or any read or parse failure, starts nothing. A read, parse or start
     * failure calls view.endLaunch(true).
     */
    private void launchFromData()
    {
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(view.getContext().openFileInput(launchDataFileName()));
            int length = ois.readInt();
            if (length > 0)
            {
                // Block layout, shared with saveLaunchData: an int length, then the marshalled
                // Intent bytes.
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
                Log.i("gllauncher", "Parcel data read.. " + length + " " + buffer.length + " bytes");
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, length);
                parcel.setDataPosition(0);
                Intent launchIntent = Intent.CREATOR.createFromParcel(parcel);
                Log.i("gllauncher", "unmarshalled parcel is " + launchIntent);
                view.getContext().startActivity(launchIntent);
            }
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to read launch data.", e);
            view.endLaunch(true);
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Replaces the icon with buildIcon's result. The old icon is recycled only if it is not yet
     * recycled and recycleIcon is set. On OutOfMemoryError it requests a GC and tries once more;
     * if that also fails, icon stays null and the error is only logged.
     */
    public void rebuildIcon2()
    {
        if (icon != null)
        {
            if (!icon.isRecycled())
            {
                if (recycleIcon)
                {
                    BitmapUtil.recycleBitmap(icon);
                }
            }
        }
        icon = null;
        try
        {
            icon = buildIcon();
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
            try
            {
                icon = buildIcon();
            }
            catch (OutOfMemoryError retryError)
            {
                Log.e("gllauncher", "OOM at rebuildIcon()");
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener showTween = new FadeInUpdater(this);

    private AnimationListener showListener = new ResetListener(this);

    /**
     * Returns an unstarted show animation from -60 to 0 over animDuration + 100 ms with springUp;
     * the caller starts it or groups it.
     */
    public Animator createShowAnim(int screenHeight)
    {
        ValueAnimator anim;
        anim = ValueAnimator.ofFloat(new float[] {-60.0f, 0});
        anim.setDuration(TestView.animDuration + 100);
        anim.addUpdateListener(showTween);
        anim.addListener(showListener);
        anim.setInterpolator(springUp);
        return anim;
    }

    private ValueAnimator.AnimatorUpdateListener hideTween = new FadeOutUpdater(this);

    private Animator.AnimatorListener hideListener = new ResetTopListener(this);

    /**
     * Returns an unstarted hide animation from 0 to -80 over animDuration with springDown.
     */
    public Animator createHideAnim(int screenHeight)
    {
        spinOffset = 0.0f;
        ValueAnimator anim = ValueAnimator.ofFloat(new float[] {0.0f, -80.0f});
        anim.setDuration(TestView.animDuration);
        anim.addUpdateListener(hideTween);
        anim.addListener(hideListener);
        anim.setInterpolator(springDown);
        return anim;
    }

    private ValueAnimator.AnimatorUpdateListener fadeTween = new AlphaListener(this);

    private AnimationListener fadeListener = new ClearAlphaListener(this);

    /**
     * Integer tween from 255 down to 0 through fadeTween, with fadeListener at the end.
     * createFadeOut runs from 0 up to 255 through the same update listener and has no end
     * listener.
     */
    public Animator createFadeIn(int scrollDistance)
    {
        ValueAnimator anim = ValueAnimator.ofInt(new int[] {255, 0});
        anim.setDuration(TestView.animDuration);
        anim.addUpdateListener(fadeTween);
        anim.addListener(fadeListener);
        return anim;
    }

    public Animator createFadeOut(int scrollDistance)
    {
        ValueAnimator anim = ValueAnimator.ofInt(new int[] {0, 255});
        anim.setDuration(TestView.animDuration);
        anim.addUpdateListener(fadeTween);
        return anim;
    }

    /**
     * Logs, recycles and always drops the reference; recycleIconAndNull does the same without
     * logging.
     */
    public void recycleIconOnly()
    {
        if (icon != null)
        {
            Log.d("gllauncher", "tile " + this + " recycle()");
            BitmapUtil.recycleBitmap(icon);
        }
        icon = null;
    }

    public void recycleIconAndNull()
    {
        if (icon != null)
        {
            BitmapUtil.recycleBitmap(icon);
            icon = null;
        }
    }

    /**
     * Returns the tile to rest: full alpha, no shake or nod, zoomFactor 10, unselected and not
     * dragging, then onReset and a redraw. Rotation follows the device orientation when
     * getItemSize is at most tileSize. Larger tiles take it only at 0 or 180 and stay at 0
     * otherwise, so at 90 a wide tile gets 0 and a square tile gets 90.
     */
    public void reset()
    {
        setAlpha(255);
        shakeAngle = 0.0f;
        nodOffsetY = 0.0f;
        nodOffsetX = 0.0f;
        int currentOrientation = this.view.getCurrentOrientation();
        if (this.getItemSize() <= tileSize)
        {
            rotation = currentOrientation;
        }
        else
        {
            if (currentOrientation == 0 || currentOrientation == 180)
            {
                rotation = currentOrientation;
            }
            else
            {
                rotation = 0.0f;
            }
        }
        isFlipping = false;
        zoomFactor = 10.0f;
        selected = false;
        isDragging = false;
        if (this instanceof TileWidget)
        {
            ((TileWidget) this).hasLaunchData();
        }
        else if (this instanceof WidgetTile)
        {
            ((WidgetTile) this).buildJumpAnimation();
        }
        onReset();
        view.postInvalidate();
    }

    /**
     * Returns false when there is no screen size. intersect clips the shared hitRect to the
     * screen, whose sides are swapped in landscape, so dragPosition gets the visible top-left
     * corner; a tile with top -50 stores top 0.
     */
    public boolean isOnScreen()
    {
        if (view.screenSize == null)
            return false;
        Rect bounds = getBoundsOffset();

        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
        {

            if (bounds.intersect(0, 0, view.screenSize.x, view.screenSize.y))
            {
                dragPosition.x = bounds.left;
                dragPosition.y = bounds.top;
                return true;
            }
        }
        else
        {

            if (bounds.intersect(0, 0, view.screenSize.y, view.screenSize.x))
            {
                dragPosition.x = bounds.left;
                dragPosition.y = bounds.top;
                return true;
            }
        }
        return false;
    }

    /**
     * Empty hook.
     */
    public void onCreated()
    {
    }

    /**
     * Unlike reset, this leaves the tile invisible with alpha 0.
     */
    public void resetZoom()
    {
        this.setAlpha(0);
        selected = false;
        zoomFactor = 10;
    }

    /**
     * Empty hook for saving subclass state.
     */
    public void onSave(Context context)
    {
    }

    /**
     * Draws the outline of the tile's cell in its colour, for a placeholder.
     */
    public void drawIconFrame(Canvas canvas)
    {
        // Tops from getBoundsScaled are relative to view.halfHeight, so both vertical edges add it
        // back.
        Rect bounds = getBoundsScaled();
        Paint frame = createPaint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(dp(3));
        frame.setColor(tileColor);
        canvas.drawRect(bounds.left, bounds.top + view.halfHeight, bounds.right, bounds.bottom + view.halfHeight, frame);
    }

    /**
     * Stores state the tile keeps in its own files; nothing for most tiles.
     */
    public void onDestroy(Context context)
    {
    }

    /**
     * Ends a drop in portrait: the tile rests in its new cell.
     */
    void updatePosition()
    {
        isDragging = false;
        onJumpEnd();
        view.postInvalidate();
    }

    /**
     * The same for landscape.
     */
    void updateLayout()
    {
        updatePosition();
    }

    /**
     * Second half of a flip, at 90 degrees.
     */
    void restore()
    {
        flipBack();
    }

    /**
     * Same as reset, but without onReset and without requesting a redraw.
     */
    public void resetState()
    {
        this.setAlpha(255);
        shakeAngle = 0.0f;
        nodOffsetY = 0.0f;
        nodOffsetX = 0.0f;
        int currentOrientation = this.view.getCurrentOrientation();
        if (this.getItemSize() <= tileSize)
        {
            rotation = currentOrientation;
        }
        else
        {
            if (currentOrientation == 0 || currentOrientation == 180)
            {
                rotation = currentOrientation;
            }
            else
            {
                rotation = 0.0f;
            }
        }
        isFlipping = false;
        zoomFactor = 10.0f;
        selected = false;
        isDragging = false;
        if (this instanceof TileWidget)
        {
            ((TileWidget) this).hasLaunchData();
        }
        else if (this instanceof WidgetTile)
        {
            ((WidgetTile) this).buildJumpAnimation();
        }
    }

    /**
     * By default the tile accepts drops.
     */
    protected boolean allowsDrop()
    {
        return true;
    }

    public void resetZoomLevel()
    {
        this.zoomFactor = 10f;
    }

    /**
     * Chooses this tile's feedback in portrait when a dragged tile hovers over it. Within dp(30)
     * of the outer edge (left in column 0, right in column 1), it jumps toward the other column.
     * Otherwise it nods up when the point is in the lower half and down when it is in the upper
     * half. Example: bounds 100 to 284 with a hit at y 250 give 150 > 34, so nodUp.
     */
    protected void nodFromEdge(PointF hit, Rect bounds)
    {
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            nodFromEdgeLandscape(hit, bounds);
        }
        else
        {
            if (this.column == 0)
            {
                float diffx = hit.x - bounds.left;
                float diffy = hit.y - bounds.top;
                if (diffx < dp(30))
                {
                    jumpRight();
                    return;
                }
                else if (diffy > (bounds.bottom - hit.y))
                {
                    nodUp();
                    return;
                }
                else
                {
                    nodDown();
                    return;
                }
            }
            else if (this.column == 1)
            {
                float diffx = bounds.right - hit.x;
                float diffy = hit.y - bounds.top;
                if (diffx < dp(30))
                {
                    jumpLeft();
                    return;
                }
                else if (diffy > (bounds.bottom - hit.y))
                {
                    nodUp();
                    return;
                }
                else
                {
                    nodDown();
                    return;
                }
            }
        }
        
    }

    /**
     * Landscape version. Within dp(30) of the outer edge (top for row 0, bottom for row 1), the
     * nods are cleared and the tile jumps toward the other row. Otherwise the jump offset is
     * cleared, and the tile nods right when the point is right of centre and left otherwise.
     */
    private void nodFromEdgeLandscape(PointF hit, Rect bounds)
    {
        if (row == 0)
        {
            float diffy = hit.y - bounds.top;
            if (diffy < dp(30))
            {
                clearNodY();
                clearNodX();
                jumpDown();
            }
            else
            {
                float diffLeft = hit.x - bounds.left;
                float diffRight = bounds.right - hit.x;
                clearJumpOffset();
                Log.i("gllauncher", "JUMP-MODE choosing nod: " + diffLeft + " -- " + diffRight);
                if (diffLeft > diffRight)
                {
                    nodRight();
                }
                else
                {
                    nodLeft();
                }
            }
        }
        else if (row == 1)
        {
            float diffy = bounds.bottom - hit.y;
            if (diffy < dp(30))
            {
                clearNodY();
                clearNodX();
                jumpUp();
            }
            else
            {
                float diffLeft = hit.x - bounds.left;
                float diffRight = bounds.right - hit.x;
                clearJumpOffset();
                if (diffLeft > diffRight)
                {
                    nodRight();
                }
                else
                {
                    nodLeft();
                }
            }
        }
    }

    /**
     * Like nodFromEdge, but moves the neighbours too. Near the outer edge, this tile nods toward
     * that edge and the first neighbour nods up, so the list must not be empty there. Otherwise
     * this tile and every neighbour nod up or down together.
     */
    protected void nodNeighbours(PointF hit, Rect bounds, List<Tile> neighboursOld)
    {
        if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            nodNeighboursLandscape(hit, bounds, neighboursOld);
        }
        else
        {
            if (this.column == 0)
            {
                float diffx = hit.x - bounds.left;
                float diffy = hit.y - bounds.top;
                if (diffx < dp(30))
                {
                    nodLeft();
                    neighboursOld.get(0).nodUp();
                }
                else if (diffy > (bounds.bottom - hit.y))
                {
                    nodUp();
                    for (int i = 0; i < neighboursOld.size(); i++)
                    {
                        Tile t = neighboursOld.get(i);
                        t.nodUp();
                    }
                }
                else
                {
                    nodDown();

                    for (int i = 0; i < neighboursOld.size(); i++)
                    {
                        Tile t = neighboursOld.get(i);
                        t.nodDown();
                    }
                }
            }
            else if (this.column == 1)
            {
                float diffx = bounds.right - hit.x;
                float diffy = hit.y - bounds.top;
                if (diffx < dp(30))
                {
                    nodRight();
                    neighboursOld.get(0).nodUp();
                }
                else if (diffy > (bounds.bottom - hit.y))
                {
                    nodUp();
                    for (int i = 0; i < neighboursOld.size(); i++)
                    {
                        Tile t = neighboursOld.get(i);
                        t.nodUp();
                    }
                }
                else
                {
                    nodDown();
                    for (int i = 0; i < neighboursOld.size(); i++)
                    {
                        Tile t = neighboursOld.get(i);
                        t.nodDown();
                    }
                }
            }
        }
        
    }

    /**
     * Landscape version. Near the outer edge, this tile nods away from it (down in row 0, up in
     * row 1) and the first neighbour nods right. Otherwise all of them nod right or left together,
     * depending on which side of centre the point is.
     */
    private void nodNeighboursLandscape(PointF hit, Rect bounds, List<Tile> neighbours)
    {
        Log.i("gllauncher", "landscape nodding:" + this.row);
        if (this.row == 0)
        {
            float diffy = hit.y - bounds.top;
            if (diffy < dp(30))
            {
                nodDown();
                neighbours.get(0).nodRight();
            }
            else
            {
                float diffLeft = hit.x - bounds.left;
                float diffRight = bounds.right - hit.x;
                Log.i("gllauncher", "CHOOSING NOD:" + diffLeft + " -- " + diffRight);
                if (diffLeft > diffRight)
                {
                    nodRight();
                    for (int i = 0; i < neighbours.size(); i++)
                    {
                        Tile t = neighbours.get(i);
                        t.nodRight();
                    }
                }
                else
                {
                    nodLeft();
                    for (int i = 0; i < neighbours.size(); i++)
                    {
                        Tile t = neighbours.get(i);
                        t.nodLeft();
                    }
                }
            }
        }
        else if (this.row == 1)
        {
            float diffy = bounds.bottom - hit.y;
            Log.i("gllauncher", "diffy=" + diffy);
            if (diffy < dp(30))
            {
                nodUp();
                neighbours.get(0).nodRight();
            }
            else
            {
                float diffLeft = hit.x - bounds.left;
                float diffRight = bounds.right - hit.x;
                if (diffLeft > diffRight)
                {
                    nodRight();
                    for (int i = 0; i < neighbours.size(); i++)
                    {
                        Tile t = neighbours.get(i);
                        t.nodRight();
                    }
                }
                else
                {
                    nodLeft();
                    for (int i = 0; i < neighbours.size(); i++)
                    {
                        Tile t = neighbours.get(i);
                        t.nodLeft();
                    }
                }
            }
        }
    }

    private ValueAnimator.AnimatorUpdateListener flipTween = new ProgressUpdater(this);

    /**
     * Set by an animated rotateTo; reset and resetState clear it.
     */
    boolean isFlipping = false;

    /**
     * First half of a flip, from 0 to 90 degrees over 275 ms; restore and flipBack run the second
     * half.
     */
    protected void flip()
    {
        if (isFlipped)
            return;
        isFlipped = true;
        ValueAnimator flipAnim = ValueAnimator.ofFloat(new float[] {0, 90});
        flipAnim.setDuration(275L);
        flipAnim.addListener(flipListener);
        flipAnim.addUpdateListener(flipTween);
        flipAnim.start();
    }

    private AnimationListener flipListener = new RestoreListener(this);

    private ValueAnimator.AnimatorUpdateListener rotateTween = new WidthUpdater(this);

    private Animator.AnimatorListener rotateListener = new AnimationFlagListener(this);

    /**
     * Sets rotation in degrees. A tile larger than one cell is only turned to angles other than 90
     * and 270. The animated path waits 350 ms, runs for 200 ms and takes the short way: from 270
     * to 0 the start becomes -90, and from 0 to 270 the end becomes -90, so each is a 90 degree
     * turn.
     */
    public void rotateTo(int targetRotation, boolean animate)
    {
        if (tileWidth < 0)
        {
            tileWidth = getItemSize();
            tileHeight = getTileSize();
        }
        // wide or tall tiles are not turned sideways
        if (tileWidth <= tileSize && tileHeight <= tileSize || targetRotation != 90 && targetRotation != 270)
        {
            if (!animate)
            {
                this.rotation = targetRotation;
            }
            else
            {
                isFlipping = true;
                float fromRotation = rotation;
                float toRotation = targetRotation;
                if (fromRotation - toRotation < -180)
                {
                    toRotation = toRotation - 360;
                }
                else if (fromRotation - toRotation > 180)
                {
                    fromRotation = fromRotation - 360;
                }
                ValueAnimator rotateAnim = ValueAnimator.ofFloat(new float[] {fromRotation, toRotation});
                rotateAnim.setDuration(200L);
                rotateAnim.addUpdateListener(rotateTween);
                rotateAnim.addListener(rotateListener);
                rotateAnim.setStartDelay(350L);
                rotateAnim.start();
            }
        }
    }

    /**
     * Hook run by setTileColor after the colour changes.
     */
    protected void onColorChanged()
    {
    }

    public String getShortcutLabel()
    {
        return shortcutLabel;
    }

    public void setShortcutLabel(String shortcutLabel)
    {
        this.shortcutLabel = shortcutLabel;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setActivityName(String componentName)
    {
        this.activityName = componentName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * Midpoint of a flip: drops the icon reference so the other face is built anew, swaps face,
     * and tweens from 90 back to 0 with unflipListener.
     */
    private void flipBack()
    {
        icon = null;
        switch (face)
        {
            case FRONT:
                face = LayerSide.BACK;
                break;
            case BACK:
                face = LayerSide.FRONT;
                break;
            default:
                break;
        }
        ValueAnimator flipAnim = ValueAnimator.ofFloat(new float[] {90, 0});
        flipAnim.setDuration(275L);
        flipAnim.addListener(unflipListener);
        flipAnim.addUpdateListener(flipTween);
        flipAnim.start();
    }


    protected void onFlipEnd()
    {
    }

    public int getAlpha()
    {
        return alpha;
    }

    public void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    /**
     * Lets flip run again.
     */
    public void clearFlip()
    {
        isFlipped = false;
    }

    /**
     * Removes only the launch data file, after which launch falls back to packageName and
     * activityName.
     */
    public void deleteLaunchData(Context context)
    {
        Log.i("gllauncher", "Someone's deleting the launch data...");
        context.deleteFile(launchDataFileName());
    }

    /**
     * When the colour equals the accent colour, no file is written and an earlier one is removed,
     * so the tile follows the accent. Otherwise tileColor changes only if the write succeeds up to
     * writeInt.
     */
    public Tile saveTileColor(Context context, int color)
    {
        // Loads the settings on every call to compare against the accent colour. Returns this so
        // the call can follow a constructor, as in importTile.
        Settings2 settings = TileDatabase.getInstance(context).loadSettings();
        if(settings.themeColor != color)
        {
            DataOutputStream dos = null;
            try
            {
                dos = new DataOutputStream(context.openFileOutput("tilecolor_" + getTileId(), Context.MODE_PRIVATE));
                dos.writeInt(color);
                tileColor = color;
                Log.d("gllauncher", "Tile color saved to tile " + getTileId() + " :" + color);
                
            }
            catch(Exception e)
            {
                Log.e("gllauncher", "Failed to open tilecolor_" + getTileId(), e);
            }
            finally
            {
                if(dos != null)
                {
                    try
                    {
                        dos.close();
                    }
                    catch(Exception closeError)
                    {}
                }
            }
        }
        else
        {
            context.deleteFile("tilecolor_" + getTileId());
            tileColor = settings.themeColor;
        }
        return this;
    }

    /**
     * Reads tilecolor_<id>. A missing or short file falls back to the accent colour from the
     * settings.
     */
    public void loadTileColor(Context context)
    {
        Settings2 settings = TileDatabase.getInstance(context).loadSettings();
        
        DataInputStream dis = null;
        try
        {
            dis = new DataInputStream(context.openFileInput("tilecolor_" + getTileId()));
            tileColor = dis.readInt();
            Log.d("gllauncher", "Tile color receive for tile " + getTileId() + " :" + tileColor);
        }
        catch(Exception e)
        {
            tileColor = settings.themeColor;
            Log.e("gllauncher", "No tile color specified for tile " + getTileId());
        }
        finally
        {
            if(dis != null)
            {
                try
                {
                    dis.close();
                }
                catch(Exception closeError)
                {}
            }
        }

    }

    public int getTileColor()
    {
        return tileColor;
    }

    /**
     * Sets the colour and runs onColorChanged; saveTileColor is the method that writes
     * tilecolor_<id>.
     */
    public void setTileColor(int color)
    {
        Log.d("gllauncher", "Someone called setColor() to " + color + " on tile " + getTileId());
        tileColor = color;
        onColorChanged();
    }

    /**
     * Writes tile_<id>_bmapurl as a UTF URL, an int text colour and a boolean showTitle, the order
     * loadVisuals reads. The URL is stored only when useBitmap is set; otherwise an empty string
     * is stored. The old background PNG is deleted. With useBitmap, a new one is loaded from the
     * URI through transform and written. If loading gives null, compress throws and the catch logs
     * it.
     */
    public void saveTextColorAndBackground(Context context, int newTextColor, String newBitmapUrl, boolean newShowTitle, boolean useBitmap)
    {
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(context.openFileOutput(bitmapUrlFileName(tileId), Context.MODE_PRIVATE));
            String url = useBitmap ? (newBitmapUrl == null ? "" : newBitmapUrl) : "";
            oos.writeUTF(url);
            oos.writeInt(newTextColor);
            oos.writeBoolean(newShowTitle);
            context.deleteFile(backgroundFileName(tileId));
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to write text color and background", e);
        }
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        if (useBitmap)
        {
            Bitmap bitmap = loadFromUriWithoutCache(context, Uri.parse(newBitmapUrl), tileId, true, transform);
            OutputStream os = null;
            try
            {
                os = context.openFileOutput(backgroundFileName(tileId), Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            catch (Exception e)
            {
                Log.e("gllauncher", "Failed to create cache for " + newBitmapUrl + " tile " + tileId, e);
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        else
        {
            context.deleteFile(backgroundFileName(tileId));
        }
    }

    /**
     * Names of the per-tile visuals record and background PNG. applyVisuals and loadVisuals build
     * the same strings inline.
     */
    public static String bitmapUrlFileName(int tileId)
    {
        return "tile_" + tileId + "_bmapurl";
    }

    public static String backgroundFileName(int tileId)
    {
        return "tile_" + tileId + "_bkg.png";
    }

    /**
     * Applies visuals from an editor bundle: a text colour (default -1, white) and an optional
     * image URL, both written to the bmapurl file. For a non-empty URL, the image is scaled to a
     * tileSize square, cached as the background PNG and kept in backgroundBitmap. This file holds
     * no showTitle boolean, so loadVisuals reads the URL and colour from it and keeps showTitle
     * true.
     */
    public void applyVisuals(Context context, Bundle bundle)
    {
        textColor = bundle.getInt("textColor", -1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setSubpixelText(true);
        paint.setColor(0xffffffff);
        String url = bundle.getString("bitmapUrl");
        String urlFile = "tile_" + tileId + "_bmapurl";
        if (url == null)
        {
            url = "";
        }

        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput(urlFile, Context.MODE_PRIVATE)));
            oos.writeUTF(url);
            oos.writeInt(textColor);
            Log.i("gllauncher", "Wrote color " + Integer.toHexString(textColor) + " to " + urlFile);
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to create visual store", e);
        }
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        if (url != null && !"".equals(url))
        {
            Bitmap source = TestView.loadBitmapFromUri(context, Uri.parse(url));
            if (source == null)
            {
                // A URI that cannot be loaded falls back to the app's default icon.
                source = ((Launcher7App) view.getContext().getApplicationContext()).getDefaultIcon();
            }
            Bitmap scaled = BitmapUtil.createBitmapSafe(tileSize, tileSize, Bitmap.Config.ARGB_8888, this);
            new Canvas(scaled).drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                    new Rect(0, 0, tileSize, tileSize), paint);
            BitmapUtil.recycleBitmap(source);
            String backgroundFile = "tile_" + tileId + "_bkg.png";
            context.deleteFile(backgroundFile);

            BufferedOutputStream bos = null;
            try
            {
                bos = new BufferedOutputStream(context.openFileOutput(backgroundFile, Context.MODE_PRIVATE));
                scaled.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
            catch (Exception e)
            {
                Log.e("gllauncher", "FAILED TO CACHE " + e.getMessage());
            }
            finally
            {
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }

            // The old icon is dropped so that it is rebuilt with the new background.
            backgroundBitmap = scaled;
            if (icon != null)
            {
                if (!icon.isRecycled())
                {
                    BitmapUtil.recycleBitmap(icon);
                }
                icon = null;
                view.postInvalidate();
            }
        }
    }

    /**
     * Makes two independent reads: the background PNG (null when missing, with outOfMemory set on
     * OutOfMemoryError) and the bmapurl record. Defaults are set before the record is read, so
     * fields read before a failure keep their values and later ones keep -1 and true. bitmapUrl is
     * not reset first, so a missing file leaves its previous value.
     */
    public void loadVisuals(Context context)
    {
        BufferedInputStream bis = null;
        try
        {
            bis = new BufferedInputStream(context.openFileInput("tile_" + tileId + "_bkg.png"));
            backgroundBitmap = BitmapUtil.decodeStream(bis);
            Log.i("gllauncher", "tile " + tileId + " received background.");
        }
        catch (Exception e)
        {
            backgroundBitmap = null;
        }
        catch (OutOfMemoryError e)
        {
            outOfMemory = true;
            backgroundBitmap = null;
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        textColor = -1;
        showTitle = true;
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(new BufferedInputStream(context.openFileInput("tile_" + tileId + "_bmapurl")));
            bitmapUrl = ois.readUTF();
            textColor = ois.readInt();
            showTitle = ois.readBoolean();
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        // An empty stored URL means there is no image.
        if ("".equals(bitmapUrl))
        {
            bitmapUrl = null;
        }
    }

    /**
     * Launch data layout: an int length and the Intent bytes, then an int length and the
     * ShortcutIconResource bytes, then the UTF title. This skips the first block and returns the
     * second, or null when its length is 0 or reading fails.
     */
    public Intent.ShortcutIconResource readShortcutIconResource(Context context)
    {
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(context.openFileInput(launchDataFileName()));
            int length = ois.readInt();
            Log.w("gllauncher", "First block " + length + " bytes");
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
            }
            length = ois.readInt();
            Log.w("gllauncher", "Second block " + length + " bytes");
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
                Log.w("gllauncher", "Loaded " + length + " bytes");
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, length);
                parcel.setDataPosition(0);
                return Intent.ShortcutIconResource.CREATOR.createFromParcel(parcel);
            }
            return null;
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to read launch data.", e);
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return null;
    }

    /**
     * Skips both blocks and returns the title, or an empty string on any failure.
     */
    public String readLaunchLabel(Context context)
    {
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(context.openFileInput(launchDataFileName()));
            int length = ois.readInt();
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
            }

            length = ois.readInt();
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
            }
            return ois.readUTF();
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to read launch data.", e);
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return "";
    }

    /**
     * Returns the first block as an Intent, or null when its length is 0 or reading fails.
     */
    public Intent readLaunchIntent(Context context)
    {
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(context.openFileInput(launchDataFileName()));
            int length = ois.readInt();
            Log.w("gllauncher", "First block " + length + " bytes");
            if (length > 0)
            {
                byte[] buffer = new byte[length];
                ois.readFully(buffer, 0, length);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, length);
                parcel.setDataPosition(0);
                Intent intent = Intent.CREATOR.createFromParcel(parcel);
                return intent;
            }
            return null;
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to read launch data.", e);
        }
        finally
        {
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return null;
    }

    /**
     * Writes the layout the three readers expect. A null intent or icon resource is stored as
     * length 0, and a null title as an empty string. A failure is logged and can leave a partly
     * written file.
     */
    public void saveLaunchData(Context context, Intent launchIntent, Intent.ShortcutIconResource resource, String title)
    {
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(context.openFileOutput(launchDataFileName(), Context.MODE_PRIVATE));
            if (launchIntent != null)
            {
                Parcel parcel = Parcel.obtain();
                launchIntent.writeToParcel(parcel, 0);
                byte[] data = parcel.marshall();
                oos.writeInt(data.length);
                oos.write(data);
                parcel.recycle();
                Log.i("gllauncher", "Marshalled " + data.length + " from parcel.");
            }
            else
            {
                oos.writeInt(0);
            }

            Log.w("gllauncher", "Writing icon res " + resource);
            if (resource != null)
            {
                Parcel parcel = Parcel.obtain();
                resource.writeToParcel(parcel, 0);
                byte[] data = parcel.marshall();
                oos.writeInt(data.length);
                oos.write(data);
                parcel.recycle();
                Log.i("gllauncher", "Marshalled " + data.length + " from parcel2. File is " + launchDataFileName());
            }
            else
            {
                oos.writeInt(0);
            }
            
            if(title == null)
                title = "";
            oos.writeUTF(title);
        }
        catch (Exception e)
        {
            Log.e("gllauncher", "Failed to write launch data", e);
        }
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    private String launchDataFileName()
    {
        return "tile_" + tileId + ".launchdata";
    }

    /**
     * Reads one length-prefixed block into a Parcel positioned at 0, or returns null for a length
     * of 0 or less. The caller recycles the Parcel.
     */
    static Parcel readParcel(ObjectInputStream ois) throws IOException
    {
        int length = ois.readInt();
        if (length > 0)
        {
            byte[] buffer = new byte[length];
            ois.readFully(buffer, 0, length);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, length);
            parcel.setDataPosition(0);
            return parcel;
        }
        return null;
    }

    /**
     * Writes the block that readParcel reads; null is written as length 0.
     */
    void writeParcel(ObjectOutputStream oos, Parcelable parcelable) throws IOException
    {
        if(parcelable == null)
        {
            oos.writeInt(0);
        }
        else
        {
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            byte[] data = parcel.marshall();
            oos.writeInt(data.length);
            oos.write(data);
            parcel.recycle();
        }
    }

    /**
     * Opens GenericTileEditor for a result with the tile's id, type and landscape flag, plus any
     * subclass extras. View's context must be an Activity.
     */
    public void openEditor()
    {
        Intent intent = new Intent(this.view.getContext(), GenericTileEditor.class);
        Bundle extras = new Bundle();
        extras.putInt("tileId", this.getTileId());
        extras.putInt("tileType", tileType);
        extras.putBoolean("landscape", landscape);
        this.addEditorExtras(extras);
        intent.putExtras(extras);
        ((Activity) this.view.getContext()).startActivityForResult(intent, 918);
    }

    /**
     * Hook for subclasses to add editor extras.
     */
    protected void addEditorExtras(Bundle extras)
    {
    }

    /**
     * Name of a per-tile counter file.
     */
    public static String persistCounterFileName(int tileId)
    {
        return "tile_" + tileId + ".persist_counter";
    }

    private AnimationListener unflipListener = new ResetStateListener(this);

    /**
     * Queues only tiles that also implement TileListener. Each goes into this thread's pending
     * list, a handler is created for the thread if needed, and message 1 is sent to it. A second
     * call adds the tile again.
     */
    public void registerAnimation()
    {
        if(this instanceof TileListener)
        {
            TileListener listener = (TileListener) this;
            ArrayList<TileListener> anims = pendingAnims.get();
            anims.add(listener);
            AnimationFrameHandler handler = messageHandler.get();
            if(handler == null)
            {
                handler = new AnimationFrameHandler();
                messageHandler.set(handler);
            }
            handler.sendEmptyMessage(1);
        }
    }

	/**
	 * Names of the live record and the two face images; deleteFiles removes all three.
	 */
	public static final String backsideFileName(int tileId) {
		return "tile_" + tileId + "_backside.png";
	}
	public static final String frontsideFileName(int tileId) {
		return "tile_" + tileId + "_frontside.png";
	}
	public static final String liveFileName(int tileId) {
		return "tile_" + tileId + "_live";
	}
	
	/**
	 * Empty hooks: drawOverlay for extra drawing, onTapStart before a pulse, onReset at the end of
	 * reset, and onUpdate for refreshing.
	 */
	public void drawOverlay(Canvas canvas) {}
	
	public void onTapStart() {}

	public void onReset() {}

	public void onUpdate(Context context) {}


	/**
	 * True while this thread has queued or running tile animations.
	 */
	public static boolean hasPendingAnims()
    {
        int pendingCount = pendingAnims.get().size();
        int activeCount = activeAnims.get().size();
        
        return (pendingCount + activeCount) > 0;
    }

    /**
     * Empties only the calling thread's lists.
     */
    public static void clearAnims()
    {
        pendingAnims.get().clear();
        activeAnims.get().clear();
    }

    public static String describeAnims()
    {
        int pendingCount = pendingAnims.get().size();
        String summary = "Pending anims=" + pendingCount + "\n";
        int activeCount = activeAnims.get().size();
        summary += "Active anims=" + activeCount + "\n";
        return summary;
    }

    /**
     * Reads tile_<id>_live: a boolean, then a ComponentName block when the boolean is true. A
     * missing file gives a disabled entry with no component. An error after the boolean keeps
     * enabled as read, with a null component.
     */
    public static ComponentEntry loadLiveData(Context context, int tileId)
    {
        ComponentEntry entry = new ComponentEntry();
        entry.enabled = false;
        entry.componentName = null;
        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(context.openFileInput(liveFileName(tileId)));
            entry.enabled = ois.readBoolean();
            if(entry.enabled)
            {
                Parcel parcel = readParcel(ois);
                entry.componentName = ComponentName.CREATOR.createFromParcel(parcel);
                parcel.recycle();
            }
        }
        catch(Exception e)
        {
            
        }
        finally
        {
            if(ois != null)
            {
                try
                {
					ois.close();
                }
                catch(Exception closeError)
                {
                    
                }
            }
        }
        return entry;
    }

    /**
     * Writes the layout loadLiveData reads. A null component writes no block, so a later load of
     * an enabled entry fails at the block and keeps componentName null.
     */
    public void saveLiveData(Context context, boolean enabled, ComponentName component)
    {
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(context.openFileOutput(liveFileName(tileId), Context.MODE_PRIVATE));
            oos.writeBoolean(enabled);
            if(component != null)
            {
                this.writeParcel(oos, component);
            }
        }
        catch(Exception e)
        {
            Log.e("gllauncher", "Failed to write live data", e);
        }
        finally
        {
            if(oos != null)
            {
                try
                {
                    oos.close();
                }
                catch(Exception e)
                {}
            }
        }
    }

    /**
     * Writes the tile's row as TileImporter reads it back: a "TILE" line, then kind (with the
     * landscape bit), column, row, stock icon, title, activity, package, icon URI and tile colour, one a line.
     */
    public void export(BufferedWriter out) throws IOException
    {
        // Example: tileType 3 in landscape is written as 256 | 3 = 259.
        String[] values = {"TILE", Integer.toString(landscape ? (1 << 8) | tileType : tileType), Integer.toString(column),
                Integer.toString(row), Integer.toString(spanY), title, activityName, packageName, shortcutLabel, Integer.toString(tileColor)};
        for (String value : values)
        {
            // Newlines become spaces so each value stays on one line, and null becomes an empty
            // line.
            out.write(value == null ? "" : value.replace('\n', ' '));
            out.write('\n');
        }
    }

    /**
     * Reads one tile written by export and stores it as a new row; false at the end of the file or
     * on anything else than a tile.
     */
    public static boolean importTile(Context context, BufferedReader in) throws IOException
    {
        if (!"TILE".equals(in.readLine()))
        {
            return false;
        }
        // values holds the nine lines after TILE, in export's order: kind, column, row, span,
        // title, activity, package, shortcut label and colour. From index 4 on, an empty line
        // means null. A non-numeric field makes parseInt throw NumberFormatException.
        String[] values = new String[9];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = in.readLine();
            if (values[i] == null)
            {
                return false;
            }
            if (i >= 4 && values[i].length() == 0)
            {
                values[i] = null;
            }
        }
        // Example: 259 gives kind 259 & 0xFF = 3 and landscape true from bit 8.
        int type = Integer.parseInt(values[0]);
        long id = TileDatabase.getInstance(context).insertTileRow(Integer.parseInt(values[1]), Integer.parseInt(values[2]), values[4],
                Integer.parseInt(values[3]), type & 0xFF, values[5], values[6], values[7], (type & (1 << 8)) != 0);
        // any tile of the new id stores the colour for it, a file only where it is not the accent
        new BaseTile((int)id, 0, 0, 0, null, null, null, null, type & 0xFF).saveTileColor(context, Integer.parseInt(values[8]));
        return true;
    }
}
