package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;

import com.obveria.zhongshengpreferred.entity.MeBigCateEntity;

import java.util.List;

/**
 * The lower grid of the me tab (top_imgtype entries 4-11); the same cells as MeBigCateAdapter.
 */
public class MeBigCateShangAdapter extends MeBigCateAdapter {

    /**
     * Nothing is overridden, so the cells are built exactly as in MeBigCateAdapter.
     */
    public MeBigCateShangAdapter(Context context, List<MeBigCateEntity> list) {
        super(context, list);
    }
}
