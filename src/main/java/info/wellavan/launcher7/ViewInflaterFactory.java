/*
 * Builds views during layout inflation for tags without a package name. Each tag is mapped to a
 * class name, loaded through the stored context's class loader, and built with its (Context,
 * AttributeSet) constructor. Every attribute is then scanned for extra handling: resource text,
 * image and background are set by reflection, WP fonts are applied, colour and cache hints go to
 * the ViewStyleListener, and the saved avatar and entry animations are loaded. Tags with a package
 * name, and tags whose class, constructor or attribute handling fails, return null, so
 * LayoutInflater builds those views itself.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import java.io.InputStream;
import java.lang.reflect.Constructor;

public class ViewInflaterFactory implements LayoutInflater.Factory {

    /**
     * Parameter types of the standard view constructor, looked up by reflection.
     */
    final static Class[] CONSTRUCTOR_SIGNATURE = new Class[]{Context.class, AttributeSet.class};
    /**
     * getMethod needs the exact declared parameter type, so a setText that takes another type is
     * not found and only logs a failure.
     */
    final static Class[] TEXT_SIGNATURE = new Class[]{CharSequence.class};
    final static Class[] DRAWABLE_SIGNATURE = new Class[]{Drawable.class};
    /**
     * One argument array is reused for every view, so calls to onCreateView must not overlap.
     */
    final Object constructorArgs[] = new Object[2];
    /**
     * Resolves text and drawable references; it comes from the constructor, not from the inflating
     * context.
     */
    Resources resources;
    /**
     * Supplies only the class loader; views are built with the context passed to onCreateView.
     */
    Context context;
    /**
     * Context whose private files hold the avatar image.
     */
    Context appContext;
    /**
     * Optional; style hints are dropped when it is null.
     */
    ViewStyleListener listener;

    public ViewInflaterFactory(Context context, Resources resourses, ViewStyleListener listener,
                               Context mainContext) {
        super();
        this.resources = resourses;
        this.context = context;
        this.listener = listener;
        this.appContext = mainContext;

    }

    @Override
    public View onCreateView(String name, Context context,
                             AttributeSet attrs) {
        View view = null;
        // A name containing a dot returns null here and is left to the inflater.
        if (name.indexOf('.') == -1) {

            // unqualified tags map to a few known views, else to android.widget classes
            String cn = null;
            if ("view".equalsIgnoreCase(name)) {
                cn = "android.view.View";
            } else if ("autotextview".equalsIgnoreCase(name)) {
                cn = "info.wellavan.launcher7.views.AutoTextView";
            } else if ("listitemtile".equalsIgnoreCase(name)) {
                cn = "info.wellavan.launcher7.views.ListItemTile";
            } else cn = "android.widget." + name;
            Constructor cons;
            try {
                cons = this.context.getClassLoader().loadClass(cn)
                        .getConstructor(CONSTRUCTOR_SIGNATURE);

                // The context parameter, which hides the field, is the one the view receives.
                constructorArgs[0] = context;
                constructorArgs[1] = attrs;

                view = (View) cons
                        .newInstance(constructorArgs);
                // Attributes are handled in declaration order. Failures inside the inner try
                // blocks only log and move on, but any other exception discards the whole view.
                for (int i = 0; i < attrs.getAttributeCount(); i++) {

                    String an = attrs.getAttributeName(i);
                    if ("text".equalsIgnoreCase(an)) {
                        // getAttributeResourceValue returns the -1 default when the value is a
                        // literal rather than a resource reference, so literal text is skipped
                        // here.
                        int rsrc = attrs.getAttributeResourceValue(i, -1);
                        if (rsrc != -1) {
                            try {
                                // Reflection lets any view class with a setText(CharSequence)
                                // method take the resolved string.
                                view.getClass().getMethod("setText", TEXT_SIGNATURE)
                                        .invoke(view, resources.getString(rsrc));
                            } catch (Exception e) {
                                Log.e("gllauncher", "Failed to invoke setText on " + view, e);
                            }
                        }
                    } else if ("src".equalsIgnoreCase(an)) {
                        int rsrc = attrs.getAttributeResourceValue(i, -1);
                        if (rsrc != -1) {
                            try {
                                view.getClass().getMethod("setImageDrawable", DRAWABLE_SIGNATURE)
                                        .invoke(view, resources.getDrawable(rsrc));
                            } catch (Exception e) {
                                Log.e("gllauncher", "Failed to invoke setImageDrawable on " + view, e);
                            }
                        }
                    } else if ("background".equalsIgnoreCase(an)) {
                        int rsrc = attrs.getAttributeResourceValue(i, -1);
                        if (rsrc != -1) {
                            try {
                                view.getClass().getMethod("setBackgroundDrawable", DRAWABLE_SIGNATURE)
                                        .invoke(view, resources.getDrawable(rsrc));
                            } catch (Exception e) {
                                Log.e("gllauncher", "Failed to invoke setBackgroundDrawable on " + view, e);
                            }
                        }
                    } else if ("lightFont".equalsIgnoreCase(an)) {
                        // Only the attribute's presence counts; its value is ignored, and
                        // non-TextView views are skipped.
                        if (view instanceof TextView) {
                            ((TextView) view).setTypeface(WPFonts.getFontSet().getLight());
                        }
                    } else if ("boldFont".equalsIgnoreCase(an)) {
                        // Uses the light typeface and makes it bold through FAKE_BOLD_TEXT_FLAG.
                        // setPaintFlags replaces the view's previous flags with these three.
                        if (view instanceof TextView) {
                            ((TextView) view).setTypeface(WPFonts.getFontSet().getLight());
                            ((TextView) view).setPaintFlags(
                                    android.graphics.Paint.SUBPIXEL_TEXT_FLAG
                                            | android.graphics.Paint.FAKE_BOLD_TEXT_FLAG
                                            | android.graphics.Paint.ANTI_ALIAS_FLAG);
                        }
                    } else if ("foregroundHint".equalsIgnoreCase(an)) {
                        // For example, "#FF0000" passes red to the listener. A value that does not
                        // parse is ignored without logging.
                        String resource = attrs.getAttributeValue(i);
                        try {
                            int color = Color.parseColor(resource);
                            if (listener != null) {
                                listener.setForegroundColor(color);
                            }
                        } catch (Exception e) {
                        }
                    } else if ("cacheColorHint".equalsIgnoreCase(an)) {
                        // The presence of the attribute alone triggers the call, whatever its
                        // value.
                        if (listener != null) {
                            listener.clearCacheHint();
                        }
                    } else if ("avatar".equalsIgnoreCase(an)) {
                        if (view instanceof ImageView) {
                            // Only the exact lower-case value "full" loads the avatar.
                            if ("full".equals(attrs.getAttributeValue(i))) loadAvatar((ImageView) view);
                        }
                    } else if ("animate".equalsIgnoreCase(an)) {
                        applyAnimation(view, attrs.getAttributeValue(i));
                    }
                }
            } catch (Exception e) {
                // Any failure in loading, constructing or attribute handling lands here and makes
                // onCreateView return null.
                Log.i("gllauncher", "Fuxed", e);
                view = null;
            }


        }

        return view;
    }

    /**
     * Starts a slide-in combined with a fade-in on the view; unknown names start nothing. For
     * example, "fromLeft,200,400" slides in from 75% of the view's own width to the left over 400
     * ms after a 200 ms delay, while it fades in over 200 ms from the same delay.
     */
    private void applyAnimation(View view, String animationDesc) {
        if (animationDesc != null) {
            View target = view;
            int time = 500;
            int delay = 0;
            Animation animation = null;
            // format: name[,delay[,duration]]
            if (animationDesc.indexOf(',') >= 0) {
                // With a single comma, parts has length 2, so reading parts[2] throws and is
                // caught below, leaving the 500 ms default; "fromRight,100" therefore runs 500 ms.
                // The limit of 3 keeps any further commas inside the duration text, which then
                // fails to parse.
                String[] parts = animationDesc.split(",", 3);
                animationDesc = parts[0];
                try {
                    delay = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    Log.e("gllauncher", "Invalid delay from :" + animationDesc, e);
                }
                try {
                    time = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    Log.e("gllauncher", "Invalid speed from : " + animationDesc, e);
                }
            }
            if ("fromRight".equalsIgnoreCase(animationDesc)) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, +0.75f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            } else if ("fromLeft".equalsIgnoreCase(animationDesc)) {
                animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -0.75f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

            }

            if (animation != null) {
                AnimationSet set = new AnimationSet(true);

                animation.setDuration(time);
                animation.setRepeatCount(0);
                animation.setStartOffset(delay);
                info.wellavan.launcher7.anim.DecelerateInterpolator2 interpolator = new info.wellavan.launcher7.anim.DecelerateInterpolator2(6.0f);
                interpolator.overshoot = true;
                animation.setInterpolator(interpolator);
                set.addAnimation(animation);


                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                // The fade lasts half the slide time from the same offset, so the view is fully
                // opaque halfway through the slide.
                alphaAnimation.setDuration(time / 2);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setStartOffset(delay);
                set.addAnimation(alphaAnimation);

                target.startAnimation(set);
            }


        }

    }

    /**
     * Reads avatar_full.png from appContext's private files and shows it. It then slides the image
     * in from one full width to the right over 500 ms after a 500 ms offset, and fades it in over
     * 500 ms after a 350 ms offset, so the fade starts first. Any exception logs and shows the
     * sparkle drawable instead.
     */
    private void loadAvatar(ImageView view) {
        InputStream in = null;

        try {
            in = appContext.openFileInput("avatar_full.png");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            view.setImageBitmap(bitmap);

            info.wellavan.launcher7.anim.DecelerateInterpolator2 interpolator = new info.wellavan.launcher7.anim.DecelerateInterpolator2(6.0f);
            interpolator.overshoot = true;
            // false lets each child keep its own interpolator, so the slide overshoots while the
            // fade keeps the default.
            AnimationSet set = new AnimationSet(false);
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, +1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setInterpolator(interpolator);
            animation.setStartOffset(500);
            set.addAnimation(animation);


            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setStartOffset(350);
            set.addAnimation(animation);

            view.startAnimation(set);

        } catch (Exception e) {
            Log.e("gllauncher", "Failed to load avatar", e);
            view.setImageResource(LauncherDrawables.sparkle);
        } finally {
            // The stream is closed on every path, and errors from close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {

                }
            }
        }
    }
}
