package fly.secret.holiday.adapter.entity;

/**
 * 文章列表的一项：getArticleList 返回的 {"list":[...]} 中的一项，id 用于 getContentById。
 */
public class Enity_SearchArticle {
	private int id;
	private String title;

	public Enity_SearchArticle() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
