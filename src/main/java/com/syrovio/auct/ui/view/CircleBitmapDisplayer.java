package com.syrovio.auct.ui.view;

/**
 * 圆形头像显示 (Universal-Image-Loader 1.9.5 自带的圆形 BitmapDisplayer)
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
