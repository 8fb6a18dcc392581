/*
 * Serializable record of a category entry with five String fields; because every field is a
 * String, the whole object can go through Java serialization as is.
 */
package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

public class Entity_ComClassify implements Serializable{
	public String id ;
	public String title ;
	public String content ;
	public String talknumber ;
	public String images ;
	public Entity_ComClassify() {}
	public Entity_ComClassify(String id, String title, String content, String talknumber ,String images) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.talknumber = talknumber;
		this.images = images ;
	}
	
}
