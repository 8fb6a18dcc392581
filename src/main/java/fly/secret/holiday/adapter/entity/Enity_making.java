/*
 * Record tying an id to a solartermid and a moth string, with a getter and setter for each public
 * field and no checks.
 */
package fly.secret.holiday.adapter.entity;

//节气 
public class Enity_making {
		public int id ; 
		public int solartermid ; //节气ID
		public String moth;  //月背
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getSolartermid() {
			return solartermid;
		}
		public void setSolartermid(int solartermid) {
			this.solartermid = solartermid;
		}
		public String getMoth() {
			return moth;
		}
		public void setMoth(String moth) {
			this.moth = moth;
		}
		
}
