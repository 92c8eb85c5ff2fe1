package com.syratra.taoquanb.vo;

/**
 * 文件介绍 :浏览商品 (only its item type is used, by CateProductsRecyclerAdapter)
 */
public class BrowseProductsBean {

    public static class ResultCodeBean {
        private String pic_url;
        private String name;
        private String reserve_price;
        /**
         * "2" shows zk_zuidi_price as the coupon price, anything else zk_final_price.
         */
        private String dtype;
        private String zk_zuidi_price;
        private String zk_final_price;

        public String getPic_url() {
            return pic_url;
        }

        public String getName() {
            return name;
        }

        public String getReserve_price() {
            return reserve_price;
        }

        public String getDtype() {
            return dtype;
        }

        public String getZk_zuidi_price() {
            return zk_zuidi_price;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }
    }
}
