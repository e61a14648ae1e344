/*
 * A custom view that draws an overflow-menu icon whose opacity the caller sets. loadIcon picks a
 * light or dark icon from the saved settings and the current theme, then copies it into a mutable
 * bitmap that draw paints at the current alpha. setViewAlpha keeps clickability and visibility in
 * step with that alpha. openMenu opens the activity's options menu only at full opacity. init
 * hides the view on devices older than Honeycomb.
 */
package info.wellavan.launcher7.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.LauncherDrawables;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.database.Settings2;

public class ICSMenuButton extends View{
	
	/**
	 * Paint alpha from 0 to 255. It starts at 0, so the icon is invisible until setViewAlpha is
	 * called.
	 */
	int alpha=0;
	Bitmap icon;
	Paint paint;
	
	public ICSMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ICSMenuButton(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public ICSMenuButton(Context context){
		this(context,null);
	}
	
	void init(){
		loadIcon();
		// Stays unclickable until setViewAlpha raises alpha above 254.
		this.setClickable(false);
		this.setOnClickListener(clickListener);
		paint= new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
			setVisibility(View.GONE);
		}
	}
	
	
	
	OnClickListener clickListener= new MenuClickListener(this);
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float scale = getResources().getDisplayMetrics().density;
		// A fixed 54 dp square that ignores the measure specs. For example, density 2.0 gives 108
		// by 108 pixels.
		int h=(int)(54*scale);
		int w=(int)(54*scale);
		setMeasuredDimension(w, h);
	}
	
	public void loadIcon(){
		Settings2 theme=TileDatabase.getInstance(getContext()).loadSettings();
		// Frees the previous copy before replacing it, so repeated reloads do not keep old
		// bitmaps.
		if(icon!=null && !icon.isRecycled()){
			icon.recycle();
		}
		
		// With a wallpaper background, lightWallpaper selects the light icon. Otherwise a dark
		// theme selects the dark icon.
		icon = copyBitmap(((BitmapDrawable) ("wallpaper".equals(theme.background)?
				(theme.lightWallpaper?getResources().getDrawable(LauncherDrawables.ic_menu_moreoverflow_normal_holo_light):getResources().getDrawable(LauncherDrawables.ic_menu_moreoverflow_normal_holo_dark)):
				(WPTheme.isDark()) ? getResources().getDrawable(LauncherDrawables.ic_menu_moreoverflow_normal_holo_dark):getResources().getDrawable(LauncherDrawables.ic_menu_moreoverflow_normal_holo_light))
				).getBitmap());
		
	}
	
	//Copies bitmap, to a mutable one
	Bitmap copyBitmap(Bitmap b){
		
		final Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		Paint p= new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setDither(true);
		canvas.drawBitmap(b, 0, 0, p);
		return bitmap;
	}
	
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		if(icon!=null && !icon.isRecycled()){
			paint.setAlpha(alpha);
			// Centred horizontally and aligned to the top. For example, a view 108 wide with a
			// 64-wide icon gives x = 22.
			canvas.drawBitmap(icon, getWidth()/2-icon.getWidth()/2, 0, paint);
		}else{
			Log.d("gllauncher","NO BITMAP:"+icon);
		}
		
	}
	
	public void setViewAlpha(int a){
		
		this.alpha=a;
		
		if(alpha>254){
			this.setClickable(true);
		}else{
			this.setClickable(false);
		}
		// Alpha 0 removes the view from layout entirely, not just from sight.
		setVisibility((alpha==0)?View.GONE:View.VISIBLE);
		invalidate();
	}
	
	
	final void openMenu(){
		// Requires exactly 255, the same threshold at which setViewAlpha makes the view clickable.
		if(alpha==255){
				((Activity)getContext()).openOptionsMenu();
		}
	
	}
	
}
