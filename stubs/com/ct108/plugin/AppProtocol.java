// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
package com.ct108.plugin;

public class AppProtocol {
    private static final AppProtocol instance = new AppProtocol();
    /** 0 male, else female. */
    public int userSex;

    public static AppProtocol getInstance() {
        return instance;
    }

    public int getUserSex() {
        return userSex;
    }
}
