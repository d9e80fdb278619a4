/*
 * Java entry points for channel-list parsing and config lookup whose bodies live in the native
 * library; the class itself holds no Java logic or state.
 */
package com.melvotor.sporttivi;

public class DataModelWrapper {

    public native void setTempFoler(String path);
    public native void clear ();
    public native void parse_arena_file (String link, String postfix, String tab);
    public native void parse_file (String link, String postfix, String tab);
    public native long getSize (String group);
    public native String getChannelInfo2(boolean playing, String key);
    public native String getChannelInfo (int num, String group, long index);
    public native String getStrConfig(String name);

    // Loads the 'native-lib' library when the class is initialized.
    static {
        // If the library cannot be found, class initialization fails with UnsatisfiedLinkError, so
        // no instance can be created and none of the methods above can be called.
        System.loadLibrary("native-lib");
    }
}
