/*
 * Holder for three service contact strings: wechat, telephone and servertime, set through the
 * constructor or directly.
 */
package fly.secret.holiday.adapter.entity;

public class Entity_ServerCenter {
	public String wechat;
	public String telephone;
	public String servertime;
	public Entity_ServerCenter(String wechat, String telephone,
			String servertime) {
		super();
		this.wechat = wechat;
		this.telephone = telephone;
		this.servertime = servertime;
	}
	public Entity_ServerCenter() {}
}
