/*
 * Read-only holder for one solar term's id, title and start and end times; moth is stored but has
 * no getter.
 */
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

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}
}
