/*
 * Converts an ARGB colour to integer hue, saturation and lightness on a 0–240 scale and back,
 * keeping the original alpha. lightenColor uses the pair to push a colour's lightness up while hue
 * and saturation stay fixed.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Color;

class HslColor {
    int hue;
    int saturation;
    int lightness;
    int alpha;
    
    /**
     * Integer formulas add half the divisor so that they round. Pure red (255,0,0) gives lightness
     * 61455/510=120, saturation 61327/255=240 and hue 40−40=0.
     */
    public HslColor(int color) {		
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		alpha=Color.alpha(color);
		    int nmin, nmax, temp;

		    nmax = Math.max((Math.max(r, g)), b);
		    nmin = Math.min((Math.min(r, g)), b);
		    lightness = (((nmax + nmin) * HSLMAX) + RGBMAX) / (2 * RGBMAX);
		    
		    // A grey has no hue, so hue is fixed at 160 and saturation at 0.
		    if ( nmax == nmin ) {
		        saturation = 0;
		        hue = 160;
		    } else {
			    if ( lightness <= (HSLMAX/2) )
			        saturation = (((nmax - nmin) * HSLMAX) + ((nmax + nmin) / 2)) / (nmax + nmin);
			    else
			        saturation = (((nmax - nmin) * HSLMAX) + ((2 * RGBMAX - nmax - nmin) / 2)) / (2 * RGBMAX - nmax - nmin);
	
			    // Each channel's distance from the maximum, scaled to a sixth of the hue circle.
			    // In the red example green and blue both give 40, and red gives 0.
			    temp = ((((nmax - r) * (HSLMAX/6)) + ((nmax - nmin) / 2)) / (nmax - nmin)); 
				int hred = temp;
	
				temp = ((((nmax - g) * (HSLMAX/6))	+ ((nmax - nmin) / 2))	/ (nmax - nmin));
				int hgreen = temp;
	
				temp = ((((nmax - b) * (HSLMAX/6)) + ((nmax - nmin) / 2)) / (nmax - nmin));
				int hblue = temp;
	
			    if ( r == nmax )
			        hue = hblue - hgreen;
			    else if ( g == nmax )
			        hue = (HSLMAX/3) + hred - hblue;
			    else
			        hue = ((HSLMAX*2)/3) + hgreen - hred;
			    
			    // Brings hue back into 0–240 after the offsets above.
			    if ( hue < 0 ) {
			    	hue += HSLMAX;
			    }
			    if ( hue > HSLMAX ) {
			    	hue -= HSLMAX;
			    }
		    }
    }
               
        private static final int HSLMAX   = 240;     /* H,L, and S vary over 0-HSLMAX */
        private static final int RGBMAX   = 255;   	/* R,G, and B vary over 0-RGBMAX */
                                            					/* HSLMAX must be a multiple of 6 */
        public int hslToRgb(int h, int l, int s) {
        	// For h=0, l=120, s=240: magic2=240 and magic1=0, so red reads hueChannel at 80 (240 →
        	// 255), green reads it at 0 (0) and blue at 160 (0), giving back (255,0,0). The alpha
        	// comes from this object, not a parameter.
        	int red,green,blue;
        	int magic1,magic2;

        	if ( s == 0 ) {                        
        		red=green=blue=(l * RGBMAX) / HSLMAX;                                      
        	}
            else {
                if ( l <= (HSLMAX/2) )
                    magic2 = (l * (HSLMAX + s) + (HSLMAX / 2)) / HSLMAX;
                else
                	magic2 = l + s - ((l * s) + (HSLMAX / 2)) / HSLMAX;
                
                magic1 = 2 * l - magic2;
            	red=(hueChannel(magic1,magic2,h+(HSLMAX/3)) * RGBMAX + (HSLMAX / 2)) / HSLMAX;
            	green=(hueChannel(magic1,magic2,h)*RGBMAX + (HSLMAX/2))/HSLMAX;
            	blue=(hueChannel(magic1,magic2, h-(HSLMAX/3))*RGBMAX+(HSLMAX/2))/HSLMAX;                                                          
            }
			return Color.argb(alpha,red,green,blue);

        }

        /**
         * Wraps h into range, then rises from m1 to m2 over the first sixth, holds m2 up to half,
         * falls back by two-thirds, and stays m1 after that.
         */
        private int hueChannel(int m1,int m2,int h) {
            int v;

            if ( h < 0 )
                h += HSLMAX;
            if ( h > HSLMAX )
                h -= HSLMAX;
            if ( h < (HSLMAX/6) )
                v = (m1 + (((m2 - m1) * h + (HSLMAX/12)) / (HSLMAX/6)));
            else if ( h < (HSLMAX/2) )
                v = m2;
            else if ( h < ((HSLMAX*2)/3) )
            	v = m1 + (((m2 - m1) * (((HSLMAX*2)/3) - h) + (HSLMAX/12)) / (HSLMAX/6));
            else
            	v = m1;
         
            return v;
        }
		/**
		 * bottom is (lightness+241)/2, and the result moves f of the way there; for lightness 120
		 * and f=0.6, bottom=180 and the result is 156.
		 */
		public int lightenColor(float f) {
			int top=this.lightness;
			int bottom=scaleLightness(500,true);
			return hslToRgb(hue,top+(int)((bottom-top)*f),saturation);
		}

		private int scaleLightness(int percent, boolean lighten) {
			return applyDelta(lightness, percent, lighten);			
		}

		/**
		 * When lightening, a positive percent blends value toward 241 by percent/1000 and a
		 * negative one scales it down. Otherwise percent/1000 of 240 is added, clamped to 0–240.
		 */
		private int applyDelta(int value, int percent, boolean lighten) {
			
			int result=value;
			if (percent!=0) {
				
			if (lighten) {
				if (percent>0) {
					result=((1000-percent)*value+(241*percent))/1000;
				}
				else {
					result=(1000+percent)*result/1000;
				}
			}
			else {
				result=value+(HSLMAX*percent/1000);
				if (result<0) {
					result=0;
				}
				if (result>HSLMAX) {
					result=HSLMAX;
				}
				
			}
			}
			return result;
		}
}
