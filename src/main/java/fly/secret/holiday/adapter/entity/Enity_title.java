package fly.secret.holiday.adapter.entity;

/**
 * 首页节气列表的一行：getLimitSolarterm 返回的数组中的一项（保存在 SavePara "listdata"）。
 * id 是节气 ID，ACT_Comment2 用它取该节气的小贴士。
 */
public class Enity_title {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
