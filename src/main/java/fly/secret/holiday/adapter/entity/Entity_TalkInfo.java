/*
 * Serializable post record that puts the author's profile fields (user_ prefix) and the post's own
 * fields (talk_ prefix) in one flat object. Every value, counts included, is a String, so readers
 * parse numbers such as talk_replynumber themselves.
 */
package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

public class Entity_TalkInfo implements Serializable{
	public String user_niname ;
	public String user_images ;
	public String user_grade ;
	public String user_Fans ;
	public String user_follow ;
	public String talk_content ;
	public String talk_cyclassify ;
	public String talk_userid ;
	public String talk_talkid ;
	public String talk_addtime ;
	public String talk_replynumber ;
	public String talk_viewnumber ;
	public String talk_title ;
	public String talk_images ;
	public String talk_state ;
	
	public Entity_TalkInfo() {}

	/**
	 * Takes fifteen Strings in field declaration order. Because they all share one type, a
	 * misplaced argument compiles without warning, so the order must match exactly.
	 */
	public Entity_TalkInfo(String user_niname, String user_images,
			String user_grade, String user_Fans, String user_follow,
			String talk_content, String talk_cyclassify, String talk_userid,
			String talk_talkid, String talk_addtime, String talk_replynumber,
			String talk_viewnumber, String talk_title, String talk_images,
			String talk_state) {
		super();
		this.user_niname = user_niname;
		this.user_images = user_images;
		this.user_grade = user_grade;
		this.user_Fans = user_Fans;
		this.user_follow = user_follow;
		this.talk_content = talk_content;
		this.talk_cyclassify = talk_cyclassify;
		this.talk_userid = talk_userid;
		this.talk_talkid = talk_talkid;
		this.talk_addtime = talk_addtime;
		this.talk_replynumber = talk_replynumber;
		this.talk_viewnumber = talk_viewnumber;
		this.talk_title = talk_title;
		this.talk_images = talk_images;
		this.talk_state = talk_state;
	}
	
}
