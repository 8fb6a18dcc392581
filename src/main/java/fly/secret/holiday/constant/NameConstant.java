/*
 * Cache directory name SetImage gives the library image loader.
 */
package fly.secret.holiday.constant;

/**
 * 常量定义
 * @Description:
 * 	图片缓存目录名称
 */
public class NameConstant {
	public final static String IMAGECACHE="meizhuangcache";
}
