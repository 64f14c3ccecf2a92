package com.telrevo.qltv.subway.util;

import android.app.Activity;

/**
 * The base of screens that draw their own title area.
 */
public abstract class AbstractActivity extends Activity {
}
