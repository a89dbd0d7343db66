package cn.zcx.android.widget.util;

/**
 * Paging helper that list screens create; they keep their page numbers themselves.
 */
public class UtilPage {
}
