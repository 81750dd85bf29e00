// Stand-in for the ct108 user centre, a sign-in service that can't be had here: it records the
// screens it is asked to show.
package com.ct108.sdk.usercenter;

import java.util.ArrayList;
import java.util.List;

public class Ct108UserSdk {
    public static String userName;
    public static boolean started;
    public static final List<String> shown = new ArrayList<String>();

    public static void init() { started = true; }
    public static String GetUserName() { return userName; }
    public static void ShowModifyNameDialog() { shown.add("ModifyName"); }
    public static void ShowUserCenter() { shown.add("UserCenter"); }
    public static void ShowModifySexDialog() { shown.add("ModifySex"); }
    public static void ShowModifyPasswordDialog() { shown.add("ModifyPassword"); }
    public static void ShowBindUnbindPhoneDialog() { shown.add("BindUnbindPhone"); }
    public static void ShowUnbindPhoneDialog() { shown.add("UnbindPhone"); }
}
