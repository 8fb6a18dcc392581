package fly.secret.holiday.adapter.entity;

/**
 * 体质测评结果：testresult 返回 {"project":"推荐项目名"}。
 */
public class Enity_result {
	public String project;
}
