/*
 * Plain data holder for the list of sessions, each with an id and a start time, with getters and
 * setters and no logic. The start time is kept as the raw text it arrives in; callers must parse
 * it before comparing or counting down. The list stays null until set.
 */
package com.obveria.zhongshengpreferred.entity;

import java.util.List;

/**
 * 秒杀场次：每场的 id（即 seckill_screenings）和开始时间
 */
public class secondtime {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        /**
         * Raw text, not parsed here.
         */
        private String seckill_start;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeckill_start() {
            return seckill_start;
        }

        public void setSeckill_start(String seckill_start) {
            this.seckill_start = seckill_start;
        }
    }
}
