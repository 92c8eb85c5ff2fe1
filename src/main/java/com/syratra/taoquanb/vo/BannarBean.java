/*
 * Holds the banner and entry-ad response: data.list has one entry per banner with picture, name
 * and link. The field names match the JSON keys; there are getters only, no setters.
 */
package com.syratra.taoquanb.vo;

import java.util.List;

/**
 * 文件介绍 :轮播图 / 入口广告 {data: {list: [{pic, name, url}]}}
 */
public class BannarBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String pic;
            private String name;
            private String url;

            public String getPic() {
                return pic;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
