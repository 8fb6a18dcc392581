/*
 * Reply record holding the reply, talk and comment ids, content, time and the names of both users
 * in a reply chain, all as Strings. toString gives a comma-separated key:value line.
 */
package fly.secret.holiday.adapter.entity;

public class Entity_Reply {
	public String replyid ; // 回复Id
	public String content ;//回复内容
	public String talkid ;
	public String addtime ; // 回复时间
	public String by_comment_id ;  //回复其评论Id
	public String by_comment_username ; //回复其评论人昵称
	public String reply_userid ; //回复评论的id
	public String reply_userid_username ; //回复评论的名字
	public Entity_Reply() {}
	public Entity_Reply(String replyid, String content, String talkid,
			String addtime, String by_comment_id,
			String by_comment_username, String reply_userid,
			String reply_userid_username) {
		super();
		this.replyid = replyid;
		this.content = content;
		this.talkid = talkid;
		this.addtime = addtime;
		this.by_comment_id = by_comment_id;
		this.by_comment_username = by_comment_username;
		this.reply_userid = reply_userid;
		this.reply_userid_username = reply_userid_username;
	}

	/**
	 * Joins the fields as key:value pairs separated by commas. replyid is not printed, and
	 * reply_userid appears first and again before reply_userid_username.
	 */
	@Override
	public String toString() {
		return "reply_userid:"+reply_userid+",content:"+content+",talkid:"+talkid+",addtime:"+addtime+",by_comment_id:"+by_comment_id+",by_comment_username:"+by_comment_username+",reply_userid:"+reply_userid+",reply_userid_username:"+reply_userid_username;
	}
}
