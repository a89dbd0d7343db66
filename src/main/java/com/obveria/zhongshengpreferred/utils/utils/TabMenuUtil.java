/*
 * Puts a fixed placeholder entry with id "0" at the front of an area or class list for the tab
 * menus. It changes the list passed in and returns that same list.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import com.obveria.zhongshengpreferred.entity.AreaListEntity;
import com.obveria.zhongshengpreferred.entity.ClassEntity;

import java.util.List;

/**
 * Tab菜单数据处理
 */

public class TabMenuUtil {
    public static List<AreaListEntity> getCateList(List<AreaListEntity> list) {
        // A null list is returned unchanged. Each call adds another entry, so calling twice on one
        // list gives two placeholders.
        if (list != null) {
            AreaListEntity area = new AreaListEntity();
            area.setId("0");
            area.setName("附近");
            list.add(0, area);
        }
        return list;
    }

    public static List<ClassEntity> getClassList(List<ClassEntity> list) {
        if (list != null) {
            ClassEntity classEntity = new ClassEntity();
            classEntity.setId("0");
            classEntity.setName("全部分类");
            list.add(0, classEntity);
        }
        return list;
    }
}
