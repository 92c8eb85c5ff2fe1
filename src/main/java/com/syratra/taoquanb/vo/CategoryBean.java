/*
 * Holds the category response: data.list feeds the home grid with icons, and data.allList is the
 * full category list. Entries in both are identified by an integer cid and carry a name.
 */
package com.syratra.taoquanb.vo;

import java.util.List;

/**
 * 文件介绍 :分类 {data: {list: 首页分类, allList: 全部分类}}
 */
public class CategoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private List<AllListBean> allList;

        public List<ListBean> getList() {
            return list;
        }

        public List<AllListBean> getAllList() {
            return allList;
        }

        public static class ListBean {
            /**
             * -1 marks the "全部" cell the home grid adds.
             */
            private int cid;
            private String name;
            private String icon;

            public int getCid() {
                return cid;
            }

            /**
             * The only setter in the class; it lets code change a ListBean's cid.
             */
            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * Unlike ListBean it has no icon, only cid and name.
         */
        public static class AllListBean {
            private int cid;
            private String name;

            public int getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
