// Stand-in for xUtils 2, written for this project: where a displayed bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
