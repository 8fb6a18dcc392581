/*
 * Six public untyped fields, Type_View_1 to Type_View_6, with no logic.
 */
package fly.secret.holiday.constant;

public class ViewHandlers {
	/**
	 * 种类选择对应添加记录界面
	 */
	public Object Type_View_1;
	public Object Type_View_2;
	public Object Type_View_3;
	public Object Type_View_4;
	public Object Type_View_5;
	public Object Type_View_6;
}
