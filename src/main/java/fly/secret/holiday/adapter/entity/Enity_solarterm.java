/*
 * Record with an id, start and end times kept as unparsed strings, an int moth and a title, set
 * directly or through the constructor.
 */
package fly.secret.holiday.adapter.entity;

public class Enity_solarterm {
	public int id ; 
	public String starttime ; 
	public String endtime ; 
	public int moth ; 
	public String title;
	
	public Enity_solarterm() {}
	
	public Enity_solarterm(int id, String starttime, String endtime, int moth,
			String title) {
		super();
		this.id = id;
		this.starttime = starttime;
		this.endtime = endtime;
		this.moth = moth;
		this.title = title;
	}
	
}
