/*
 * Read-only pair of a caption and an image address for one photo.
 */
package fly.secret.holiday.adapter.entity;

/**
 * 店铺实景图：shopimage 返回的数组中的一项，image 为图片的完整地址。
 */
public class ShopImageInfo {
	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
