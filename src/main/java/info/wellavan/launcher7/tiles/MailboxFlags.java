package info.wellavan.launcher7.tiles;

/**
 * The mail tile's face modes as the settings screen reads and writes them.
 */
public class MailboxFlags {
    public boolean flipEnabled;
    public boolean cubeEnabled;
}
