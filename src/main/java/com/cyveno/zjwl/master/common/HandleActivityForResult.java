/*
 * One-method callback matching Activity.startActivityForResult, taking an intent and a request
 * code.
 */
package com.cyveno.zjwl.master.common;

import android.content.Intent;

public interface HandleActivityForResult {
    void startActivityForResult(Intent intent, int requestCode);
}
