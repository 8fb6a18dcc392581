/*
 * Read-only question record with a title and exactly five fixed answer slots, any of which may be
 * null.
 */
package fly.secret.holiday.adapter.entity;

/**
 * 体质测试题：题目和五个选项。
 */
public class PhysiqueTestInfo {
	private String title;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	private String answer5;

	public String getTitle() {
		return title;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public String getAnswer5() {
		return answer5;
	}
}
