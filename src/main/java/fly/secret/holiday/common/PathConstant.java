package fly.secret.holiday.common;

/**
 * 社区、商城接口地址
 *
 * Convention (the backend must match it): each address is SERVER + the field name in lower
 * case (e.g. COMRECOMMEND -> ".../secretholiday/comrecommend"), without query; the callers
 * append "?name=value&...". HOMEPATH is the image base: callers append the relative image path
 * stored in the entities (it starts with "/").
 */
public class PathConstant {

	private static final String SERVER = "http://www.server.example:8088/secretholiday/";

	/** 图片地址前缀 */
	public static String HOMEPATH = "http://files.example:8088/app";

	/** 社区推荐 ?page=&pagesize= */
	public static String COMRECOMMEND = SERVER + "comrecommend";
	/** 随便看看 ?page=&pagesize= */
	public static String CASUALLOOK = SERVER + "casuallook";
	/** 好友动态 ?page=&pagesize=&user_id= */
	public static String FRIENDDYNAMIC = SERVER + "frienddynamic";
	/** 是否已发表 ?user_id=&state= */
	public static String CHECKPUBLISH = SERVER + "checkpublish";
	/** 社区版块 */
	public static String COMMUNITYCLASSIFY = SERVER + "communityclassify";
	/** 版块话题 ?cyclassify=&page=&pagesize= */
	public static String COMMUNITYBOARD = SERVER + "communityboard";
	/** 今日话题数 ?cyclassify= */
	public static String COMTODAYTALK = SERVER + "comtodaytalk";
	/** 回复 ?page=&pagesize=&talk_id= */
	public static String COMMUNITYREPLY = SERVER + "communityreply";
	/** 关注 ?user_id=&touser_id= */
	public static String FOLLOW = SERVER + "follow";
	/** 发表动态/话题 POST multipart */
	public static String PUBLISHDYNAMIC = SERVER + "publishdynamic";
	/** 商品分类 */
	public static String GOODSCLASSIFY = SERVER + "goodsclassify";
	/** 分类商品 ?classify=&page=&pagesize= */
	public static String GOODSLIST = SERVER + "goodslist";
	/** 默认商品 ?page=&pagesize= */
	public static String GOODSLISTDEFAULT = SERVER + "goodslistdefault";
	/** 搜索商品 ?page=&pagesize=&key= */
	public static String SEARCHGOODS = SERVER + "searchgoods";
	/** 热卖 */
	public static String GOODSHOTSALE = SERVER + "goodshotsale";
	/** 购物车 ?user_id= */
	public static String MYCART = SERVER + "mycart";
	/** 优惠券 ?user_id= */
	public static String MYCOUPON = SERVER + "mycoupon";
	/** 商品颜色 ?goods_id= */
	public static String GOODSCOLORS = SERVER + "goodscolors";
	/** 加入购物车 ?user_id=&goods_id=&color=&price=&number= */
	public static String ADDTOCART = SERVER + "addtocart";
	/** 移入回收站 ?cart_id= */
	public static String ADDRECYCLE = SERVER + "addrecycle";
}
