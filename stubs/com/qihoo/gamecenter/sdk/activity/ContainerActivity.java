// Stand-in for the Qihoo 360 game SDK's screen (a sign-in and billing service that can't be had here).
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
