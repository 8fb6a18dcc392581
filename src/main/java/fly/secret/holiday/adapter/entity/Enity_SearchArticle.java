package fly.secret.holiday.adapter.entity;

/**
 * 文章列表的一项：getArticleList 返回的 {"list":[...]} 中的一项，id 用于 getContentById。
 */
public class Enity_SearchArticle {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
