/*
 * Plain holder for one record: an int id plus five text fields, all public, filled by the full
 * constructor or assigned directly after the no-argument one.
 */
package fly.secret.holiday.adapter.entity;

public class CommentInfo {
	public int id ; 
	public String moth ; 
	public String title ; 
	public String starttime ; 
	public String endtime ; 
	public String making ; 
	
	public  CommentInfo(){
		
	}

	public CommentInfo(int id, String moth, String title, String starttime,
			String endtime, String making) {
		super();
		this.id = id;
		this.moth = moth;
		this.title = title;
		this.starttime = starttime;
		this.endtime = endtime;
		this.making = making;
	}

	
}
