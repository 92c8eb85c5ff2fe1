/*
 * Holds one page of a product list: data.list has the products and data.isEnd says whether the
 * list ends with this page. Each product carries id and goodsID, a picture, d_title, three price
 * fields, sales_num and twoHoursSale. All of them are strings, so callers must parse the prices
 * before doing any arithmetic on them.
 */
package com.syratra.taoquanb.vo;

import java.util.List;

/**
 * 文件介绍 :商品列表 {data: {list, isEnd}}
 */
public class ProductsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * True when this page reaches the end of the list.
         */
        private boolean isEnd;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The getter name repeats the prefix because the field itself is named isEnd.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public static class ListBean {
            private String id;
            private String goodsID;
            /**
             * Coupon link; empty for products opened on the trade detail page.
             */
            private String href;
            private String pic;
            private String d_title;
            private String org_Price;
            private String price;
            private String quan_price;
            private String sales_num;
            private String twoHoursSale;

            public String getId() {
                return id;
            }

            public String getGoodsID() {
                return goodsID;
            }

            public String getHref() {
                return href;
            }

            public String getPic() {
                return pic;
            }

            public String getD_title() {
                return d_title;
            }

            public String getOrg_Price() {
                return org_Price;
            }

            public String getPrice() {
                return price;
            }

            public String getQuan_price() {
                return quan_price;
            }

            public String getSales_num() {
                return sales_num;
            }

            public String getTwoHoursSale() {
                return twoHoursSale;
            }
        }
    }
}
