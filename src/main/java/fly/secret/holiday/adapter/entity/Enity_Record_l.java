package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

/**
 * 心情记录：getRecord 返回的 {"list":[...]} 中的一项。
 * addtime 以 yyyy-MM-dd 开头；imgid 是表情序号（0 为无）；photo 为图片路径，没有图片时为 null。
 */
public class Enity_Record_l implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String addtime;
	private String photo;
	private int imgid;
	private String humor;

	public int getId() {
		return id;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPhoto() {
		return photo;
	}

	public int getImgid() {
		return imgid;
	}

	public String getHumor() {
		return humor;
	}
}
