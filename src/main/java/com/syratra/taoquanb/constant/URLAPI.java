package com.syratra.taoquanb.constant;

/**
 * 文件介绍 :接口地址
 * <p>
 * Every address hangs off one base address, read once from the system property
 * "taoquanb.api.base"; without it the app talks to a server on this machine.
 */
public class URLAPI {
	public static final String BASE = System.getProperty("taoquanb.api.base", "http://localhost:8090/");

	/** 商品列表 (GET keyWords/cid/eprice/page/sort; POST list_id/page_no/page_size) */
	public static final String API_PRODUCT = BASE + "api/product";
	/** 首页分类商品 (GET cid) */
	public static final String API_HOME_PRODUCT = BASE + "api/homeProduct";
	/** 热门推荐 */
	public static final String API_hotPush = BASE + "api/hotPush";
	/** 淘抢购 */
	public static final String API_taoQiangGou = BASE + "api/taoQiangGou";
	/** 聚划算 */
	public static final String API_juHuaSuan = BASE + "api/juHuaSuan";
	/** 分类 */
	public static final String API_getCategoryList = BASE + "api/getCategoryList";
	/** 轮播图 */
	public static final String API_CATE_BAN = BASE + "api/cateBan";
	/** 入口广告 */
	public static final String API_getAdList = BASE + "api/getAdList";
	/** 浏览记录 (POST userid, id) */
	public static final String API_BROWSE = BASE + "api/browse";
	/** 子分类 (POST list_pid) */
	public static final String API_CATE = BASE + "api/cate";
	/** 足迹 */
	public static final String API_footprint = BASE + "page/footprint";
	/** 收藏 */
	public static final String API_favorite = BASE + "page/favorite";
	/** 领券说明 */
	public static final String API_lqsm = BASE + "page/lqsm";
}
