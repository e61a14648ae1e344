/*
 * Renders a web page into a tall tile image. loadPage starts an offscreen WebView with JavaScript,
 * plugins, zoom and caching off. A view client flags the end of loading, a chrome client records
 * progress, and a picture listener then calls renderPicture, which draws the page and rotates it
 * by column into tileBitmap. buildIcon scales that render into a tile-wide icon two tiles plus a
 * gap high, saves it as a private PNG named after tileId and frees the render. Without a render,
 * initMatrices reloads the saved PNG or draws a loading message with the progress. onJumpEnd turns
 * the stored image by 180 degrees when the tile moves between columns 0 and 1.
 */
package info.wellavan.launcher7.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.WebtileSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebTile2 extends ImageTile implements TileProvider {

    private String url;
    private Paint tilePaint;
    /**
     * Rotated page render that lives only from renderPicture until the next buildIcon, which
     * recycles it and sets it to null.
     */
    private Bitmap tileBitmap = null;
    
    /**
     * The id travels through startLoad into the picture listener and reaches renderPicture as
     * imageWidth, where -1 means the size is taken from the picture.
     */
    @Override
    public Tile getTile(int id) {
	return loadPage(id);
    }

    @Override
    public Tile saveTileColor(Context context, int color) {
	return setup(context, color);
    }

    public WebTile2(int side, int column, int row, String name, String url, String icon,
                    String className, int id) {
	super(side, column, row, name, url, icon, className, id);
	this.url = url;
	initPaint();
    }

    public WebTile2(TestView view, int side, int column, int row,
                    String name, String url, String icon, String className, int id) {
	super(view, side, column, row, name, url, icon, className, id);
	this.url = url;
	initPaint();
    }

    private void initPaint() {
	tilePaint = createPaint();
	tilePaint.setTextSize(dp(24));
    }
    
    /**
     * tileColor comes from the theme color in stored settings, and alpha is set to fully opaque;
     * returns this for chaining.
     */
    public WebTile2 setup(Context context, int color) {
	tileColor = TileDatabase.getInstance(context).loadSettings().themeColor;
	setAlpha(255);
	return this;
    }

    @Override
    public void initialize(Context context, TestView view) {
	setup(context, Color.TRANSPARENT);
	this.view = view;
    }
    
    public WebTile2 loadPage(int id) {
	startLoad(id);
	return this;
    }

    @Override
    public void deleteFiles() {
	super.deleteFiles();
	try {
	    // Removes the page image written by saveBitmap; every exception is swallowed, so this step
	    // never throws.
	    view.getContext().deleteFile("tile_" + tileId + ".png");
	} catch (Exception e) {
	}
    }

    @Override
    public void launch() {
	try {
	    // activityName is parsed as a URI and opened with ACTION_VIEW; any failure, such as no
	    // activity able to handle it, shows a short toast instead.
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityName));
	    view.getContext().startActivity(intent);
	} catch (Exception e) {
	    Toast.makeText(view.getContext(), "Failed to open url " + activityName, Toast.LENGTH_SHORT).show();
	}
    }

    /**
     * Latest load percent, 0 to 100, written by the chrome client and shown in the loading
     * placeholder.
     */
    int progress;

    private void startLoad(int id) {
	WebView test = new WebView(view.getContext());
	// One flag is shared by the view client, which sets it when the page finishes, and the picture
	// listener, which ignores pictures until it is set.
	AtomicBoolean loadCompleted = new AtomicBoolean(false);
	test.setWebViewClient(new WebTileViewClient2(this, loadCompleted));
	test.setWebChromeClient(new WebTileChromeClient2(this));
	test.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	test.getSettings().setPluginsEnabled(false);
	test.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
	test.getSettings().setJavaScriptEnabled(false);
	test.getSettings().setSupportMultipleWindows(false);
	test.getSettings().setSupportZoom(false);
	test.getSettings().setSavePassword(false);
	test.setPictureListener(new WebTilePictureListener2(this, loadCompleted, id));
	// A fixed 800 by 480 frame is given by hand because this WebView is never added to a layout.
	test.layout(0, 0, 800, 480);
	test.loadUrl(url);
	Log.i("gllauncher", "Web tile load started.");
    }
    
    
    // Renders the loaded page and rotates it to match the tile's column.
    void renderPicture(WebView view, Picture picture, int imageWidth) {
	// Frees any earlier render that buildIcon has not yet consumed.
	if(tileBitmap != null) {
	    if(!tileBitmap.isRecycled()) {
		BitmapUtil.recycleBitmap(tileBitmap);
	    }
	    tileBitmap = null;
	}
	
	
	int screenWidth;
	// With -1, the bitmap takes the picture's width and height, with the width raised to at least
	// two tiles plus a gap; e.g. tileWidth 173 and gap 12 turn a 300-wide picture into 358.
	// Otherwise the width is imageWidth*2+gap. Note that imageWidth is used as the height.
	if(imageWidth == -1) {
	    screenWidth = picture.getWidth();
	    imageWidth = picture.getHeight();
	    if(screenWidth < tileWidth * 2 + gap) {
		screenWidth = tileWidth * 2 + gap;
	    }
	} else {
	    screenWidth = imageWidth * 2 + Tile.gap;
	}
	
	float scaleX = tileWidth / picture.getWidth();
	float scaleY = (tileWidth * 2 + gap) / picture.getHeight();
	
	// The page is drawn at the origin and cropped to screenWidth by imageWidth.
	Bitmap pageBitmap = BitmapUtil.createBitmapSafe(screenWidth, imageWidth, Bitmap.Config.ARGB_8888, this);
	Canvas pageCanvas = new Canvas(pageBitmap);
	picture.draw(pageCanvas);
	
	Log.i("gllauncher", "Allocating " + imageWidth + "x" + screenWidth);
	// Width and height are swapped so the rotated page fits. For column 0, -90 maps (x,y) to
	// (y,-x), and shifting down by screenWidth brings it into 0..imageWidth by 0..screenWidth. For
	// column 1, +90 maps to (-y,x) and is shifted right by imageWidth. Any other column is drawn
	// unrotated.
	tileBitmap = BitmapUtil.createBitmapSafe(pageBitmap.getHeight(), pageBitmap.getWidth(), Bitmap.Config.ARGB_8888, this);
	Canvas tileCanvas = new Canvas(tileBitmap);
	Matrix matrix = new Matrix();
	if(column == 0) {
	    matrix.postRotate(-90);
	    matrix.postTranslate(0, screenWidth);
	} else if(column == 1) {
	    matrix.postRotate(+90);
	    matrix.postTranslate(imageWidth, 0);
	}
	tileCanvas.drawBitmap(pageBitmap,  matrix, tilePaint);
	BitmapUtil.recycleBitmap(pageBitmap);
	
	// Dropping icon lets the new render replace the old icon; postInvalidate is used because this
	// runs from a WebView callback.
	icon = null;
	this.view.postInvalidate();
    }
    
    @Override
    protected Bitmap buildIcon() {
	Bitmap newIcon;
	// A pending render is turned into the icon once, then freed and saved, so later builds take
	// the else branch and read the saved file.
	if(tileBitmap != null && !tileBitmap.isRecycled()) {
	    newIcon = BitmapUtil.createBitmapSafe(Tile.tileSize, Tile.tileSize * 2 + gap, Bitmap.Config.ARGB_8888, this);
	    Canvas canvas = new Canvas(newIcon);
	    // Clearing before the fill means a translucent tileColor does not show through to leftover
	    // pixels.
	    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	    canvas.drawColor(tileColor);
	    canvas.drawBitmap(tileBitmap,
		    new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
		    new Rect(0, 0, newIcon.getWidth(), newIcon.getHeight()), tilePaint);
	    BitmapUtil.recycleBitmap(tileBitmap);
	    tileBitmap = null;
                     saveBitmap(newIcon);
	} else {
	    newIcon = initMatrices();
	}
	return newIcon;
    }
    
    protected void saveBitmap(Bitmap bitmap) {
	FileOutputStream os = null;
	try {
	    // The old file is deleted before writing; PNG is lossless, so the quality value 100 has no
	    // effect. A missing file is ignored and the stream is always closed.
	    view.getContext().deleteFile("tile_" + tileId + ".png");
	    os = view.getContext().openFileOutput("tile_" + tileId + ".png", Context.MODE_PRIVATE);
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	} catch (FileNotFoundException e) {
	    // nothing to do here
	} finally {
	    if (os != null) {
		try {
		    os.close();
		} catch (Exception e) {
		}
	    }
	}
    }
    
    // Loads the saved tile image, or draws a loading placeholder if none exists yet.
    protected Bitmap initMatrices() {
	Bitmap newIcon;
	FileInputStream is = null;
	try {
	    is = view.getContext().openFileInput("tile_" + tileId + ".png");
	    Bitmap bitmap = BitmapUtil.decodeStream(is);
	    // The decoded image is stretched to tileWidth by 2*tileWidth+gap, whatever size it was
	    // saved at.
	    newIcon = BitmapUtil.createBitmapSafe(tileWidth, tileWidth * 2 + gap, Bitmap.Config.ARGB_8888, this);
	    Canvas canvas = new Canvas(newIcon);
	    canvas.drawBitmap(bitmap,
		    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
		    new Rect(0, 0, tileWidth, tileWidth * 2 + gap), tilePaint);
	    BitmapUtil.recycleBitmap(bitmap);
	} catch (FileNotFoundException e) {
	    // No saved image yet, so a placeholder is drawn. Its text baseline sits 8 pixels above the
	    // bottom, e.g. at 350 for tileWidth 173 and gap 12.
	    newIcon = Bitmap.createBitmap(Tile.tileSize, Tile.tileSize * 2 + gap, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(newIcon);
	    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	    canvas.drawColor(tileColor);
	    canvas.drawText("Loading ("+progress+"%)...", 8, tileWidth * 2 + gap - 8, tilePaint);
	} finally {
	    if (is != null) {
		try {
		    is.close();
		} catch (Exception e) {
		}
	    }
	}
	return newIcon;
    }
    
    @Override
    protected void onJumpEnd() {
	Log.i("gllauncher", "reached end " + column + " " + row);
	// Only a move between columns 0 and 1, in either direction, turns the image; staying in the
	// same column does not. The last position is updated every time so the next call compares
	// against it.
	if(column == 0) {
	    if(lastColumn == 1) {
		buildJumpAnimation();
	    }
	} else if(column == 1) {
	    if(lastColumn == 0) {
		buildJumpAnimation();
	    }
	}
	lastColumn = column;
	lastRow = row;
    }
    
    /**
     * Rotating by 180 maps (x,y) to (-x,-y), and shifting by the icon size brings it back into
     * view. icon must be non-null; the turned image is saved, and the old icon is recycled and
     * replaced.
     */
    private void buildJumpAnimation() {
	Bitmap newIcon = BitmapUtil.createBitmapSafe(tileWidth, tileWidth * 2 + gap, Bitmap.Config.ARGB_8888, this);
	Canvas canvas = new Canvas(newIcon);
	Matrix matrix = new Matrix();
	matrix.postRotate(180);
	matrix.postTranslate(icon.getWidth(), icon.getHeight());
	canvas.drawBitmap(icon, matrix, tilePaint);

	saveBitmap(newIcon);
	BitmapUtil.recycleBitmap(icon);
	icon = newIcon;
	view.postInvalidate();
    }

    @Override
    public void openEditor() {
	// The view's context must be an Activity. The tile id is passed under the extra "id", and the
	// request code is 896.
	Activity activity = (Activity)view.getContext();
	Intent intent = new Intent(activity, WebtileSettings.class);
	intent.putExtra("id", this.getTileId());
	activity.startActivityForResult(intent, 896);
    }


}
