package info.wellavan.launcher7;

/**
* Defines the 3 animation modes.
*/
public enum AnimationType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    ANIM_FLY, ANIM_FADE, ANIM_OFF
}
