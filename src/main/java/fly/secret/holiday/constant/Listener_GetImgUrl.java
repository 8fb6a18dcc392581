package fly.secret.holiday.constant;

/**
 * 做实体（javabean）信息的查询，获取返回图片的Url路径
 * @description: 提供一个获取图片Url路径的接口
 */

public interface Listener_GetImgUrl {
    /**
     * @return：返回图片的Url路径
     */
    public String getImgUrl();
}
