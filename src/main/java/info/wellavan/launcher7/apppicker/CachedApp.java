package info.wellavan.launcher7.apppicker;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * One launcher activity as TurboBoostTask writes it to "turbo.boost" and LoaderTask reads it back.
 * The component, ResolveInfo and icon cannot be serialized: the component and icon are rebuilt
 * from the names and the PNG bytes on reading, and the ResolveInfo stays null.
 */
public class CachedApp implements Serializable {
    private static final long serialVersionUID = 1L;

    public transient ComponentName mComponent;
    public transient ResolveInfo mRi;
    public transient Bitmap mIcon;
    public String mAppName;
    public String mPkgName;
    public String mTitle;
    public byte[] mSerializedIcon;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mComponent = new ComponentName(mPkgName, mAppName);
        if (mSerializedIcon != null)
            mIcon = BitmapFactory.decodeByteArray(mSerializedIcon, 0, mSerializedIcon.length);
    }
}
