package fly.secret.holiday.adapter.entity;

/**
 * 按月份查到的节气（字段同 Enity_solarterm）。
 */
public class Enity_SolartermByMoth {
	private int id;
	private String title;
	private String starttime;
	private String endtime;
	private int moth;

	public Enity_SolartermByMoth() {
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

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getMoth() {
		return moth;
	}

	public void setMoth(int moth) {
		this.moth = moth;
	}
}
