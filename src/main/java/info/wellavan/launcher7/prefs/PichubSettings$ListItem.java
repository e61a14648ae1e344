/*
 * Holds one row of the picture list (thumbnail, title, description, content Uri and two flags) and
 * moves it through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, because each read takes the next value written. Both booleans travel as int 1 or 0.
 */
package info.wellavan.launcher7.prefs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

class PichubSettings$ListItem implements Parcelable {

    @Override
    public int describeContents() { 
        return 0; 
    }

    Bitmap thumbnail;
    boolean fromStore;
    String title;
    String description;
    Uri uri;
    boolean isPlaceholder;

    @Override
    public void writeToParcel(Parcel dest, int flags) {                
        dest.writeParcelable( this.thumbnail, flags );
        dest.writeInt( this.fromStore?1:0 );
        dest.writeString( this.title );
        dest.writeString( this.description );
        dest.writeParcelable( this.uri, flags );
        dest.writeInt( this.isPlaceholder?1:0 );
    }
    
    PichubSettings$ListItem(Parcel source) {        
        // The class's own loader lets the Bitmap and Uri be rebuilt; a null written by
        // writeParcelable reads back as null.
        this.thumbnail = (Bitmap)source.readParcelable( this.getClass().getClassLoader() );
        this.fromStore = source.readInt()==1;
        this.title = source.readString();
        this.description = source.readString();
        this.uri = (Uri)source.readParcelable(this.getClass().getClassLoader());
        this.isPlaceholder = source.readInt() == 1;
    }
    
    public PichubSettings$ListItem() {}
    
    public static final Parcelable.Creator<PichubSettings$ListItem> CREATOR = new ListItemCreator();
}
