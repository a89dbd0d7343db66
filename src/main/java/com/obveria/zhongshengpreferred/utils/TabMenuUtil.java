/*
 * Prepends a synthetic first entry with id "0" to an area list or a class list. It changes and
 * returns the same list, and a null list is returned unchanged.
 */
package com.obveria.zhongshengpreferred.utils;

import com.obveria.zhongshengpreferred.entity.AreaListEntity;
import com.obveria.zhongshengpreferred.entity.ClassEntity;

import java.util.List;

public class TabMenuUtil {

    public static List<AreaListEntity> getCateList(List<AreaListEntity> cateList) {
        if (cateList != null) {
            AreaListEntity cateEntity = new AreaListEntity();
            cateEntity.setId("0");
            cateEntity.setName("附近");
            // add(0, ...) needs a modifiable list; an unmodifiable one throws
            // UnsupportedOperationException.
            cateList.add(0, cateEntity);
        }
        return cateList;
    }

    public static List<ClassEntity> getClassList(List<ClassEntity> cateList) {
        if (cateList != null) {
            ClassEntity cateEntity = new ClassEntity();
            cateEntity.setId("0");
            cateEntity.setName("全部分类");
            cateList.add(0, cateEntity);
        }
        return cateList;
    }

}
