/*
 * Holds shared constants for the game: two string keys, an SDK type default, a market URI prefix
 * and several groups of int codes. The groups are stat events in 1005xx, feature and result codes
 * in 1000xx, 1001xx and 1010xx, and event and property operations in 1040xx. No two int constants
 * share a value, so any new code must use a value not already taken.
 */
package com.solberen.android;

/**
 * 游戏本身的配置常量
 */
public interface SystemConstant {

	/**
	 * String key whose value is "code".
	 */
	public static final String CODE = "code";

	/**
	 * The only SDK type value defined here.
	 */
	public static final int SDK_TYPE_DEFAULT = 0x00;

	/**
	 * String key whose value is "stat".
	 */
	public static final  String STAT = "stat";

	/**
	 * Stat event codes run from 100500 to 100508 without gaps, one for each event kind listed
	 * below.
	 */
	public static final int STAT_REGISTER = 100500;

	public static final int STAT_LOGIN_SERVER = 100501;

	public static final int STAT_CREATE_ROLE = 100502;

	public static final int STAT_ROLE_LEVELUP = 100503;

	public static final int STAT_LOGIN_GAME = 100504;

	public static final int STAT_LOGOUT_GAME = 100505;

	public static final int STAT_VIP_LEVELUP = 100506;

	public static final int STAT_CONSUME = 100507;

	public static final int STAT_CUSTOM_REPORT = 100508;

	/**
	 * Feature codes in the 1000xx range are not contiguous: 100009, 100010 and 100028 are unused.
	 */
	public static final int CODE_EXIT_APP = 100014;

	/**
	 * The spelling of the name is part of its identifier, and any code referring to it must use it
	 * exactly as written.
	 */
	public static final int CODE_LOIGIN = 100001;

	public static final int CODE_INIT = 100000;

	//切换账号
	public static final int CODE_SWITCH_ACCOUNT = 100003;

	//退出登录
	public static final int CODE_LOGOUT = 100002;

	//登录成功
	public static final int CODE_LOGIN_SUCCESS = 101000;

	//登录失败
	public static final int CODE_LOGIN_FAIL = 101001;

	//拉起商城
	public static final int CODE_LOAD_SHOP = 100004;

	//支付通知码
	public static final int CODE_PAY = 100005;

	//首次支付
	public static final int CODE_UNI_PAY = 100006;

	//确认支付
	public static final int CODE_PAY_CONFIRM = 100007;

	/**
	 * Different from the 1005xx STAT_ values, which are separate event codes.
	 */
	public static final int CODE_STAT = 100008;

	//去评价
	public static final int CODE_RATE_APP = 100011;

	//打开webview
	public static final int CODE_GO_TO_URL = 100012;

	//游戏完全退出
	public static final int CODE_UNITY_EXIT_APP = 101005;

	//游戏拉取商品数据
	public static final int CODE_LOAD_GOOD_DATA = 101003;

	//游戏支付回调服务器
	public static final int CODE_PAY_CALL_TO_SERVER = 101004;

	//隐藏启动页
	public static final int CODE_HIDE_SPLASH = 100013;

	//第三方登录绑定
	public static final int CODE_BIND_ACCOUNT = 100021;

 	//游戏初始化失败
	public static final int CODE_SDK_INIT_FAIL = 101006;
	//游戏初始化成功
	public static final int CODE_SDK_INIT_SUCCESS = 101002;

	//SDK登出成功
	public static final int CODE_SDK_LOGOUT_SUCCESS = 101007;

	//SDK实名认证状态
	public static final int CODE_SDK_REAL_NAME_STATE = 101008;

	//OAID获取成功
	public static final int CODE_SDK_OAID_SUCCESS = 101011;

	//OAID获取失败
	public static final int CODE_SDK_OAID_ERROR = 101012;

	//console拉起游戏
	public static final int CODE_RESTART = 100018;

	//console关闭游戏
	public static final int CODE_CLEAR_RESTART = 100019;

	//执行SDK的自定义接口
	public static final int CODE_INVOKE_SDK_METHOD = 100020;

	//实名认证接口
	public static final int CODE_REAL_NAME_STATE = 100016;
	//拉起内置广告
	public static final int CODE_PLAY_AD = 100017;
	//跳转手机厂商应用市场评价
	public static final int CODE_EVALUATE = 100029;
	//内置广告结果回调
	public static final int CODE_PLAY_AD_RESULT = 101013;
	//获取SDK第三方登录列表
	public static final int CODE_GET_THIRD_CHANNEL = 100100;
	//查询SDK是否已登录
	public static final int CODE_GET_SDK_IS_LOGINED = 100101;
	//隐私政策界面显示
	public static final int CODE_FEATURE_OPEN_PRIVACY = 100023;
	//注册界面弹出
	public static final int CODE_FEATURE_OPEN_REGISTER = 100022;
	//进入论坛社区
	public static final int CODE_FEATURE_BBS = 100024;
	//进入礼物中心
	public static final int CODE_FEATURE_GIFT = 100025;
	//进入用户中心
	public static final int CODE_FEATURE_USERCENTER = 100026;
	//支付失败
	public static final int CODE_PAY_FAIL = 101009;
	//绑定手机
	public static final int CODE_BIND_PHONE = 100015;
	//截图
	public static final int CODE_OPEN_ALBUM = 100027;
	//拉取相册结果返回
	public static final int CODE_ALBUM_RESULT = 101010;

	public static final String MARKET_URI = "market://details?id=";

	/**
	 * Codes 104001 to 104010 form a contiguous block covering custom events, common properties,
	 * device records and user records.
	 */
	public static final int TAP_CUSTOM_EVENT = 104001;

	public static final int TAP_ADD_COMMON_PROPERTIES = 104002;

	public static final int TAP_REMOVE_COMMON_PROPERTIES = 104003;

	public static final int TAP_CLEAR_COMMON_PROPERTIES = 104004;

	public static final int TAP_DEVICE_INIT = 104005;

	public static final int TAP_DEVICE_UPDATE = 104006;

	public static final int TAP_DEVICE_ADD = 104007;

	public static final int TAP_USER_INIT = 104008;

	public static final int TAP_USER_UPDATE = 104009;

	public static final int TAP_USER_ADD = 104010;
}
